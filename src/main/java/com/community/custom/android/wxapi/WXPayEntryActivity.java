/*
 * Hands the launching intent to the payment SDK, forwards the pay result through TaskMessageCenter
 * and closes itself. onCreate and onNewIntent both pass the intent to handleIntent, which reports
 * back through onReq or onResp.
 */
package com.community.custom.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cn.beldelix.share.weixin.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

/**
 * 微信支付结果：微信支付后打开此页，结果码（0 成功，-1 错误，-2 取消）以消息 301 交给发起支付的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// When handleIntent returns false, the activity finishes at once instead of waiting for
		// onResp.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest launch, because a running instance
		// receives new intents here rather than in onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are forwarded; any other response type still closes the activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			TaskMessageCenter.send(301, resp.errCode);
		}
		finish();
	}
}
