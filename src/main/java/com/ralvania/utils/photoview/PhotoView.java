/*
 * Shows a remote image through Fresco and passes download progress as a percentage to an
 * ImageDownloadListener. Once made zoomable, it pans and pinch-zooms the drawn image through
 * mMatrix, which onDraw applies to the canvas. Touch events reach the ScaleGestureDetector, whose
 * callback calls onScale, and then a drag tracker that calls onDrag. Both change mMatrix and end
 * in keepInBounds. mScale mirrors the scale already in mMatrix, so the two change together, and
 * resetZoom clears both.
 */
package com.ralvania.utils.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Fresco image view that reports download progress and, when zoomable, pinch-zooms (1x to 3x) and
 * drags its image. A tap without movement still reaches the OnClickListener.
 */
public class PhotoView extends SimpleDraweeView implements OnGestureListener {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private ImageDownloadListener mImageDownloadListener;
    private boolean mZoomable;
    /**
     * Total scale now in mMatrix; onScale turns a wanted total into the relative step postScale
     * needs, and onTouchEvent uses it to decide whether the parent may intercept.
     */
    private float mScale = MIN_SCALE;
    /**
     * Centre of the fingers at the last handled event; during moves below the slop it stays at the
     * down position, so the slop, and then the first drag step, are measured from where the touch
     * began.
     */
    private float mLastX, mLastY;
    private boolean mMoved;
    private int mTouchSlop;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                PhotoView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Fresco sets the level of the progress drawable (0 to 10000) while the image downloads;
        // the drawable itself stays invisible and only forwards the percentage.
        getHierarchy().setProgressBarImage(new ColorDrawable(0) {
            @Override
            protected boolean onLevelChange(int level) {
                // Levels below 10000 become whole percents, for example level 4567 gives 45; the
                // full level is left out because onFinalImageSet reports 100 once the image is
                // set.
                if (mImageDownloadListener != null && level < 10000) {
                    mImageDownloadListener.onUpdate(level / 100);
                }
                return true;
            }
        });
    }

    public void setImageUri(String url) {
        // A new image starts unzoomed, so a scale or pan left from the previous image does not
        // carry over.
        resetZoom();
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (mImageDownloadListener != null) {
                            mImageDownloadListener.onUpdate(100);
                        }
                    }
                })
                .build());
    }

    public void setImageDownloadListener(ImageDownloadListener imageDownloadListener) {
        mImageDownloadListener = imageDownloadListener;
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        resetZoom();
    }

    private void resetZoom() {
        mMatrix.reset();
        mScale = MIN_SCALE;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomable) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);

        // The drag follows the centre of the fingers still down, so adding or lifting a finger
        // does not make the image jump.
        int action = event.getActionMasked();
        // On ACTION_POINTER_UP the lifting finger is still in the event; skipping its index gives
        // the centre of the fingers that stay, for example fingers at x 100 and 300 with the
        // second lifting give 100.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        x /= count;
        y /= count;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is the sum of the x and y moves: with a slop of 8, a move of 5
                // right and 4 down counts as a drag; a second finger counts at once, so a pinch
                // never ends in a click.
                if (Math.abs(x - mLastX) + Math.abs(y - mLastY) > mTouchSlop || event.getPointerCount() > 1) {
                    mMoved = true;
                }
                if (mMoved) {
                    onDrag(x - mLastX, y - mLastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                }
                break;
        }
        if (action != MotionEvent.ACTION_MOVE || mMoved) {
            mLastX = x;
            mLastY = y;
        }
        // While zoomed or pinching, a ViewPager parent must not take the gesture for paging.
        if (getParent() != null) {
            // Asked again on every event, so once the image is back at 1x under one finger the
            // parent may take swipes again.
            getParent().requestDisallowInterceptTouchEvent(mScale > MIN_SCALE || event.getPointerCount() > 1);
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        keepInBounds();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // The factor is cut so the total scale stays within MIN_SCALE and MAX_SCALE.
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * scaleFactor));
        // The step is relative to the current scale: from 2.5 a factor of 1.5 asks for 3.75, is
        // cut to 3, and the matrix is scaled by 1.2 around the focus; at 3 a further spread gives
        // a step of 1 and changes nothing.
        mMatrix.postScale(newScale / mScale, newScale / mScale, focusX, focusY);
        mScale = newScale;
        keepInBounds();
    }

    /**
     * Shifts the image back so its edges never leave the view's edges; at 1x it sits in place.
     */
    private void keepInBounds() {
        mRect.set(0, 0, getWidth(), getHeight());
        mMatrix.mapRect(mRect);
        // The view rectangle mapped through mMatrix is where the image box now lies: with width
        // 100 at 2x the box is 200 wide, a left edge at 30 gives dx -30 and a right edge at 80
        // gives dx 20; at 1x any shift is undone fully.
        float dx = mRect.left > 0 ? -mRect.left : (mRect.right < getWidth() ? getWidth() - mRect.right : 0);
        float dy = mRect.top > 0 ? -mRect.top : (mRect.bottom < getHeight() ? getHeight() - mRect.bottom : 0);
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
