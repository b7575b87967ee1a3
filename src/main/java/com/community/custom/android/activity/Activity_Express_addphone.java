/*
 * Lets the signed-in member bind an extra mobile number in two steps: the code button validates
 * the number, requests a verification code and locks itself for a 60-second countdown, and the
 * submit button sends the user id, number and code to the server. A successful submit broadcasts
 * TaskMessage.UPDATA_Express_addname and closes the screen. The countdown lives in two static
 * fields shared by every instance of this activity. A countdown thread keeps ticking only while it
 * is the one stored in countdown, so a newer thread takes over from an older one.
 */
package com.community.custom.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Code;
import com.community.custom.android.request.Data_Express_addname;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Code;
import com.community.custom.android.request.Http_Express_addname;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Activity_Express_addphone extends AppSuperAutoActivity {

	@OnClick(R.id.back)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	@ViewInject(R.id.mobileEtId)
	public EditText mobileEtId;
	@ViewInject(R.id.codeEtId)
	public EditText codeEtId;
	@ViewInject(R.id.codeLLId)
	public LinearLayout codeLLId;
	@ViewInject(R.id.codeBtnId)
	public Button codeBtnId;
	@ViewInject(R.id.loginBtnId)
	public Button loginBtnId;

	/**
	 * Set only in the submit callback, from the parsed response of a successful add.
	 */
	Data_Express_addname data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_addphone);
		// Injection must come after setContentView so the @ViewInject ids resolve in the inflated
		// layout; before it, every view field is still null.
		ViewUtils.inject(this);
		setTitle("新增号码");
		codeBtnId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mobileEtId.getWindowToken(), 0);
				String phone = mobileEtId.getText().toString();
				// A number equal, as exact text, to the member's current mobile is refused before
				// any format check or request.
				if (MemoryCache.getInstance().getCurrentMember().getMobile().equals(mobileEtId.getText().toString())) {
					DebugToast.mustShow("当前手机号已绑定过,不能重复绑定");
					return;
				}
				// Only a number that StringUtils.isMobile accepts sends the code request and
				// starts the countdown; anything else only shows the format toast.
				if (StringUtils.isMobile(phone)) {
					// Showing the dialog is guarded, so an exception from it does not stop the
					// request from being sent.
					try {
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Http_Code net = new Http_Code();
					net.mobile = mobileEtId.getText().toString();
					net.check_user_mobile = 0;
					// The request runs asynchronously. Its callback always dismisses the dialog
					// first. On success the UI is left unchanged, and on any other status the
					// server message is shown.
					TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(net.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Code>() {
						@Override
						public void onFinish(GsonParse<Data_Code> parse) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							switch (parse.getStatus()) {
							case SUSSCESS:
								Data_Code data = parse.getGson();
								break;
							default:
								DebugToast.mustShow(parse.getMessage());
								break;
							}
						}
					}).startTask(TaskServiceFactory.Service.Android);
					// 开始倒计时
					count = 60;
					// Storing the new thread in countdown makes any older thread fail its
					// countdown == this check on its next pass and stop. A second tap therefore
					// restarts from 60 instead of running two decrements per second.
					countdown = new Thread() {
						@Override
						public void run() {

							// Each pass decrements before posting, so the first text shown is
							// about "59秒". After roughly 60 one-second passes, count reaches 0 and
							// the loop ends.
							while (count > 0 && countdown == this) {
								count--;
								if (codeBtnId != null) {
									// The thread is not the UI thread, so button changes are
									// posted to the button's view.
									codeBtnId.post(new Runnable() {
										@Override
										public void run() {
											codeBtnId.setEnabled(false);
											codeBtnId.setBackgroundResource(R.drawable.finance_gray);
											codeBtnId.setText(count + "秒");
										}
									});
								}
								try {
									// An interrupt only cuts this wait short, and the loop keeps
									// going.
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							// A replaced thread returns without touching the button, which leaves
							// the newer thread in control of it.
							if (countdown != this) {
								return;
							}
							// Only the thread that counted down to 0 while still current
							// re-enables the button and restores its green background.
							codeBtnId.post(new Runnable() {
								@Override
								public void run() {
									codeBtnId.setEnabled(true);
									codeBtnId.setText("重新获取验证码");
									codeBtnId.setBackgroundResource(R.drawable.custom_green);
								}
							});
						}
					};
					countdown.start();
				} else {
					DebugToast.mustShow(R.string.prompt_mobile_not_standard);
				}
			}
		});
		loginBtnId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(codeEtId.getWindowToken(), 0);
				// The checks run in a fixed order: empty number, empty code, number shorter than
				// 11, code shorter than 4. Only the first failure is shown. For example, "138"
				// with code "12" gets the 11-digit message.
				if (mobileEtId.getText().toString().equals("")) {
					DebugToast.mustShow("请输入手机号码");
				} else if (codeEtId.getText().toString().equals("")) {
					DebugToast.mustShow("验证码不能为空");
				} else if (mobileEtId.getText().toString().length() < 11) {
					DebugToast.mustShow("手机号码不能小于11位数字");
				} else if (codeEtId.getText().toString().length() < 4) {
					DebugToast.mustShow("验证码不能小于4位数字");
				} else {
					Http_Express_addname adress = new Http_Express_addname();
					adress.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
					adress.mobile = mobileEtId.getText().toString();
					adress.verify_code = codeEtId.getText().toString();
					TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(adress.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Express_addname>() {
						@Override
						public void onFinish(GsonParse<Data_Express_addname> parse) {
							switch (parse.getStatus()) {
							case SUSSCESS:
								data = parse.getGson();
								// The message is broadcast through TaskMessageCenter before
								// finish, so receivers learn that a number was added.
								TaskMessageCenter.send(TaskMessage.UPDATA_Express_addname);
								finish();
								break;
							default:
								DebugToast.mustShow(parse.getMessage());
								break;
							}
						}
					}).startTask(TaskServiceFactory.Service.Android);
				}
			}
		});
	}

	/**
	 * Because this field is static, its value is shared by all instances and survives leaving and
	 * reopening the screen.
	 */
	private static int count = 60;

	/** The countdown thread currently allowed to change count; an older one stops when replaced. */
	private static volatile Thread countdown;
}
