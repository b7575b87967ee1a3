package com.community.custom.android.views.photoview.gestures;

/**
 * Interface which signifies that whatever implements this can be used as an
 * OnGestureListener for a GestureDetector.
 */
public interface OnGestureListener {

    /**
     * Callback to indicate the user has touched the screen and is dragging.
     * 
     * @param dx Change in x position
     * @param dy Change in y position
     */
    public void onDrag(float dx, float dy);

    /**
     * Callback to indicate the user has flung the screen.
     * 
     * @param startX Start X position
     * @param startY Start Y position
     * @param velocityX Velocity across x axis
     * @param velocityY Velocity across y axis
     */
    public void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Callback to indicate the user is performing a scaling operation.
     * 
     * @param scaleFactor the multiple by which the current scale is changed
     * @param focusX Focal point x position
     * @param focusY Focal point y position
     */
    public void onScale(float scaleFactor, float focusX, float focusY);

}
