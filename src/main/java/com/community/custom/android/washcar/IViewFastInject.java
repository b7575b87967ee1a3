/*
 * Contract for binding a holder to an inflated view and registering event listeners.
 */
package com.community.custom.android.washcar;

import android.view.View;

public interface IViewFastInject {
    View init(View view);

    void addViewEvent(IViewEvent event);
}
