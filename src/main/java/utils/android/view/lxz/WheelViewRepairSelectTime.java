/*
 * Shows a bottom popup with two linked wheel pickers, where the second wheel's items depend on the
 * first wheel's entry, and reports the chosen pair of indices to a callback on confirm. show()
 * inflates the layout, displays the popup, then binds arr1 to the first wheel and row arr2[i] to
 * the second. Wheel listeners keep current_index1 and current_index2 in step, and onClick reads
 * them when confirm is tapped.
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

public class WheelViewRepairSelectTime {
    private WheelView wheel1;
    private WheelView wheel2;
    public String[] arr1;
    /**
     * Holds one row per arr1 entry, since the first wheel's index is used directly as a row index
     * here.
     */
    public String[][] arr2;
    private Activity activity;
    public View sureTvId, cancelTvId;
    public PopupWindow window;
    public int current_index1 = 0;
    /**
     * Index within row arr2[current_index1]; reset to 0 whenever the first wheel moves.
     */
    public int current_index2 = 0;
    private String title;
    public TextView titleNameTvId;
    /**
     * Typed with WheelViewTwoDialog's callback interface; null makes confirm only close the popup.
     */
    public WheelViewTwoDialog.OnTwoSelect onSelect;

    public WheelViewTwoDialog.OnTwoSelect getOnSelect() {
        return onSelect;
    }

    public void setOnSelect(WheelViewTwoDialog.OnTwoSelect onSelect) {
        this.onSelect = onSelect;
    }

    public WheelViewRepairSelectTime(Activity activity, String[] arr1, String[][] arr2, String title) {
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

        // Reset on every show, so a reopened popup starts at the first entries, not the last
        // confirmed choice.
        current_index1 = 0;
        current_index2 = 0;
        wheel1.setAdapter(new ArrayWheelAdapter<String>(arr1));
        wheel1.setCyclic(false);
        wheel1.setCurrentItem(0, false);

        wheel2.setAdapter(new ArrayWheelAdapter<String>(arr2[current_index1]));
        wheel2.setCyclic(false);
        wheel2.setCurrentItem(0, false);

        // Turning the first wheel swaps the second wheel's items for the matching row and resets
        // its selection, e.g. with arr2 = {{"9:00","10:00"},{"14:00"}}, moving to index 1 leaves
        // only "14:00" with current_index2 = 0.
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
     * Serves both buttons by comparing the clicked view with the stored references; confirm passes
     * the arrays and indices, so the callback looks up arr1[i1] and arr2[i1][i2] itself.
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
     * Below API 24 Gravity.BOTTOM places the popup; from API 24 its top offset is computed by hand
     * from the decor view's and the content's heights.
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
            rootview.measure(widthMeasureSpec, heightMeasureSpec);
            //计算弹窗内容高度
            int layoutHeight1 = rootview.getMeasuredHeight();
            int layoutWidth1 = rootview.getMeasuredWidth();

            int x = 0;
            // Aligns the popup's bottom with the decor view's bottom, e.g. 1920 px decor and 600
            // px content give y = 1320.
            int y = layoutHeight - layoutHeight1;
            mPopupWindow.showAtLocation(rootview,
                    Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * If show() never ran, window is null and the resulting exception is printed instead of
     * thrown.
     */
    public void dismiss() {
        try {
            window.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
