package com.community.custom.android.views.wheelView;

/**
 * Listener given the previous and the new current item whenever a CommonWheelView's selection
 * changes.
 */
@SuppressWarnings("JavaDoc")
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel The wheel view whose state has changed
     * @param oldValue The old value of current item
     * @param newValue The new value of current item
     */
    void onChanged(CommonWheelView wheel, int oldValue, int newValue);
}
