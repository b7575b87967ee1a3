/*
 * Shows a PopupWindow at the bottom of the screen. Below API level 24 it uses Gravity.BOTTOM
 * directly. From 24 on it computes an explicit y offset from the decor view's measured height and
 * the content's own height, which requires the view's context to be an Activity or the cast throws
 * ClassCastException.
 */
package utils.android.view.lxz;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class WheelHelperByV7{

	public static void doMarginInBottom(PopupWindow window, Context context, View view) {
        if (Build.VERSION.SDK_INT < 24)
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        else
            doMargin(window, ((Activity) view.getContext()).getWindow().getDecorView(), view);
    }

    /**
     * Measures the content with unspecified specs to get its natural height, then shows it with
     * NO_GRAVITY at y = decor height minus that height; for a 1920 px decor and 600 px content the
     * popup goes at y = 1320, so its bottom meets the decor's bottom.
     */
    public static void doMargin(PopupWindow window, View decorView, View view) {
        int heightSpec = 0;
        int widthSpec = 0;
        {
            int widthSpec_tmp = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec_tmp = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            ((Activity) view.getContext()).getWindow().getDecorView();
            view.measure(widthSpec_tmp, heightSpec_tmp);
            heightSpec = decorView.getMeasuredHeight();
            widthSpec = decorView.getMeasuredWidth();
        }// measure
        int xOff = 0;
        int yOff = 0;

        int heightView_tmp = 0;
        int widthSpec_tmp = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec_tmp = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        View heightView =  ((Activity) view.getContext()).getWindow().getDecorView();
        ;
        view.measure(widthSpec_tmp, heightSpec_tmp);
        heightView_tmp  = view.getMeasuredHeight();
        widthSpec_tmp = view.getMeasuredWidth();

        // offset that places the popup at the bottom of the decor view
        yOff = heightSpec - heightView_tmp;
        window.showAtLocation(view, Gravity.NO_GRAVITY, xOff, yOff);
    }
}
