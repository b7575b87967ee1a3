package com.community.custom.android.views.photoview.gestures;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when a touch event is being
 * handled.
 */
public interface GestureDetector {

    /**
     * Analogous to {@link View#onTouchEvent(MotionEvent)}
     * 
     * @param ev - The MotionEvent being handled.
     */
    boolean onTouchEvent(MotionEvent ev);

    /**
     * Reports whether a scale gesture is currently in progress.
     */
    boolean isScaling();

    /**
     * Receives the drag, fling and scale callbacks derived from events passed to onTouchEvent.
     */
    void setOnGestureListener(OnGestureListener listener);

}
