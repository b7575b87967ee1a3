/*
 * Binds a mobile number to the cached current member in two steps. The first requests an SMS
 * verification code for the entered number; the second submits the number, code and user id. On
 * success, the server's member record replaces the cached member, RECEIVE_USER is broadcast, and
 * the screen finishes with RESULT_OK.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.Data_Verify_code;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_User_Bind_Mobile;
import com.community.custom.android.request.Http_Verify_code;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.views.custorm.SMSCodeTimer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;

public class Activity_RegisterBindMobile extends AppSuperAutoActivity{
	@ViewInject(R.id.confirmBtnId)
	public Button confirmBtnId;
	
	@ViewInject(R.id.codeLLId)
	public LinearLayout codeLLId;
	@ViewInject(R.id.logintTitleTvId)
	public TextView logintTitleTvId;
	@ViewInject(R.id.mobileEtId)
	public EditText mobileEtId;
	@ViewInject(R.id.codeEtId)
	public EditText codeEtId;
	@ViewInject(R.id.codeBtnId)
	public Button codeBtnId;
	/**
	 * A new timer is created for each successful code request and runs on codeBtnId.
	 */
	public SMSCodeTimer codeTimeCount;
	
	
	@OnClick(R.id.codeBtnId)
	public void onClick1(View view) {
		if(StringUtils.isEmptyString(mobileEtId.getText().toString())) {
			DebugToast.mustShow("请输入手机号");
			return;
		}
		Http_Verify_code http_Verify_code=new Http_Verify_code();
		// The code request is sent with check_user_mobile set to "0".
		http_Verify_code.check_user_mobile="0";
		http_Verify_code.mobile=mobileEtId.getText().toString();
		http_Verify_code.createTask(new GsonParse<Data_Verify_code>() {
			@Override
			public void onFinish(GsonParse<Data_Verify_code> result) {
				super.onFinish(result);
				switch (result.getStatus()) {
				case SUSSCESS:
					// The 60000 ms countdown starts only after the server accepts the code
					// request; a failure just shows the server's message.
					codeTimeCount = new SMSCodeTimer(60000, 1, codeBtnId);
					codeTimeCount.start();
					break;
				default:
					DebugToast.mustShow(result.getMessage());
					break;
				}
			}
		});
	}
	
	@OnClick(R.id.confirmBtnId)
	public void onClick2(View view){
		String codeEt = codeEtId.getText().toString();
		final String mobileEt = mobileEtId.getText().toString();

		// Both the number and the code must be non-empty before the bind request is sent.
		if (StringUtils.isEmptyString(mobileEt) || StringUtils.isEmptyString(codeEt)) {
			DebugToast.mustShow("请输入手机号码或者验证码");
			return;
		}
		Http_User_Bind_Mobile bind_Mobile=new Http_User_Bind_Mobile();
		bind_Mobile.mobile=mobileEt;
		bind_Mobile.user_id=MemoryCache.getInstance().getCurrentMember().getUser_id();
		bind_Mobile.verify_code=codeEt;
		// "$.result" makes the parser read the response's result object as a CustomAppMember.
		bind_Mobile.createTask(new GsonParse<CustomAppMember>(
				"$.result") {
			@Override
			public void onFinish(GsonParse<CustomAppMember> result) {
				super.onFinish(result);
				switch (result.getStatus()) {
				case SUSSCESS:
					DebugToast.mustShow("绑定手机成功！");
					// The result is set before finish so the calling activity receives RESULT_OK.
					setResult(RESULT_OK);
					// The cache is replaced before the broadcast, so sinks that read MemoryCache
					// on RECEIVE_USER, such as the property-fee screen's, see the newly bound
					// member.
					MemoryCache.getInstance().setCurrentMember(result.getGson());
					TaskMessageCenter.send(TaskMessage.RECEIVE_USER);
					finish();
					break;
				default:
					DebugToast.mustShow(result.getMessage());
					break;
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_bind_mobile_layout);
		ViewUtils.inject(this);
		// Only the layout, injection and title are set here; both requests start from the click
		// handlers above.
		setTitle("修改手机号");
		
	}
}
