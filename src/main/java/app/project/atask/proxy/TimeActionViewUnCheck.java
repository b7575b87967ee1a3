package app.project.atask.proxy;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Keeps a button disabled during a countdown, e.g. 60000 and 1000 give about sixty ticks, then
 * enables it again.
 */
public class TimeActionViewUnCheck extends CountDownTimer{

    private View codeBtn;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to start() until the countdown is done and onFinish() is called.
     * @param countDownInterval The interval along the way to receive
     * 계속 계수 초마다 millisInFuture동안 onTick(long)의 콜백 호출
     */
    public TimeActionViewUnCheck(long millisInFuture, long countDownInterval,View codeBtn) {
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

    public void setFinishView(){
        codeBtn.setEnabled(true);
    }

    public void setTrickView(long millisUntilFinished){
        // Runs on every tick; the remaining time is not displayed.
        codeBtn.setEnabled(false);

    }

}
