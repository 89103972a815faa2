package com.ralvania.utils.photoview.ui;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.ralvania.utils.photoview.PhotoView;

import java.util.List;

/**
 * One zoomable PhotoView page per image URL; tapping a page opens it in a ZoomImageDialog.
 */
public class ImageAdapter extends PagerAdapter {

    List<String> imageUrlList;
    Activity activity;

    public ImageAdapter(List<String> imageUrlList, Activity activity) {
        // The list is kept by reference; after changing it the pager needs notifyDataSetChanged.
        this.imageUrlList = imageUrlList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return imageUrlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String imageUrl = imageUrlList.get(position);

        PhotoView photoView = new PhotoView(activity);
        // The whole image is shown inside the page rather than cropped to fill it.
        photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        photoView.setImageUri(imageUrl);
        photoView.setZoomable(true);
        // Reached only by a tap without a drag, since PhotoView clicks only on an unmoved
        // ACTION_UP.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ZoomImageDialog(activity, imageUrl).show();
            }
        });

        // The page fills the pager, which is the area PhotoView keeps its zoomed image within.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view instantiateItem added, which is also the key object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned from instantiateItem.
        return view == object;
    }
}
