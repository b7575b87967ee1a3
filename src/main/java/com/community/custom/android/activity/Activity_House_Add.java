/*
 * Lets the user add a house. They pick a xiaoqu, which defaults to the current member's xiaoqu
 * when its id is above zero, then pick a BeanFamilyItem from a Dialog_FamilyPick scoped to that
 * xiaoqu, and may type an owner name. The two choices live in xiaoquid and familyItem. Choosing a
 * new xiaoqu clears familyItem, so a room must always be re-picked for the current xiaoqu.
 * Submitting through the action text sends Http_User_Family_Add; on success the screen closes and
 * broadcasts refresh messages.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.atask.data.BeanFamilyItem;

import com.community.custom.android.R;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.request.Data_User_Famile;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_User_Family_Add;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;

public class Activity_House_Add extends AppSuperAutoActivity {

	@ViewInject(R.id.tv_xiaoqu)
	public TextView tv_xiaoqu;

	@ViewInject(R.id.tv_louhao)
	public TextView tv_louhao;

	@ViewInject(R.id.et_username)
	public EditText et_username;

	/**
	 * Stays null until a room is picked and is reset to null whenever the xiaoqu changes, so
	 * submit refuses a room from another xiaoqu.
	 */
	BeanFamilyItem familyItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_add);
		ViewUtils.inject(this);

		tv_xiaoqu.setText("请选择小区");

		setTitle("新增房屋");

		et_username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_username.setCursorVisible(true);
			}
		});

		/**
		 * 默认选中物业小区
		 */
		if (MemoryCache.getInstance().getCurrentMember().getXiaoqu_id() > 0) {
			// Only ids above zero count as a default; otherwise xiaoquid keeps its -1 initial
			// value and the placeholder text remains.
			xiaoquid = MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
			String name = MemoryCache.getInstance().getXiaoquConfigInfoXiaoquName(xiaoquid);
			tv_xiaoqu.setText(name);
			tv_xiaoqu.setTextColor(getResources().getColor(R.color.textcolor));
		}

		setActionText("提交").setVisibility(View.VISIBLE);;

		getActionText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order, xiaoqu then room, and -1 is the "nothing chosen" value
				// shared with onSelect1 and onSelect2.
				if (xiaoquid == -1) {
					DebugToast.mustShow("请选择小区");
				} else if (familyItem == null) {
					DebugToast.mustShow("请选择房号");
				} else {
					Http_User_Family_Add task = new Http_User_Family_Add();
					// Ids are sent as strings by concatenating with an empty string, e.g. xiaoquid
					// 12 becomes "12".
					task.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
					task.xiaoqu_id = "" + xiaoquid;
					task.xiaoqu_family_id = familyItem.xiaoqu_family_id;
					// The owner name is sent as typed, with no check, so it may be empty.
					task.owner_name = et_username.getText().toString();
					HttpSweets sweets = new HttpSweets();
					sweets.setUrl(task).setUnCheckView(getActionText())
							.setDialog(HttpSweets.getNetProgressDialog(Activity_House_Add.this))
							.setOnFinishListen(new GsonParse<Data_User_Famile>() {

								@Override
								public void onFinish(GsonParse<Data_User_Famile> task) {
									switch (task.getStatus()) {
									case SUSSCESS:

										DebugToast.mustShow("新建房屋成功");
										// The activity finishes first, then the messages tell
										// other listeners to reload the user and the house list.
										Activity_House_Add.this.finish();

										TaskMessageCenter.send(TaskMessage.UPDATA_USER);
										TaskMessageCenter.send(TaskMessage.REFRESH_HOUSE_LIST);

										// REFRESH_HOUSE_DIALOG is sent only when the current
										// member's room id is 0.
										if (MemoryCache.getInstance().getCurrentMember().getRoom().getId() == 0) {
											TaskMessageCenter.send(TaskMessage.REFRESH_HOUSE_DIALOG);
										}

										break;
									// Any status other than success just shows the message carried
									// by the response.
									default:
										DebugToast.mustShow(task.getMessage());
										break;
									}
								}
							}).start();
				}

			}
		});
	}

	/**
	 * Initialized at construction, so it is already -1 before onCreate reads or overwrites it.
	 */
	int xiaoquid = -1;

	/**
	 * 选择小区
	 */
	@OnClick(R.id.tv_xiaoqu)
	public void onSelect1(View v) {
		new Dialog_Select_Xiaoqu(this).setOnGetXiaoQu(new Dialog_Select_Xiaoqu.OnGetXiaoQu() {

			@Override
			public void get(Dialog_Select_Xiaoqu dialog, int xiaoquID, String xiaoquNAME) {
				xiaoquid = xiaoquID;
				tv_xiaoqu.setText(xiaoquNAME);

				// A new xiaoqu invalidates the previous room, so the room label is cleared back to
				// its hint.
				familyItem = null;

				tv_louhao.setText("");
				tv_louhao.setHint("请选择您的楼号和房间号");
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 选择房号
	 */
	@OnClick(R.id.tv_louhao)
	public void onSelect2(View v) {

		// The room picker needs a xiaoqu id, so it is blocked until one is chosen.
		if (xiaoquid == -1) {

			DebugToast.mustShow("请先选择小区");

		} else {
			new Dialog_FamilyPick(this, R.style.dialog_fullscreen_havetitle_animleftright, xiaoquid).setTitle("选择楼号")
					.setOnSelectItem(new Dialog_FamilyPick.OnSelectItem() {

						@Override
						public void onSelect(BeanFamilyItem item) {

							familyItem = item;

							// Shows the picked room as floor and room separated by a space, e.g.
							// "3 502".
							tv_louhao.setText(item.floor + " " + item.room);

							tv_louhao.setTextColor(getResources().getColor(R.color.textcolor));

						}
					});
		}

	}

}
