/*
 * Turns a subclass's item count and item text into wheel rows, each a single-line, centred, 16sp
 * TextView. Subclasses supply getItemsCount and getItemText, and slots beyond the ends get no view
 * from here.
 */
package com.community.custom.android.views.wheelView.nativeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.community.custom.android.views.wheelView.WheelViewAdapter;

/**
 * Shows each wheel item as one centred line of text.
 */
public abstract class TextWheelAdapter implements WheelViewAdapter {

    private final Context context;

    protected TextWheelAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A TextView passed as convertView is reused; WheelView passes null, so a new one is made
        // each time.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setSingleLine();
        // Style is set before the text on every call, so a reused view looks the same as a new
        // one.
        text.setText(getItemText(index));
        return text;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Returning null makes WheelView fill the slot with a blank view.
        return null;
    }

    // The items are fixed once the adapter is made, so there is no change to report.
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
