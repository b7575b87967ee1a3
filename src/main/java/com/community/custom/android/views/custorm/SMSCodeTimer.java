/*
 * A CountDownTimer that drives a verification-code button. Each tick disables the button, grays it
 * and shows the whole seconds left; when the countdown finishes, it turns the button green,
 * re-enables it and shows the retry text.
 */
package com.community.custom.android.views.custorm;

import android.os.CountDownTimer;
import android.widget.Button;

import com.community.custom.android.R;

/**
 * 倒计时更新
 */
public class SMSCodeTimer extends CountDownTimer {

    private Button codeBtn;


    public SMSCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.codeBtn = button;
    }

    @Override
    public void onFinish() {
        setFinishView();
    }

    @Override
    public void onTick(long m) {
        setTrickView(m);
    }

    public void setFinishView() {
        codeBtn.setText("重新获取验证码");
        codeBtn.setBackgroundResource(R.drawable.custom_green);
        codeBtn.setEnabled(true);
    }

    public void setTrickView(long millisUntilFinished) {
        codeBtn.setEnabled(false);
        codeBtn.setBackgroundResource(R.drawable.finance_gray);
        // Integer division drops the fraction, so 59500 ms left shows as "59秒".
        codeBtn.setText((millisUntilFinished / 1000) + "秒");
    }
}
