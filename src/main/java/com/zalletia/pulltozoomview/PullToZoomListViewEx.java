package com.zalletia.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * ListView whose first row holds a zoom view with a header view over it. Pulling the list down
 * at its top stretches that row, and the zoom view with it, until the finger is lifted.
 */
public class PullToZoomListViewEx extends ListView {

    private final FrameLayout headerContainer;
    private View zoomView, headerView;
    private float downY;
    /** Height of the header row before the pull, 0 while not zooming. */
    private int baseHeight;

    public PullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = new FrameLayout(context);
        addHeaderView(headerContainer);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
        fillHeader();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        fillHeader();
    }

    private void fillHeader() {
        headerContainer.removeAllViews();
        if (zoomView != null) {
            headerContainer.addView(zoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (headerView != null) {
            headerContainer.addView(headerView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float pull = (ev.getY() - downY) / 2;
                if (zoomView != null && pull > 0 && getFirstVisiblePosition() == 0 && headerContainer.getTop() >= 0) {
                    if (baseHeight == 0) {
                        baseHeight = headerContainer.getHeight();
                        downY = ev.getY();
                        pull = 0;
                    }
                    setHeaderHeight(baseHeight + (int) pull);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (baseHeight > 0) {
                    baseHeight = 0;
                    setHeaderHeight(AbsListView.LayoutParams.WRAP_CONTENT);
                    // the list did not see the pull, so it must not take the lift for a tap
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }
}
