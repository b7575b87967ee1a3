/*
 * Settings screen: it labels the build as test or release next to the version name, opens the info
 * and about screens, checks the version and logs out. Logout goes through a confirm dialog whose
 * views are injected into ViewHolder_dialog. Confirming zeroes the member's stored message count,
 * clears DataShare, broadcasts count updates, removes push tags and alias, logs out through
 * GlobalUtils, then finishes and opens Activity_Login. The version check caches the returned
 * config in MemoryCache and broadcasts it before reporting whether an update exists.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.community.custom.android.jpush.JPushTools;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Config_Info;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;

/**
 * 设置和版本显示
 */
public class Activity_ShowVersion extends AppSuperAutoActivity {
	@ViewInject(R.id.rl_about)
	public RelativeLayout rl_about;
	@ViewInject(R.id.rl_information)
	public RelativeLayout rl_information;
	@ViewInject(R.id.rl_version)
	public RelativeLayout rl_version;
	@ViewInject(R.id.rl_exit)
	public RelativeLayout rl_exit;
	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	@ViewInject(R.id.tv_version)
	public TextView tv_version;

	@ViewInject(R.id.iv_arrow)
	public ImageView iv_arrow;
	/**
	 * Kept in a field so the button listeners created inside onExit can dismiss it.
	 */
	private Dialog dialog;

	@OnClick(R.id.backIvId)
	public void onClick(View v) {
		finish();
	}

	@OnClick(R.id.rl_information)
	public void rl_information(View v) {
		IntentUtils.gotoSetInfor(Activity_ShowVersion.this);
	}

	@OnClick(R.id.rl_about)
	public void onAbout(View v) {
		IntentUtils.gotoAbort_Set(Activity_ShowVersion.this);
	}

	@OnClick(R.id.rl_exit)
	public void onExit(View v) {
		// When IntentUtils.isNeedLogin reports true, no confirm dialog is built.
		if (IntentUtils.isNeedLogin(Activity_ShowVersion.this)) {
			return;
		}
		dialog = new Dialog(v.getContext(),
				R.style.DialogStyleAnim_transparent);
		dialog.show();
		// The layout is set on the dialog's window and the holder is injected from that window's
		// decor view, so ViewHolder_dialog's fields refer to the views of dialog_exitlogin.
		dialog.getWindow().setContentView(R.layout.dialog_exitlogin);
		View rooView = dialog.getWindow().getDecorView();
		ViewHolder_dialog dialogHolder = new ViewHolder_dialog();
		ViewUtils.inject(dialogHolder, rooView);
		dialogHolder.text.setText("确定退出登录吗?");
		dialogHolder.btn_submit.setText("确定退出");
		dialogHolder.btn_cancel.setText("暂不退出");
		dialogHolder.btn_submit.getPaint().setFakeBoldText(true);
		dialogHolder.btn_cancel
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialogHolder.btn_submit
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// 退出登錄处理
						int userID = 0;
						try {
							userID = MemoryCache.getInstance()
									.getCurrentMember().getUser_id();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// The key is the enum constant's name followed by the user id, e.g. user
						// 42 gives "pro_message_count42". It is written as "0" before
						// DataShare.clear() runs.
						DataShare.save(DataShare.Data.pro_message_count.name()+userID,
								"0");
						DataShare.clear();
						TaskMessageCenter
								.send(TaskMessage.UPDATA_MESSAGE_COUNT);
						TaskMessageCenter
								.send(TaskMessage.UPDATA_EXPRESS_COUNT);
						// Failures in the push or logout calls are only printed, so the screen
						// still closes and the login screen still opens.
						try {
							// The member's pushes stop reaching this device, as Activity_Setting's logout does.
							JPushTools.deleterTags(Activity_ShowVersion.this);
							JPushTools.deleterAlias(Activity_ShowVersion.this);
							GlobalUtils.logout();
							TaskMessageCenter
									.send(TaskMessage.RECEIVE_USER);
						} catch (Exception e) {
							e.printStackTrace();
						}
						finish();
						// UPDATA_LOGIN_OUT is sent after finish() and before the login screen
						// starts, so listeners hear of the logout while the login screen is being
						// opened.
						TaskMessageCenter
								.send(TaskMessage.UPDATA_LOGIN_OUT);
						Intent intent = new Intent(Activity_ShowVersion.this,
								Activity_Login.class);
						startActivity(intent);
					}
				});

	}

	/**
	 * Injection target for the exit dialog: each field is bound by xUtils to the view with the
	 * matching id in dialog_exitlogin.
	 */
	public class ViewHolder_dialog {
		@ViewInject(R.id.layout)
		public RelativeLayout layout;
		@ViewInject(R.id.iv_line)
		public ImageView iv_line;
		@ViewInject(R.id.btn_cancel)
		public Button btn_cancel;
		@ViewInject(R.id.iv_line2)
		public ImageView iv_line2;
		@ViewInject(R.id.btn_submit)
		public Button btn_submit;
		@ViewInject(R.id.ll_content)
		public LinearLayout ll_content;
		@ViewInject(R.id.text)
		public TextView text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		ViewUtils.inject(this);
		setTitle("设置");
		// HttpValue.isDebug picks the label; the label and the version name are joined with one
		// space.
		String env = HttpValue.isDebug() ? "测试版本" : "正式版本";
		tv_version.setText(env
				+ " "
				+ GlobalUtils.getVersionName());
	}

	/**
	 * 查询版本号
	 * 
	 * @param v
	 */
	@OnClick(R.id.rl_version)
	public void onBanbenhao(View v) {
		DebugToast.mustShow("查询版本号......");
		// The request runs through TaskFactory with a network-dialog proxy and a TaskRelationBind
		// on the Android service.
		Http_Config_Info http = new Http_Config_Info();
		TaskFactory.create(TaskFactory.DefaultHTTP)
				.setParameter(http.getFullUrlToString())
				.setOnFinishListen(new GsonParse<Data_Config_Info>() {
					@Override
					public void onFinish(GsonParse<Data_Config_Info> parse) {
						switch (parse.getStatus()) {
						case SUSSCESS:// 成功
							// The config is cached and RECEIVE_XIAOQU_CONFIG is sent on every
							// success, even when no update is flagged.
							MemoryCache.getInstance().saveXiaoquConfigInfo(
									parse.getGson());
							TaskMessageCenter
									.send(TaskMessage.RECEIVE_XIAOQU_CONFIG);
							// Only is_update equal to 0 shows the up-to-date toast; any other
							// value shows nothing here.
							if (parse.getGson().result.version.is_update == 0) {
								DebugToast.mustShow("已经是最新版本");
							}
							break;
						default:
							DebugToast.mustShow("获取版本失败");
							break;
						}
					}
				}).requestProxy(new ProxyNetWorkDialog(v.getContext()))
				.setTaskRelation(new TaskRelationBind())
				.startTask(TaskServiceFactory.Service.Android);
	}

}
