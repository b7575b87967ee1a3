package com.community.custom.android.views.wheelView;

/**
 * Receives a start and a finish callback for scrolling of a CommonWheelView, each given the wheel
 * that scrolled.
 */
@SuppressWarnings("JavaDoc")
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(CommonWheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(CommonWheelView wheel);
}
