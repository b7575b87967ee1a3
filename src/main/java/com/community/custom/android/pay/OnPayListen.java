/*
 * Reports whether a payment succeeded, with an error code such as WeChat's BaseResp codes.
 */
package com.community.custom.android.pay;

/**
 * 支付结果回调
 */
public interface OnPayListen {

    void onCallBack(boolean success, int errCode);
}
