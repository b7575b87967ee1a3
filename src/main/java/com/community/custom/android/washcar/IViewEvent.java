/*
 * Callback receiving a view, an event type code and a free-form parameter.
 */
package com.community.custom.android.washcar;

import android.view.View;

/**
 * 自定义界面事件处理
 */
public interface IViewEvent {
    void onEvent(View v, int event_type, Object param);
}
