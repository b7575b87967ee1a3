/*
 * Shows the signed-in member's profile and uploads a new head image as soon as one is picked.
 * Fields are filled by the sink's RECEIVE_USER handler, which onCreate triggers right after
 * registering. A successful upload stores the returned member in MemoryCache and sends
 * RECEIVE_USER again, so the same handler redraws the screen. The community name is found by
 * matching the member's handled community id against the cached config info.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.atask.data.BeanFamilyItem;
import app.project.utils.init.SimpleImageLoader;

import com.community.custom.android.R;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_UserModify;
import com.community.custom.android.request.MYHttpUrl;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.MemoryCache.AsyncGetData;
import com.community.custom.android.utils.popup.CustomSelectPopupWindow;
import com.community.custom.android.utils.popup.SelectTypePopupWindow;
import com.community.custom.android.views.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.media.camera.PhotoPickManger;
import org.jaltafen.utils.android.media.camera.PhotoPickManger.Mode;
import org.jaltafen.utils.android.media.camera.PhotoPickManger.OnPhotoPickFinsh;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog_CustomAppPopup;

@Deprecated
public class Activity_UserChange extends AppSuperAutoActivity implements View.OnClickListener{
        /**
         * Once a photo is picked, a modify request is built from the cached member's name, user id
         * and family id, with the uploaded image string as head_image. The reply is read from the
         * "$.result" path; failures are dropped without a message.
         */
        public PhotoPickManger pick = new PhotoPickManger(this).setIsCut(true).setOnPhotoPickFinsh(new OnPhotoPickFinsh() {
			
			@Override
			public void onPhotoPick(List<File> files) {
			      Http_UserModify modify =  new Http_UserModify();
			      modify.owner_name = MemoryCache.getInstance().getCurrentMember().getOwner_name();
			      modify.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			      modify.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id()+"";
			      
			      new HttpSweets().setUrl(modify).setImageFiles(files).setOnImageUpload(new HttpSweets.OnImageUpload() {
					
					@Override
					public void onSure(MYHttpUrl url, String values) {
					((Http_UserModify)url).head_image = values;
					}
				}).setOnFinishListen(new GsonParse<CustomAppMember>("$.result") {

				
					@Override
					public void onFinish(GsonParse<CustomAppMember> parse) {
						super.onFinish(parse);
						switch (parse.getStatus()) {
						case SUSSCESS:
							MemoryCache.getInstance().setCurrentMember(parse.getGson());
							SimpleImageLoader.displayImage(parse.getGson().getHead_image(), civ_head);
							// The sink handles this broadcast and refreshes every profile field
							// from the updated member.
							TaskMessageCenter.send(TaskMessage.RECEIVE_USER);
							break;
						default:
							
							break;
						}
					}
				}).start();
				
			}
		});

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	pick.onActivityResult(requestCode, resultCode, data);
	    }
	
		@OnClick(R.id.rl_head)
		public void onHeadIcon(final View view){
			// Choice 1 opens the camera; any other choice opens the system gallery picker.
			SelectTypePopupWindow.getInstance().startDialog(this, view, new CustomSelectScrollListener() {
				
				@Override
				public void selectType(int type) {
					if(type == 1){
						pick.start(Mode.SYSTEM_CAMERA);
					}else{
						pick.start(Mode.SYSTEM_IMGCAPTRUE);
					}
				}
			},R.string.share_picture_type_txt,GlobalUtils.getPopupCardData());
		}

	
	/**
	 * Pairs with sink.register() in onCreate so the sink stops receiving once the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sink.destroy();
	}

	@ViewInject(R.id.tv_name)
	public TextView tv_name;

	@ViewInject(R.id.rl_name)
	public RelativeLayout rl_name;

	@ViewInject(R.id.tv_room)
	public TextView tv_room;
	@ViewInject(R.id.rl_room)
	public RelativeLayout rl_room;

	@ViewInject(R.id.tv_mobile)
	public TextView tv_mobile;
	@ViewInject(R.id.rl_mobile)
	public RelativeLayout rl_mobile;

	@ViewInject(R.id.rl_head)
	public RelativeLayout rl_head;
	@ViewInject(R.id.civ_head)
	public CircleImageView civ_head;

	@ViewInject(R.id.backIvId)
	public TextView backIvId;

	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;

	@ViewInject(R.id.rl_xiaoqu)
	public RelativeLayout rl_xiaoqu;
	@ViewInject(R.id.tv_xiaoqu)
	public TextView tv_xiaoqu;

	@ViewInject(R.id.iv_arrow)
	public ImageView iv_arrow;
	@ViewInject(R.id.iv_name)
	public ImageView iv_name;
	@ViewInject(R.id.iv_tel)
	public ImageView iv_mobile;

	@ViewInject(R.id.iv_xiaoqu)
	public ImageView iv_xiaoqu;
	@ViewInject(R.id.iv_room)
	public ImageView iv_room;

	@OnClick(R.id.rl_mobile)
	public void onPhoneCheck(View view) {

		IntentUtils.entryBindMobile(this);
	}
	
	@OnClick(R.id.rl_room)
	public void onAddress1(View view){
		this.onClick(view);
	}
	@OnClick(R.id.rl_xiaoqu)
	public void onAddress2(View view){
		this.onClick(view);
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}


	private WheelLevelTwoDialog_CustomAppPopup wheelLevelTwoDialog ;

	private int groupType = -1;
	private String roomId;
	private BeanFamilyItem beanFamilyItem;
	private CustomSelectPopupWindow commnuityPopup;

	/**
	 * Applies a community choice from the popup: it shows the new name and records its id. It also
	 * clears the chosen room, because that room belonged to the previous community.
	 */
	class CommnuitySelectScrollListener implements CustomSelectScrollListener {

		@Override
		public void selectType(int id) {
			Activity_UserChange.this.tv_xiaoqu.setText(commnuityPopup.getGroupName());
			Activity_UserChange.this.groupType = id;
			beanFamilyItem = null;
			tv_room.setText("");
			Log.d("debug",""+commnuityPopup.getGroupId());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change);
		ViewUtils.inject(this);

		titleNameTvId.setText("用户信息修改");

		// Disabled so that the name cannot be changed on this screen.
		tv_name.setEnabled(false);

		// The sink must be registered before the message is sent, or this first fill would be
		// missed.
		sink.register();
		sink.send(TaskMessage.RECEIVE_USER);
	}

	public TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {

			switch (task.getTaskID()) {
			case TaskMessage.RECEIVE_USER:
				CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
				tv_name.setText(member.getOwner_name());
				// The family id is kept as a string.
				roomId = member.getXiaoqu_family_id() + "";
				tv_mobile.setText(member.getMobile());
				tv_room.setText(member.getRoom().getFloor()+" "+member.getRoom().getRoom());
				SimpleImageLoader.displayImage(MemoryCache.getInstance()
						.getCurrentMember().getHead_image(), civ_head);
				// Config info is read asynchronously; the loop does not break, so if several
				// entries share the id, the last match sets the name.
				MemoryCache.getInstance().getXiaoquConfigInfo(
						new AsyncGetData<Data_Config_Info>() {

							@Override
							public void get(Data_Config_Info data) {
								if (data != null) {

									CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
									int item_size = MemoryCache.getInstance()
											.getXiaoquConfigInfo().result.xiaoqu_info
											.size();
									for (int i = 0; i < item_size; i++) {
										if (member.getHandleXiaoqu_id() == MemoryCache
												.getInstance()
												.getXiaoquConfigInfo().result.xiaoqu_info
												.get(i).xiaoqu_id){
											groupType = member.getHandleXiaoqu_id();
											tv_xiaoqu
													.setText(MemoryCache
															.getInstance()
															.getXiaoquConfigInfo().result.xiaoqu_info
															.get(i).xiaoqu_name);
										}
									}
								}

							}
						});
			// RECEIVE_USER falls through to here, which only breaks.
			default:
				break;
			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Page-start and page-end analytics calls are paired across onResume and onPause.
		MobclickAgent.onPageStart("Activity_UserChange"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Activity_UserChange");
		MobclickAgent.onPause(this);
	}

	@OnClick(R.id.backIvId)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	/**
	 * The head image was already sent when it was picked; this only confirms with a toast and
	 * closes the screen.
	 */
	@OnClick(2131297201)
	public void onSubmitClick(View v) {
		DebugToast.mustShow("修改资料成功");
		finish();
	}


}
