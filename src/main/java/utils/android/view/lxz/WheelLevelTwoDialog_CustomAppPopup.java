/*
 * Shows a bottom-anchored popup with two linked wheels: the first lists the names of the
 * CustomAppPopup entries, and the second lists the names in getPopups() of whichever entry the
 * first wheel points at. show() inflates the layout, then creates and displays the PopupWindow,
 * then fills both wheels. Change listeners keep current_index1 and current_index2 in step with the
 * wheels. The confirm button hands the list and both indices to the OnTwoSelect callback and
 * closes the popup, while cancel only closes it. The window-based setters work only after show()
 * has created window.
 */
package utils.android.view.lxz;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppPopup;

import java.util.List;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class WheelLevelTwoDialog_CustomAppPopup {
    private WheelView wheel1, wheel2;
    private Activity activity;
    private List<CustomAppPopup> list;
    private String title;
    /**
     * Row indices of the two wheels, read when confirming; current_index2 indexes into
     * list.get(current_index1).getPopups().
     */
    public int current_index1=0, current_index2=0;
    public TextView titleNameTvId;
    public PopupWindow window;
    public View sureTvId, cancelTvId;
    public OnTwoSelect onSelect;

    public WheelLevelTwoDialog_CustomAppPopup(Activity activity, List<CustomAppPopup> list, String title) {
        this.activity = activity;
        this.list = list;
        this.title = title;
    }

    public OnTwoSelect getOnSelect() {
        return onSelect;
    }

    public void setOnSelect(OnTwoSelect select) {
        this.onSelect = select;
    }

    public void show() {
        try {
            View view = activity.getLayoutInflater().inflate(R.layout.diaglog_wheel_two_line, null);
            sureTvId = view.findViewById(R.id.sureTvId);
            cancelTvId = view.findViewById(R.id.cancelTvId);
            titleNameTvId = (TextView) view.findViewById(R.id.titleNameTvId);
            titleNameTvId.setText(title);
            sureTvId.setOnClickListener(onClick);
            cancelTvId.setOnClickListener(onClick);

            window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setOutsideTouchable(true);
            window.setAnimationStyle(R.style.menu_anim);
            window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
            // The popup is displayed before the wheels are filled, so if a later step throws, for
            // example list.get(0) on an empty list, the exception is printed and the popup stays
            // shown.
            doMarginInBottom(window, activity, view);
            window.update();

            String[] arr1 = new String[list.size()];
            for (int j = 0, jLen = list.size(); j < jLen; j++) {
                arr1[j] = list.get(j).getName();
            }
            wheel1 = (WheelView) view.findViewById(R.id.empty1);
            wheel2 = (WheelView) view.findViewById(R.id.empty2);
            wheel1.setAdapter(new ArrayWheelAdapter<String>(arr1));  //第一步第一个选择框
            wheel1.setCyclic(false);
            wheel1.setCurrentItem(0, false);

            // The second wheel starts on the first entry's sub-names, matching wheel1 at row 0.
            wheel2.setAdapter(new ArrayWheelAdapter<String>(toArray(list.get(0))));  //第一步第二个选择框
            wheel2.setCyclic(false);
            wheel2.setCurrentItem(0, false);

            wheel1.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    current_index1 = newValue;
                    // Replacing the adapter swaps in the new group's names; the previous
                    // second-wheel row is kept when the new group has that many entries, else row
                    // 0 is used. Example: current_index2 = 3 and the new group has 2 entries, so 3
                    // < 2 fails and row 0 is selected.
                    wheel2.setAdapter(new ArrayWheelAdapter<String>(toArray(list.get(current_index1))));
                    wheel2.setCyclic(false);
                    if (current_index2 < list.get(current_index1).getPopups().size()) {
                        wheel2.setCurrentItem(current_index2, false);
                    } else {
                        wheel2.setCurrentItem(0, false);
                    }
                    // Read back from the wheel so current_index2 matches what is displayed,
                    // including when the fallback to 0 was taken.
                    current_index2 = wheel2.getCurrentItem();
                }
            });
            wheel2.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    current_index2 = newValue;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 24 the popup is shown with bottom gravity; from API 24 on it is placed at an
     * absolute y equal to the decor view's measured height minus the content's measured height.
     * Example: decor 1920 px and content 600 px give y = 1320, so the content's bottom edge meets
     * the screen bottom. The Activity is cast from view.getContext(), so the view must be inflated
     * from an Activity.
     */
    public static void doMarginInBottom(PopupWindow window, Context context, View view) {
        if (Build.VERSION.SDK_INT < 24) {
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            View rootView = ((Activity) view.getContext()).getWindow().getDecorView();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ((Activity) view.getContext()).getWindow().getDecorView();
            view.measure(widthSpec, heightSpec);
            int heightRoot = rootView.getMeasuredHeight();
            int widthRoot = rootView.getMeasuredWidth();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ((Activity) view.getContext()).getWindow().getDecorView();
            view.measure(widthMeasureSpec, heightMeasureSpec);
            int heightWeight = view.getMeasuredHeight();
            int widthWeight = view.getMeasuredWidth();
            window.showAtLocation(view, Gravity.NO_GRAVITY, 0, heightRoot - heightWeight);
        }
    }

    /**
     * Both buttons share this listener and are told apart by identity; confirm calls onSelect, if
     * set, before dismissing, so the callback runs while the popup is still showing.
     */
    public View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelTvId) {
                window.dismiss();
            }
            if (v == sureTvId) {
                if (onSelect != null) {
                    onSelect.onSelect(list, current_index1, current_index2);
                }
                window.dismiss();
            }
        }
    };

    /**
     * Collects the name of each entry in getPopups(), in order; an entry with no popups yields an
     * empty array and so an empty second wheel.
     */
    public String[] toArray(CustomAppPopup customAppPopup) {
        String[] arr = new String[customAppPopup.getPopups().size()];
        for (int i = 0, len = customAppPopup.getPopups().size(); i < len; i++) {
            arr[i] = customAppPopup.getPopups().get(i).getName();
        }
        return arr;
    }

    /**
     * 隐藏窗口
     */
    public void dismiss() {
        // Exceptions are caught and printed, so calling this before show(), while window is still
        // null, has no visible effect.
        try {
            window.dismiss();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Requires show() first: window is created there and is null before, and this call is not
     * guarded.
     */
    public void setDismissEvent(PopupWindow.OnDismissListener dismissListener) {
        window.setOnDismissListener(dismissListener);
    }

    /**
     * Like setDismissEvent, this acts on window and so needs show() to have run.
     */
    public void setOutsideTouchable(boolean touchable) {
        window.setOutsideTouchable(touchable);
    }

    /**
     * Receives the full list plus both indices; the picked name is
     * list.get(current_index1).getPopups().get(current_index2).getName().
     */
    public interface OnTwoSelect {
        public void onSelect(List<CustomAppPopup> customAppPopups, int current_index1, int current_index2);
    }
}
