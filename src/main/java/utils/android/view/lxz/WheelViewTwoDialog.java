/*
 * Shows a bottom popup with two linked wheel pickers, the second listing the row of arr2 picked by
 * the first, and hands the chosen indices to an OnTwoSelect callback on confirm. show() displays
 * the popup before binding the wheels, starting them at the current_index1 and current_index2
 * values, which persist across shows and can be preset by callers. The first wheel's listener
 * reloads the second wheel, and the shared onClick listener reads both indices.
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

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class WheelViewTwoDialog {
    private WheelView wheel1;
    private WheelView wheel2;
    public String[] arr1;
    /**
     * Needs a row for each arr1 entry, indexed by the first wheel's position.
     */
    public String[][] arr2;
    private Activity activity;
    public View sureTvId, cancelTvId;
    public PopupWindow window;
    /**
     * Not reset by show(), so a reopened popup starts at the last selection; a caller-set value
     * must be a valid index into both arr1 and arr2.
     */
    public int current_index1 = 0;
    /**
     * Must be in range for row arr2[current_index1] when show() runs; set back to 0 whenever the
     * first wheel moves.
     */
    public int current_index2 = 0;
    private String title;
    public TextView titleNameTvId;
    public OnTwoSelect onSelect;

    public OnTwoSelect getOnSelect() {
        return onSelect;
    }

    public void setOnSelect(OnTwoSelect onSelect) {
        this.onSelect = onSelect;
    }

    public WheelViewTwoDialog(Activity activity, String[] arr1, String[][] arr2, String title) {
        this.activity = activity;
        this.arr1 = arr1;
        this.arr2 = arr2;
        this.title = title;
    }

    /**
     * Receives the full arrays plus both indices; the chosen labels are arr1[current_index1] and
     * arr2[current_index1][current_index2].
     */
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

        wheel1.setAdapter(new ArrayWheelAdapter<>(arr1));
        wheel1.setCyclic(false);
        wheel1.setCurrentItem(current_index1, false);

        wheel2.setAdapter(new ArrayWheelAdapter<>(arr2[current_index1]));
        wheel2.setCyclic(false);
        wheel2.setCurrentItem(current_index2, false);

        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                current_index1 = newValue;
                // Rebuilds the second wheel for the new row and restarts it at 0, e.g. moving from
                // row 0 with three entries to row 1 with one entry leaves current_index2 = 0,
                // never a stale 2.
                wheel2.setAdapter(new ArrayWheelAdapter<>(arr2[current_index1]));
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

    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel only closes; confirm notifies onSelect when one is set, then closes.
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
     * Pins the popup to the screen bottom: Gravity.BOTTOM below API 24, otherwise an explicit top
     * offset of decor height minus content height.
     */
    public static void doMarginInBottom(PopupWindow mPopupWindow, Context context, View rootview) {
        if (Build.VERSION.SDK_INT < 24) {
            mPopupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        } else {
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
            // UNSPECIFIED specs let the content take its natural size, which gives the popup
            // height used below.
            rootview.measure(widthMeasureSpec, heightMeasureSpec);
            //计算弹窗内容高度
            int layoutHeight1 = rootview.getMeasuredHeight();
            int layoutWidth1 = rootview.getMeasuredWidth();

            int x = 0;
            // For a 2000 px decor view and 560 px of content, the popup is drawn at y = 1440.
            int y = layoutHeight - layoutHeight1;
            mPopupWindow.showAtLocation(rootview,
                    Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Catches and prints failures, including the null window when show() was never called.
     */
    public void dismiss() {
        try {
            window.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
