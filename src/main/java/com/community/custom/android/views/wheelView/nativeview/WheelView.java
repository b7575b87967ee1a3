/*
 * Shows a vertical column of rows from a WheelViewAdapter. showItems rebuilds the rows around
 * currentItem whenever the adapter, current item, cyclic flag or visible count changes. A
 * GestureDetector handles touches: a drag turns the wheel one item for each row height the finger
 * travels, and a fling turns it by its speed divided by four row heights. setCurrentItem wraps or
 * clamps the index and notifies listeners only when it changes. onMeasure fixes the height to an
 * odd number of rows, and dispatchDraw draws lines above and below the middle row.
 */
package com.community.custom.android.views.wheelView.nativeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.community.custom.android.views.wheelView.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one wheel: a column of visibleItems rows from the adapter with the current item in the
 * middle, between two lines. A drag turns it one item per row height, a fling several. Every
 * change of the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

    private static final int ITEM_HEIGHT_DP = 40;

    private final int itemHeight;
    private final Paint linePaint = new Paint();
    private final GestureDetector gestures;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private WheelViewAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /** Finger position at which the drag last turned the wheel. */
    private float dragY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 40dp per row, so with density 2 a row is 80px.
        itemHeight = (int) (ITEM_HEIGHT_DP * density);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(density);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each gesture counts drag steps from where the finger went down.
                dragY = e.getY();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Counts whole rows the finger moved up since the last turn: 170px up with 80px
                // rows gives 2 steps, and dragY moves by only 160, so the extra 10px carries over.
                int steps = (int) ((dragY - e2.getY()) / itemHeight);
                if (steps != 0) {
                    dragY -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // An upward fling has a negative velocityY and moves forward; at -1600 px/s with
                // 80px rows, 1600 / 320 gives 5 items.
                setCurrentItem(currentItem - Math.round(velocityY / (4f * itemHeight)));
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Applies the current index to the new item count so it is wrapped or clamped; listeners
        // are told if that changes it.
        setCurrentItem(currentItem);
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out of range indexes wrap round on a cyclic wheel and stop at the first or last item
     * otherwise.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items, the index stays as it is.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Adding count before the second modulo makes negative indexes wrap: -1 with 5 items gives
        // 4, while a plain wheel clamps -1 to 0 and 7 to 4.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showItems();
        // The loop runs over a copy, so a listener can add listeners without breaking it.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void showItems() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Rows run from half the visible count above the current item to half below, so 5 gives
        // current-2 to current+2.
        int half = visibleItems / 2;
        // The count check ends the loop at once when there are no items, which leaves the wheel
        // empty.
        for (int i = currentItem - half; i <= currentItem + half && count > 0; i++) {
            int index = cyclic ? (i % count + count) % count : i;
            // On a plain wheel, slots before the first item or after the last take the adapter's
            // empty item.
            View row = index >= 0 && index < count ? adapter.getItem(index, null, this) : adapter.getEmptyItem(null, this);
            // A blank View fills in when the adapter returns null, so every slot keeps its row
            // height.
            addView(row != null ? row : new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always odd, to match showItems: 5 gives 5, and 4 also gives 5 because 4/2*2+1 = 5.
        int rows = visibleItems / 2 * 2 + 1;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rows * itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The middle row starts after visibleItems/2 rows, so with 5 rows of 80px the lines are
        // drawn at 160 and 240.
        int top = visibleItems / 2 * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps parents such as a scroll view from taking over the gesture once the wheel is
            // touched.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return gestures.onTouchEvent(event);
    }
}
