/*
 * Supplies a wheel's rows as the names of a CustomAppPopup list; TextWheelAdapter draws them as
 * text.
 */
package com.community.custom.android.views.wheelView.nativeview;

import android.content.Context;

import com.community.custom.android.mode.CustomAppPopup;

import java.util.List;

/**
 * Wheel adapter showing the names of a list of CustomAppPopup.
 */
public class SelectImageAdapter extends TextWheelAdapter {

    private final List<CustomAppPopup> items;

    public SelectImageAdapter(Context context, List<CustomAppPopup> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // No range check is done here; WheelView asks for an item only when the index is inside 0
        // to count-1.
        return items.get(index).getName();
    }
}
