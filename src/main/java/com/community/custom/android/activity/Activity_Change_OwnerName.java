/*
 * Lets the user change the owner's name shown on their account. The submit action text rejects an
 * empty field. Otherwise it sends an Http_UserModify with update_info "owner_name", the typed
 * name, an empty head_image and the current nickname, user id and family id from MemoryCache. The
 * "$.result" part of the reply becomes a CustomAppMember that replaces the cached member.
 * RECEIVE_USER is then broadcast, the user-modify screen opens with the returned user id, and this
 * screen closes; on failure the server message is shown and the screen stays open.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_UserModify;
import com.community.custom.android.utils.CustormToast;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class Activity_Change_OwnerName extends AppSuperAutoActivity{


	/**
	 * Shares its view id with the nickname screen; it is filled by ViewUtils.inject in onCreate.
	 */
	@ViewInject(R.id.chang_nick_edt)
	private EditText chang_nick_edt;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;


	@OnClick({R.id.chang_nick_edt})
	public void Chang_nick_edt(View v) {

		// Tapping the field makes its cursor visible.
		chang_nick_edt.setCursorVisible(true);

	}
	@OnClick({R.id.iv_back})
	public void iv_back(View v) {

		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_owner);
		setTitle("修改姓名");
		// Runs after setContentView so the annotated views and click handlers can be bound.
		ViewUtils.inject(this);
		setActionText("提交").setVisibility(View.VISIBLE);
		getActionText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (StringUtils.isEmptyString(chang_nick_edt.getText().toString())){
					CustormToast.showToast("请输入要修改的姓名");
				}else{
					Http_UserModify request = new Http_UserModify();
					// The cached nickname is resent unchanged alongside the new name.
					request.nickname = MemoryCache.getInstance().getCurrentMember().getNickname();
					request.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
					request.head_image = "";
					request.xiaoqu_family_id = "" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
					// Selects the owner name as the field this request changes.
					request.update_info = "owner_name";
					request.owner_name = chang_nick_edt.getText().toString();


					TaskFactory.create(TaskFactory.DefaultHTTP)
							.setParameter(request.getFullUrlToString())
							.setOnFinishListen(new GsonParse<CustomAppMember>("$.result") {
								@Override
								public void onFinish(GsonParse<CustomAppMember> parse) {
									switch (parse.getStatus()) {
										case SUSSCESS:
											// Replacing the cache before broadcasting RECEIVE_USER
											// lets listeners read the updated name from
											// MemoryCache.
											MemoryCache.getInstance().setCurrentMember(parse.getGson());
											TaskMessageCenter.send(TaskMessage.RECEIVE_USER);
											IntentUtils.gotoModify_user(Activity_Change_OwnerName.this, "" + parse.getGson().getUser_id());
											Activity_Change_OwnerName.this.finish();
											break;

										default:
											// Shows the reply's message and leaves the screen open
											// with the typed name.
											DebugToast.mustShow(parse.getMessage());
											break;
									}
								}
							})
							.startTask(TaskServiceFactory.Service.Android);
				}
			}
		});
	}
}
