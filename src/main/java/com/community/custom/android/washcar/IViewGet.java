/*
 * Contract for producing a holder's view from a given context.
 */
package com.community.custom.android.washcar;

import android.content.Context;
import android.view.View;

public interface IViewGet {
    View getView(Context context);
}
