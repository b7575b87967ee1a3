/*
 * Builds one end row: a label and an optional last-updated line, stacked and centred in a vertical
 * LinearLayout inside this FrameLayout. The pull-to-refresh view drives it. setContentHeight sizes
 * the inner content and hides it at zero, while showPull and showRefreshing switch the label among
 * three texts stored through the ILoadingLayout setters.
 */
package com.community.custom.android.views.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.custom.android.views.pulltorefresh.ILoadingLayout;

/**
 * The row at one end of a pull-to-refresh list: folded to no height while idle, as high as the
 * pull while pulled, and showing the label of its state.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final LinearLayout content;
    private final TextView label;
    private final TextView lastUpdated;
    private CharSequence pullLabel, releaseLabel, refreshingLabel;

    public LoadingLayout(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        label = new TextView(context);
        lastUpdated = new TextView(context);
        lastUpdated.setVisibility(GONE);
        content.addView(label);
        content.addView(lastUpdated);
        // Added at height 0, and setContentHeight(0) also hides it, so a new row shows nothing
        // until it is pulled.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setContentHeight(0);
    }

    public void setContentHeight(int height) {
        // Changes the existing layout params in place, so the requestLayout below is needed for
        // the new height to take effect.
        content.getLayoutParams().height = height;
        // GONE at zero, so nothing is drawn while the row is folded.
        content.setVisibility(height > 0 ? VISIBLE : GONE);
        content.requestLayout();
    }

    public void showPull(boolean release) {
        // A label that was never set is null, and the TextView then shows empty text.
        label.setText(release ? releaseLabel : pullLabel);
    }

    public void showRefreshing() {
        label.setText(refreshingLabel);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        label.setTypeface(tf);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        lastUpdated.setText(text);
        // Hidden for null or empty text, so clearing the text also removes its line.
        lastUpdated.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        // Places the drawable to the left of the label text, at the drawable's own size.
        label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
