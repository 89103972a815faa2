package com.ralvania.utils.photoview;

import android.view.MotionEvent;

/**
 * Detector for gesture events, such as move, scale and fling.
 */

public interface GestureDetector {

    /**
     * The listener receives the drag, fling and scale callbacks from onTouchEvent.
     */
    void setOnGestureListener(OnGestureListener listener);

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    boolean isDragging();

}
