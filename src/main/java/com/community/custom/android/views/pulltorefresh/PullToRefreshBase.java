/*
 * Wraps a scrolling view between a header LoadingLayout and a footer LoadingLayout and turns a
 * vertical drag at either end into a refresh. startsPull is called from both touch methods and
 * sets pulling once the finger passes the touch slop toward an end that the mode allows and the
 * subclass reports as ready. onTouchEvent then grows that end's row to half the drag. On release
 * past refreshHeight it calls refresh, which holds the row open, shows the refreshing label and
 * calls one listener. While refreshing is set no new pull starts, until onRefreshComplete folds
 * both rows.
 */
package com.community.custom.android.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.community.custom.android.views.pulltorefresh.internal.LoadingLayout;

/**
 * Holds a scrolling view T. Pulling it down at its top, or up at its bottom, past the refresh
 * height and letting go refreshes from that end: the end's loading row shows and the refresh
 * listener is called, until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Converted to pixels in the constructor; it is both the row height a pull must reach and the
     * height a refreshing row is held at.
     */
    private static final int REFRESH_HEIGHT_DP = 60;
    /**
     * A row grows by half the finger travel, so a 120px drag gives a 60px row.
     */
    private static final float FRICTION = 2f;

    protected final LoadingLayout headerLayout;
    protected final LoadingLayout footerLayout;
    private final T refreshableView;
    private final int touchSlop;
    private final int refreshHeight;
    private Mode mode = Mode.PULL_FROM_START;
    /** The end being pulled, or refreshing; null when none. */
    private Mode pulling, refreshing;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // With density 2 this is 120px, so the finger must move 240px from its down point to
        // trigger a refresh.
        refreshHeight = (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context);
        headerLayout.setPullLabel("下拉刷新");
        headerLayout.setReleaseLabel("松开刷新");
        headerLayout.setRefreshingLabel("正在刷新…");
        footerLayout = new LoadingLayout(context);
        footerLayout.setPullLabel("上拉加载更多");
        footerLayout.setReleaseLabel("松开加载更多");
        footerLayout.setRefreshingLabel("正在加载…");
        // Called from this constructor, before any subclass field is set, so an override may use
        // only headerLayout and footerLayout, which are built above.
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the scrolling view, holding headerLayout and footerLayout at its ends. */
    protected abstract T createRefreshableView(Context context);

    /**
     * Should return true when the view is scrolled fully to its top, so a downward drag pulls the
     * header.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * Should return true when the view is scrolled fully to its bottom, so an upward drag pulls
     * the footer.
     */
    protected abstract boolean isReadyForPullEnd();

    /** Called while footerLayout grows, to keep it in sight. */
    protected void onFooterResized() {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Refreshes from the given end (PULL_FROM_START or PULL_FROM_END) as a pull released there
     * does; ignored while refreshing or when the mode does not allow that end.
     */
    public void refresh(Mode from) {
        // Rejects a second refresh, the two values that are not ends, and any end the mode
        // forbids; with mode PULL_FROM_START, refresh(PULL_FROM_END) does nothing.
        if (refreshing != null || from == Mode.DISABLED || from == Mode.BOTH || mode != Mode.BOTH && mode != from) {
            return;
        }
        refreshing = from;
        LoadingLayout layout = from == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        layout.setContentHeight(refreshHeight);
        layout.showRefreshing();
        if (from == Mode.PULL_FROM_END) {
            onFooterResized();
        }
        // Only one listener is called, and the single-method listener is used first when both are
        // set.
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (from == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * Folds both rows whichever end refreshed; clearing refreshing lets startsPull begin new pulls
     * again.
     */
    public void onRefreshComplete() {
        refreshing = null;
        headerLayout.setContentHeight(0);
        footerLayout.setContentHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes the gesture away from the child once a pull starts, so the child stops scrolling
        // and later events come to onTouchEvent.
        return startsPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == null) {
            // Claiming ACTION_DOWN when no child took it keeps the later moves coming here, where
            // they can still start a pull.
            return startsPull(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        LoadingLayout layout = pulling == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        // The distance toward the pulled end: positive when the finger moves down for the header
        // or up for the footer.
        float moved = pulling == Mode.PULL_FROM_START ? event.getY() - downY : downY - event.getY();
        // Moving back past the down point gives 0, so the height is never negative.
        int height = Math.max(0, (int) (moved / FRICTION));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                layout.setContentHeight(height);
                // The release label shows from refreshHeight upward and the pull label below it.
                layout.showPull(height >= refreshHeight);
                if (pulling == Mode.PULL_FROM_END) {
                    onFooterResized();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Mode from = pulling;
                // Cleared before refresh so the next gesture starts fresh; the row folds here and
                // refresh reopens it at refreshHeight.
                pulling = null;
                layout.setContentHeight(0);
                // A cancelled gesture never refreshes, even one pulled far enough.
                if (height >= refreshHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refresh(from);
                }
                break;
        }
        return true;
    }

    /** Follows a touch until it is seen to pull an end that may be pulled. */
    private boolean startsPull(MotionEvent event) {
        // No pull can start while disabled or while a refresh runs.
        if (mode == Mode.DISABLED || refreshing != null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            // Each new gesture starts with no end chosen.
            pulling = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null) {
            float moved = event.getY() - downY;
            // The move must exceed touchSlop; with a slop of 16, a 10px move downward does not
            // start a pull.
            if (moved > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
                pulling = Mode.PULL_FROM_START;
            } else if (moved < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
                pulling = Mode.PULL_FROM_END;
            }
        }
        // Once an end is chosen it holds for the rest of the gesture, because the check above runs
        // only while pulling is null.
        return pulling != null;
    }
}
