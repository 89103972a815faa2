/*
 * Callbacks for drag offsets, fling start and velocity, and scaling around a focus point.
 */
package com.ralvania.utils.photoview;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
