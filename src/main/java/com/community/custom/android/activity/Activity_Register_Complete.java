/*
 * Finishes a new account's details. The user picks a community through Dialog_Choose_adress, then
 * a building and room through Dialog_FamilyPick, and types the owner name. The submit view checks
 * those three fields, then opens a full-screen popup that asks for a nickname and a referee.
 * Submitting the popup sends Http_Complete_info through TaskFactory. On success the returned data
 * becomes the current member in MemoryCache, push is set up, the main screen opens and this
 * activity finishes. groupType and beanFamilyItem carry the two picks between these steps, and
 * picking a different community clears the room pick.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.atask.data.BeanFamilyItem;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.utils.init.SimpleJpushInit;

import com.community.custom.android.R;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.Data_Complete_info;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Complete_info;
import com.community.custom.android.service.CustomMemberCtr;
import com.community.custom.android.utils.CustormToast;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.utils.popup.CustomSelectPopupWindow;
import com.community.custom.android.views.custorm.SMSCodeTimer;
import com.umeng.analytics.MobclickAgent;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog_CustomAppPopup;

public class Activity_Register_Complete extends AppSuperAutoActivity implements View.OnClickListener {

	private EditText usernameEt;   // 户主名

	private SMSCodeTimer codeTimeCount;

	private TextView communityNameTv,roomTv,roomTvnum;
	private LinearLayout room_lay;

	 private  WheelLevelTwoDialog_CustomAppPopup wheelLevelTwoDialog;


	private CustomMemberCtr memberCtr;
	private CustomSelectPopupWindow commnuityPopup;
	private CustomSelectPopupWindow roomPopup;
	private String roomId;
	private EditText et_referee,et_name;
	/**
	 * -1 means no community has been picked yet; the room row refuses to open while it is -1, and
	 * once set it is passed to Dialog_FamilyPick to choose which rooms are offered.
	 */
	private int groupType=-1;	// 用来记录小区是否选择
	/**
	 * Set only by the room pick callback and reset to null by CommnuitySelectScrollListener, so it
	 * always matches the room shown in roomTv and roomTvnum; its xiaoqu_family_id is what gets
	 * submitted.
	 */
	private BeanFamilyItem beanFamilyItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_complete_info);
		initTitle();
		initView();
		((TextView)findViewById(R.id.titleNameTvId)).setText("信息完善");
		findViewById(R.id.backIvId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SimulationEvent.onBack();
			}
		});
	}

	private void initTitle() {
		setTitle("完善资料");
	}

	private void initView() {
		communityNameTv = (TextView) findViewById(R.id.communityNameTvId);
		room_lay=(LinearLayout)findViewById(R.id.room_lay);
		communityNameTv.setOnClickListener(this);
		roomTv=(TextView)findViewById(R.id.roomTvId) ;
		roomTvnum=(TextView)findViewById(R.id.roomTvnum) ;
		room_lay.setOnClickListener(this);
		usernameEt=(EditText)findViewById(R.id.usernameEtId) ;
		usernameEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				usernameEt.setCursorVisible(true);
			}
		});

		findViewById(R.id.register_down).setOnClickListener(this);
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.communityNameTvId: // 选择小区
			new Dialog_Choose_adress(this, R.style.dialog_fullscreen_havetitle_animleftright).setOnResult(new Dialog_Choose_adress.OnResult() {
				@Override
				public void getString(String s,int type) {
					// Only a change of type clears the room fields, so picking the same community
					// again keeps the current room: going from 3 to 3 keeps it, from 3 to 5 clears
					// it.
					if (type != groupType) {
						new CommnuitySelectScrollListener().selectType(type);
					}
					// Assigned after the comparison above so the old value is still available to
					// detect the change.
					groupType=type;
					communityNameTv.setText(s);
					communityNameTv.setTag(s);
					communityNameTv.setTextColor(getResources().getColor(R.color.textcolor_grey));

				}
			});

			break;


		case R.id.register_down: // 检查并弹出完善信息框
			checkRegister(view);
			break;


		case R.id.room_lay: // 楼号房间号
			// groupType is still -1 until the community callback has run at least once.
			if (groupType>-1) {

				Dialog_FamilyPick dia=new Dialog_FamilyPick(this,R.style.dialog_fullscreen_havetitle_animleftright,groupType);
				dia.tv_title.setText("选择楼号房间号");
				DebugToast.show("" + groupType);


				dia.setName(roomTv.getText().toString());
				// If roomTvnum still carries the prompt string as its text, the dialog gets an
				// empty number instead of treating the prompt as a room.
				if(roomTvnum.getText().toString().equals("选择您的楼号房间号"))
				{
					dia.setNumber("");
				}
				else
				{
					dia.setNumber(roomTvnum.getText().toString());
				}

				dia.setOnSelectItem(new Dialog_FamilyPick.OnSelectItem() {
					@Override
					public void onSelect(BeanFamilyItem item) {

						roomTv.setTextColor(getResources().getColor(R.color.textcolor_grey));
						roomTv.setText(""+item.floor);
						roomTvnum.setText(""+item.room);

						// Kept for the submit step, which reads its xiaoqu_family_id.
						beanFamilyItem = item;


					}
				});
			}
			else
			{
				DebugToast.mustShow("请先选择小区");
			}

			break;


		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The page name here must match the one in onPause so the analytics page start and end
		// pair up.
		MobclickAgent.onPageStart("RegisterMobileActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterMobileActivity");
		MobclickAgent.onPause(this);
	}



    /**
     * Checks community, then room, then owner name, stopping at the first failure with a toast.
     * The prompt strings count as empty, just like blank text. Only when all three pass is the
     * nickname popup built, shown centred over v with the window dimmed to half opacity, and
     * restored to full opacity on dismiss.
     */
    private void checkRegister(final View v) {
		String communityName = communityNameTv.getText().toString();
		String room = roomTv.getText().toString();
		final String ownername = usernameEt.getText().toString();
		if (StringUtils.isEmptyString(communityName)||communityNameTv.getText().toString().equals("选择小区")) {
			CustormToast.showToast("请选择小区名");
			return;
		}
		// Emptiness is tested on roomTv but the prompt on roomTvnum, because after a community
		// change roomTv is blanked and roomTvnum shows the prompt only as a hint.
		if (StringUtils.isEmptyString(room)||roomTvnum.getText().toString().equals("选择您的楼号房间号")) {
			CustormToast.showToast("请选择房间号");
			return;
		}
		if (StringUtils.isEmptyString(ownername)) {
			CustormToast.showToast("户主名不能为空");
			return;
		}

		// 弹框
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.register_complete_down, null);
		et_referee = (EditText) popupView .findViewById(R.id.et_referee);
		et_name= (EditText) popupView .findViewById(R.id.et_name);
		ImageView iv_back=(ImageView)popupView.findViewById(R.id.iv_back);
		Button btn = (Button) popupView.findViewById(R.id.registerBtnId);


		// 声明一个弹出框，参数分别为view、宽度、高度
		final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);

		// 设置弹出框可获取焦点
		popupWindow.setFocusable(true);
		// The popup needs a background drawable so that touching outside it or pressing back can
		// dismiss it on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.5f);// 屏幕透明度0.0-1.0 1表示完全不透明
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);// 屏幕透明度0.0-1.0 1表示完全不透明
			}
		});

		//返回
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SimulationEvent.onBack();
			}
		});



		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the nickname is required; the referee text is sent as typed, even when
				// empty.
				if (et_name.getText().toString().length()<=0)
				{
					DebugToast.mustShow("请输入昵称");
				}
				else
				{
					Http_Complete_info info = new Http_Complete_info();
					info.owner_name = usernameEt.getText().toString();
					// beanFamilyItem is set and cleared together with the room text fields, so the
					// room check in checkRegister is what keeps it from being null here.
					info.xiaoqu_family_id = "" + beanFamilyItem.xiaoqu_family_id;
					info.nickname = et_name.getText().toString();

					// The user id comes from the member already cached in MemoryCache, so one must
					// exist before this screen is submitted.
					info.user_id = "" + MemoryCache.getInstance().getCurrentMember()
							.getUser_id();

					info.referee = et_referee.getText().toString();
					// The request URL is built from info's fields, the reply is parsed into
					// Data_Complete_info by the GsonParse listener, and a ProxyNetWorkDialog bound
					// to this activity wraps the request.
					TaskFactory.create(TaskFactory.DefaultHTTP)
							.setParameter(info.getFullUrlToString())
							.setOnFinishListen(new GsonParse<Data_Complete_info>() {
								@Override
								public void onFinish(GsonParse<Data_Complete_info> dataGsonParse) {
									switch (dataGsonParse.getStatus()) {
										case SUSSCESS:
											Data_Complete_info info = dataGsonParse.getGson();
											// 提交成功
											CustomAppMember member = new CustomAppMember();
											member.setUser_id(info.result.user_id);  // 用户id
											member.setBaike_url(info.result.baike_url);
											member.setOwner_name(info.result.owner_name); // 户主名
											member.setNickname(info.result.nickname);  // 昵称
											member.setMobile(info.result.mobile);  // 电话
											member.setXiaoqu_family_id(info.result.xiaoqu_family_id);   // 房子id
											member.setXiaoqu_id(info.result.xiaoqu_id);     // 小区id

											MemoryCache.getInstance().setCurrentMember(member);


											DebugToast.mustShow("完成");

											// Push setup runs after the new member is cached.
											// setResult comes before finish so that the caller
											// receives RESULT_OK.
											SimpleJpushInit.jPushInit(Activity_Register_Complete.this);
											Activity_Register_Complete.this.setResult(RESULT_OK);
											IntentUtils.gotoMain(Activity_Register_Complete.this);
											Activity_Register_Complete.this.finish();
											break;
										default:
											// Any status other than success shows the server
											// message and leaves the popup open so the user can
											// try again.
											DebugToast.mustShow(dataGsonParse.getMessage());
											break;
									}
								}
							})
							.requestProxy(new ProxyNetWorkDialog(Activity_Register_Complete.this))
							.setTaskRelation(new TaskRelationBind())
							.startTask(TaskServiceFactory.Service.Android);


				}

			}
		});

	}

    /**
     * Changes the alpha of the whole activity window: 0.5 while a popup is showing, and back to 1
     * when it is dismissed.
     */
    private void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

	/**
	 * Called when the community type changes. It wipes the room pick so that a room from the old
	 * community cannot be submitted with the new one.
	 */
	class CommnuitySelectScrollListener implements CustomSelectScrollListener {


		public CommnuitySelectScrollListener() {

		}

		@Override
		public void selectType(int index) {
			beanFamilyItem = null;
			roomTv.setText("");
			roomTvnum.setText("");
			// The text is blanked and the prompt moved into the hint, which is why the prompt
			// comparison in checkRegister alone would not catch this state.
			roomTvnum.setHint("选择您的楼号房间号");
			roomTvnum.setHintTextColor(getResources().getColor(R.color.textcolor_grey));

		}
	}

	private void loadData(int requestType) {
		dialog.show();
	}




}
