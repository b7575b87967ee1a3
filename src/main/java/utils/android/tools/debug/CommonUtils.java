/*
 * Click debouncing helpers that share one static last-click timestamp, so calls to isFastClick and
 * isFastDoubleClick change each other's results.
 */
package utils.android.tools.debug;

import android.util.Log;

public class CommonUtils {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    private static long DIFF = 1000;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }


    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DIFF);
    }

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // Returns true when at least 1000 ms have passed since the stored click; the timestamp is
        // updated either way.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example with diff 1000: the same id clicked at 5000 and then 5400 gives timeD 400, so it
        // returns true and the stored time stays 5000. A different id, or a first click, always
        // records and returns false.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
            Log.v("isFastDoubleClick", "短时间内按钮多次触发");
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
