/*
 * Presents a two-level choice in a bottom popup: the first wheel lists arr1 and the second lists
 * row arr2[i] for the first wheel's position, with confirm passing both indices to an OnTwoSelect
 * callback. show() builds and displays the popup, then binds the wheels and resets both indices to
 * 0. Wheel listeners update current_index1 and current_index2, which the shared onClick listener
 * reads, and doMarginInBottom handles placement.
 */
package utils.android.view.lxz;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppPopup;

import java.util.List;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class WheelViewTwoDialog_PayRepairs {
    private WheelView wheel1;
    private WheelView wheel2;
    public String[] arr1;
    /**
     * One row per arr1 entry is needed, since current_index1 indexes this array directly.
     */
    public String[][] arr2;
    private Activity activity;
    public View sureTvId, cancelTvId;
    public PopupWindow window;
    /**
     * Selected position in arr1, kept current by the first wheel's listener.
     */
    public int current_index1 = 0;
    public int current_index2 = 0;
    private String title;
    private List<CustomAppPopup> groups;
    public TextView titleNameTvId;
    /**
     * Optional; when null, confirm only closes the popup.
     */
    public OnTwoSelect onSelect;

    public OnTwoSelect getOnSelect() {
        return onSelect;
    }

    public void setOnSelect(OnTwoSelect onSelect) {
        this.onSelect = onSelect;
    }

    public WheelViewTwoDialog_PayRepairs(Activity activity, String[] arr1, String[][] arr2, String title) {
        this.activity = activity;
        this.arr1 = arr1;
        this.arr2 = arr2;
        this.title = title;
    }

    public interface OnTwoSelect {
        public void onSelect(String[] arr1, String[][] arr2, int current_index1, int current_index2);
    }

    public void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.diaglog_wheel_two_line, null);
        sureTvId = view.findViewById(R.id.sureTvId);
        cancelTvId = view.findViewById(R.id.cancelTvId);
        titleNameTvId = (TextView) view.findViewById(R.id.titleNameTvId);
        titleNameTvId.setText(title);
        sureTvId.setOnClickListener(onClick);
        cancelTvId.setOnClickListener(onClick);

        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.menu_anim);
        window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
        doMarginInBottom(window, activity, view);
        window.update();
        wheel1 = (WheelView) view.findViewById(R.id.empty1);
        wheel2 = (WheelView) view.findViewById(R.id.empty2);

        wheel1.setAdapter(new ArrayWheelAdapter<String>(arr1));
        wheel1.setCyclic(false);
        wheel1.setCurrentItem(0, false);
        // Both indices restart at 0 on each show, matching the wheels' starting items, so no
        // earlier choice carries over.
        current_index1 = 0;
        current_index2 = 0;

        // Starts on row 0; an empty arr2 makes this lookup throw.
        wheel2.setAdapter(new ArrayWheelAdapter<String>(arr2[current_index1]));
        wheel2.setCyclic(false);
        wheel2.setCurrentItem(0, false);

        // Switches the second wheel to the newly chosen row and resets it, e.g. arr2 =
        // {{"A","B","C"},{"D"}} with the first wheel moved to 1 shows only "D" and sets
        // current_index2 to 0.
        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                current_index1 = newValue;
                wheel2.setAdapter(new ArrayWheelAdapter<String>(arr2[current_index1]));
                wheel2.setCyclic(false);
                wheel2.setCurrentItem(0, false);
                current_index2 = 0;

            }
        });
        wheel2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                current_index2 = newValue;
            }
        });


    }

    /**
     * Tells the buttons apart by view identity; confirm reports arr1, arr2 and the indices before
     * closing, so the receiver resolves arr2[current_index1][current_index2].
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelTvId) window.dismiss();
            if (v == sureTvId) {
                if (onSelect != null) {
                    onSelect.onSelect(arr1, arr2, current_index1, current_index2);
                }
                window.dismiss();
            }
        }
    };

    /**
     * Shows the popup along the screen bottom, before API 24 via Gravity.BOTTOM, otherwise at a y
     * offset worked out from measured heights.
     */
    public static void doMarginInBottom(PopupWindow mPopupWindow, Context context, View rootview) {
        if (Build.VERSION.SDK_INT < 24) {
            mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        } else {
            // Requires rootview to carry an Activity context, which holds when it is inflated
            // through the Activity's inflater as in show().
            View v = ((Activity) rootview.getContext()).getWindow().getDecorView();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            ((Activity) rootview.getContext()).getWindow().getDecorView();
            rootview.measure(widthMeasureSpec, heightMeasureSpec);
            //计算屏幕高度
            int layoutHeight = v.getMeasuredHeight();
            int layoutWidth = v.getMeasuredWidth();

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            ((Activity) rootview.getContext()).getWindow().getDecorView();
            // Measuring with UNSPECIFIED lets the content report its natural height.
            rootview.measure(widthMeasureSpec, heightMeasureSpec);
            //计算弹窗内容高度
            int layoutHeight1 = rootview.getMeasuredHeight();
            int layoutWidth1 = rootview.getMeasuredWidth();

            int x = 0;
            // Top offset that puts the popup's bottom at the decor bottom, e.g. 1800 − 500 = 1300
            // px.
            int y = layoutHeight - layoutHeight1;
            mPopupWindow.showAtLocation(rootview,
                    Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Exceptions, such as the null window before any show(), are printed and not rethrown.
     */
    public void dismiss() {
        try {
            window.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
