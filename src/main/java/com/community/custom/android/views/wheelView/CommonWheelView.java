/*
 * Adapts the nativeview WheelView to this package's WheelAdapter and OnWheelChangedListener types.
 * setAdapter wraps the given adapter in a TextWheelAdapter that reads its count and item strings.
 * addChangingListener wraps the given listener so that it receives this view.
 */
package com.community.custom.android.views.wheelView;

import android.content.Context;
import android.util.AttributeSet;

import com.community.custom.android.views.wheelView.nativeview.TextWheelAdapter;
import com.community.custom.android.views.wheelView.nativeview.WheelView;

/**
 * The wheel fed by a text WheelAdapter and reporting to this package's OnWheelChangedListener.
 */
public class CommonWheelView extends WheelView {

    public CommonWheelView(Context context) {
        super(context);
    }

    public CommonWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(final WheelAdapter adapter) {
        setViewAdapter(new TextWheelAdapter(getContext()) {
            @Override
            public int getItemsCount() {
                // Read on each call, so the count follows the wrapped adapter.
                return adapter.getItemsCount();
            }

            @Override
            protected CharSequence getItemText(int index) {
                // Each string becomes a text row; a null item shows as an empty row.
                return adapter.getItem(index);
            }
        });
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new com.community.custom.android.views.wheelView.nativeview.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Passes this view in place of the WheelView the inner listener gets; both are the
                // same object.
                listener.onChanged(CommonWheelView.this, oldValue, newValue);
            }
        });
    }
}
