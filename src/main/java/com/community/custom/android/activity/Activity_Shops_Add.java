/*
 * Lets the current member add a house. First a xiaoqu is picked, or preset from the member's
 * handled xiaoqu; then a floor and room in that xiaoqu are picked, and an owner name may be typed.
 * The action-bar submit button checks both picks and posts them with Http_User_Family_Add. On
 * success it records a statistics row, closes the screen and broadcasts user and house-list
 * refresh messages. xiaoquid and familyItem are the shared state: -1 and null mean "not chosen",
 * and changing the xiaoqu clears the room.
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
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.sqllite.bean.SQL_Statistics;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;

/**
 * 新增房屋
 */
public class Activity_Shops_Add extends AppSuperAutoActivity {

	@ViewInject(R.id.et_username)
	public EditText et_username;
	@ViewInject(R.id.tv_xiaoqu)
	public TextView tv_xiaoqu;
	@ViewInject(R.id.tv_louhao)
	public TextView tv_louhao;

	/**
	 * Room chosen in the floor picker; null until chosen and reset whenever the xiaoqu changes,
	 * because its xiaoqu_family_id belongs to one xiaoqu.
	 */
	BeanFamilyItem familyItem;

	/**
	 * -1 marks no xiaoqu chosen; both the room picker and the submit button stop with a toast
	 * while it holds -1.
	 */
	int xiaoquid = -1;

	@OnClick(R.id.layout_xiaoqu)
	public void onSelect1(View v) {

		new Dialog_Select_Xiaoqu(Activity_Shops_Add.this)
				.setOnGetXiaoQu(new Dialog_Select_Xiaoqu.OnGetXiaoQu() {
					@Override
					public void get(Dialog_Select_Xiaoqu dialog, int xiaoquId, String xiaoquName) {
						xiaoquid = xiaoquId;
						tv_xiaoqu.setText(xiaoquName);
						// The earlier room belongs to the old xiaoqu, so it is dropped and the
						// room field goes back to its prompt, forcing a new pick before submit.
						familyItem = null;
						tv_louhao.setText("");
						tv_louhao.setHint("请选择您的楼号和房间号");
						dialog.dismiss();
					}
				}).show();

	}

	@OnClick(R.id.layout_louhao)
	public void onSelect2(View v) {
		// The room picker is built with the xiaoqu id to load its list, so it is blocked until one
		// is set.
		if (xiaoquid == -1) {
			DebugToast.mustShow("请先选择小区");
			return;
		}
		new Dialog_FamilyPick(Activity_Shops_Add.this,
				R.style.dialog_fullscreen_havetitle_animleftright, xiaoquid)
				.setTitle("选择楼号").setOnSelectItem(new Dialog_FamilyPick.OnSelectItem() {
					@Override
					public void onSelect(BeanFamilyItem t) {
						familyItem = t;
						// The label joins floor and room with one space, e.g. floor "3" and room
						// "201" show as "3 201".
						tv_louhao.setText(familyItem.floor + " "
								+ familyItem.room);
						tv_louhao.setTextColor(getResources().getColor(
								R.color.textcolor_31));
					}
				});
	}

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
		// A positive handled xiaoqu id presets the xiaoqu, so the user can go straight to the room
		// picker; zero or less leaves xiaoquid at -1.
		if (MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id() > 0) {
			xiaoquid = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
			String name = MemoryCache.getInstance().getXiaoquConfigInfoXiaoquName(xiaoquid);
			tv_xiaoqu.setText(name);
			tv_xiaoqu.setTextColor(getResources().getColor(R.color.textcolor_31));
		}
		setActionText("提交").setVisibility(View.VISIBLE);
		getActionText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (xiaoquid == -1) {
					DebugToast.mustShow("请选择小区");
					return;
				}
				if (familyItem == null) {
					DebugToast.mustShow("请选择房号");
					return;
				}
				Http_User_Family_Add http = new Http_User_Family_Add();
				// Numeric ids are sent as strings by appending "".
				http.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id()+"";
				http.xiaoqu_id = xiaoquid+"";
				http.xiaoqu_family_id = familyItem.xiaoqu_family_id;
				// The owner name is sent as typed, including an empty string when left blank.
				http.owner_name = et_username.getText().toString();
				new HttpSweets().setUrl(http)
						.setUnCheckView(getActionText())
						.setDialog(
								HttpSweets.getNetProgressDialog(Activity_Shops_Add.this))
						.setOnFinishListen(
								new GsonParse<Data_User_Famile>() {
									@Override
									public void onFinish(
											GsonParse<Data_User_Famile> parse) {
										// Any status other than SUSSCESS shows the server's
										// message and keeps the screen open, so the user can
										// submit again.
										switch (parse.getStatus()) {
										case SUSSCESS:// 成功
											DebugToast.mustShow("新建房屋成功");
											SQLHelper_Statistics.save(new SQL_Statistics().setCla("Activity_register").setClick_source("").setScroll_to("").setType("view").setUrl("").setReserve("success"));
											finish();
											TaskMessageCenter.send(TaskMessage.UPDATA_USER);
											TaskMessageCenter.send(TaskMessage.REFRESH_HOUSE_LIST);
											// When the current member's room id is 0, the house
											// dialog is also told to refresh.
											if(MemoryCache.getInstance().getCurrentMember().getRoom().getId()==0){
												TaskMessageCenter.send(TaskMessage.REFRESH_HOUSE_DIALOG);
											}
											break;
										default:
											DebugToast.mustShow(parse
													.getMessage());
											break;
										}
									}
								}).start();
			}
		});
	}

}
