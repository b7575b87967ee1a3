/*
 * Shows a bottom-anchored popup with one wheel listing the strings of arr and reports the chosen
 * row. show() inflates the layout, creates and displays the window, then fills the wheel, whose
 * change listener keeps current_index current. The confirm button passes arr and current_index to
 * the OnSelect callback and closes the popup, while cancel only closes it.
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

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class WheelViewDialog {
    private Activity activity;
    public String[] arr;
    private String title;
    public TextView titleNameTvId;
    public PopupWindow window;
    /**
     * show() resets this to 0 and the wheel's change listener updates it. Confirming without scrolling reports index 0,
     * which is arr[0].
     */
    public int current_index = 0;
    public View sureTvId,cancelTvId;
    public OnSelect onSelect;

    public OnSelect getOnSelect() {
        return onSelect;
    }

    public void setOnSelect(OnSelect select){
        this.onSelect=select;
    }
    public WheelViewDialog(Activity activity, String[] arr, String title) {
        this.activity = activity;
        this.arr = arr;
        this.title=title;
    }

    /**
     * 显示窗口
     */
    public void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.diaglog_wheel, null);
        sureTvId=view.findViewById(R.id.sureTvId);
        cancelTvId=view.findViewById(R.id.cancelTvId);
        titleNameTvId=(TextView) view.findViewById(R.id.titleNameTvId);
        titleNameTvId.setText(title);
        sureTvId.setOnClickListener(onClick);
        cancelTvId.setOnClickListener(onClick);

        // Spans the full width and wraps its content vertically.
        window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(R.style.menu_anim);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
        // The popup is shown here, before the wheel below is filled with arr.
        doMarginInBottom(window, activity, view);
        window.update();

        WheelView dialogTv1 = (WheelView) view.findViewById(R.id.empty);
        String[] arr1 = this.arr;
        // Five rows are visible at once, and since cyclic is off the list stops at both ends
        // instead of wrapping.
        dialogTv1.setVisibleItems(5);
        dialogTv1.setAdapter(new ArrayWheelAdapter<String>(arr1));
        dialogTv1.setCyclic(false);
        dialogTv1.setCurrentItem(0, false);
        current_index = 0;

        dialogTv1.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                current_index = newValue;
            }
        });

    }


    /**
     * Below API 24 the popup is shown with bottom gravity; from API 24 on, y is the decor view's
     * measured height minus the content's measured height, e.g. 1920 − 500 = 1420. The Activity is
     * cast from view.getContext(), not taken from the context parameter.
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
     * Both buttons share this listener and are told apart by identity; confirming with no callback
     * set only closes the popup.
     */
    public View.OnClickListener onClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v==cancelTvId){
                window.dismiss();
            }
            if(v==sureTvId){
                if(onSelect!=null){
                    onSelect.onSelect(arr,current_index);
                }
                window.dismiss();
            }
        }
    };

    /**
     * 隐藏窗口
     */
    public void dismiss() {
        // Catches and prints any exception, including the NullPointerException when show() has not
        // yet created window.
        try{
            window.dismiss();
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Receives the same array given to the constructor, so the picked string is
     * arr[current_index].
     */
    public interface OnSelect{
        public void onSelect(String[] arr,int current_index);
    }
}
