/*
 * Backs a wheel with a list of CustomAppPopup, giving each item's name as its text and finding a
 * target's index with a list lookup.
 */
package com.community.custom.android.views.wheelView;

import com.community.custom.android.mode.CustomAppPopup;

import java.util.List;

/**
 * Wheel items are the names of a list of CustomAppPopup.
 */
public class ListWheelAdapter implements WheelAdapter {

    private final List<CustomAppPopup> items;

    public ListWheelAdapter(List<CustomAppPopup> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index gives null instead of throwing, for example index 3 in a
        // three-item list.
        return index >= 0 && index < items.size() ? items.get(index).getName() : null;
    }

    @Override
    public int getMaximumLength() {
        return -1;
    }

    @Override
    public int getItemId(Object target) {
        // Returns -1 when the target is not in the list; matches use equals.
        return items.indexOf(target);
    }
}
