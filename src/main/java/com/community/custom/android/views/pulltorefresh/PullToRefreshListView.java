/*
 * Uses a ListView as the pullable view and adds the base's loading rows as the list's header and
 * footer views. Readiness at each end is judged from the first or last child against the list
 * padding. A scroll listener calls the last-item listener when scrolling stops near the end.
 */
package com.community.custom.android.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh over a ListView. The loading rows are the list's header and footer, so item
 * positions given to an OnItemClickListener are one above the adapter's.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnLastItemVisibleListener onLastItemVisibleListener;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        // The false flag makes the row unselectable, so it takes no item clicks.
        list.addHeaderView(headerLayout, null, false);
        list.addFooterView(footerLayout, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // the row before the footer is the last item
                if (scrollState == SCROLL_STATE_IDLE && onLastItemVisibleListener != null
                        && view.getLastVisiblePosition() >= view.getCount() - 2) {
                    // With 10 items plus the header and footer, getCount() is 12, so this fires
                    // once the last visible position reaches 10, the last data item.
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // An empty list is ready; otherwise the first row must be at position 0 with its top not
        // above the top padding.
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int last = list.getChildCount() - 1;
        // Mirrors the start check at the bottom: the footer must be the last visible position and
        // must end within the bottom padding.
        return last < 0 || list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    protected void onFooterResized() {
        ListView list = getRefreshableView();
        // Selecting the last position, which is the footer, scrolls the list so the growing row
        // stays in sight.
        list.setSelection(list.getCount() - 1);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        // Read by the scroll listener set in createRefreshableView each time scrolling stops.
        onLastItemVisibleListener = listener;
    }
}
