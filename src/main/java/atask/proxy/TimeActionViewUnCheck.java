/*
 * Countdown timer that keeps a view disabled on every tick and enables it again when the countdown
 * ends.
 */
package atask.proxy;

import android.os.CountDownTimer;
import android.view.View;

public class TimeActionViewUnCheck extends CountDownTimer {

    private View codeBtn;

    /**
     * The view stays enabled until the first tick; the timer does not disable it at construction.
     */
    public TimeActionViewUnCheck(long millisInFuture, long countDownInterval, View codeBtn) {
        super(millisInFuture, countDownInterval);
        this.codeBtn = codeBtn;
    }

    @Override
    public void onFinish() {
        setFinishView();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setTrickView(millisUntilFinished);
    }

    public void setFinishView() {
        codeBtn.setEnabled(true);
    }

    /**
     * The remaining time is ignored; each tick only disables the view again.
     */
    public void setTrickView(long millisUntilFinished) {
        codeBtn.setEnabled(false);
    }
}
