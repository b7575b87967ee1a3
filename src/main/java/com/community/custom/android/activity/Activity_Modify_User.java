/*
 * Shows the signed-in member's profile and lets the user replace the head image. A TaskMessageSink
 * fills the fields from MemoryCache whenever RECEIVE_USER is sent, including once from onCreate,
 * and looks up the community name in the cached config. Tapping the head offers camera or gallery.
 * PhotoPickManger, which must receive onActivityResult and onSaveInstanceState, returns the pick,
 * HttpSweets uploads it, and a successful reply replaces the cached member and sends RECEIVE_USER
 * so the sink redraws. Other rows open separate screens for nickname, owner name and mobile
 * binding.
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
import com.community.custom.android.request.Http_ImageHead_Upload;
import com.community.custom.android.request.MYHttpUrl;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.popup.CustomSelectPopupWindow;
import com.community.custom.android.utils.popup.SelectTypePopupWindow;
import com.community.custom.android.views.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

import me.lxz.photopicker.camera.PhotoPickManger;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog_CustomAppPopup;

public class Activity_Modify_User extends AppSuperAutoActivity  implements View.OnClickListener{
	private CustomSelectPopupWindow commnuityPopup;
	private WheelLevelTwoDialog_CustomAppPopup wheelLevelTwoDialog;
	/**
	 * Created in onCreate from savedInstanceState; the lifecycle overrides below forward to it.
	 */
	public PhotoPickManger pickManger;
	@ViewInject(R.id.rl_head)
	public RelativeLayout rl_head;
	@ViewInject(R.id.civ_head)
	public CircleImageView civ_head;

	@OnClick(R.id.rl_name)
	public void rl_name(View view){
		IntentUtils.gotoChangeNick(this);
	}
	@OnClick(R.id.rl_username)
	public void rl_username(View view){

		IntentUtils.gotoChangeOwnerName(this);
	}

	@ViewInject(R.id.iv_name)
	public ImageView iv_name;
	@ViewInject(R.id.rl_name)
	public RelativeLayout rl_name;
	@ViewInject(R.id.tv_name)
	public TextView tv_name;

	private BeanFamilyItem beanFamilyItem;
	@ViewInject(R.id.iv_tel)
	public ImageView iv_mobile;
	@ViewInject(R.id.rl_mobile)
	public RelativeLayout rl_mobile;
	@ViewInject(R.id.tv_mobile)
	public TextView tv_mobile;

	@ViewInject(R.id.iv_xiaoqu)
	public ImageView iv_xiaoqu;
	@ViewInject(R.id.rl_xiaoqu)
	public RelativeLayout rl_xiaoqu;
	@ViewInject(R.id.tv_xiaoqu)
	public TextView tv_xiaoqu;
	@ViewInject(R.id.iv_room)
	public ImageView iv_room;
	@ViewInject(R.id.rl_room)
	public RelativeLayout rl_room;
	@ViewInject(R.id.tv_room)
	public TextView tv_room;

	@ViewInject(R.id.iv_arrow)
	public ImageView iv_arrow;
	@ViewInject(R.id.tv_username)
	public TextView tv_username;


	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;

	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	/**
	 * Set from the member's xiaoqu_family_id each time the sink refreshes.
	 */
	private String roomId;
		
	@OnClick(R.id.rl_head)
	public void onHeadIcon(View view){
		// Earlier picks are cleared first, because the upload sends every photo in
		// getSelectsPhotos, not just the new one.
		pickManger.getSelectsPhotos().clear();
		SelectTypePopupWindow.getInstance().startDialog(this, view, new CustomSelectScrollListener() {
			
			@Override
			public void selectType(int selectId) {
				// Choice 1 uses the camera; any other id uses the other pick mode.
				if(selectId==1){
					pickManger.start(PhotoPickManger.Mode.SYSTEM_CAMERA);
				}else {
					pickManger.start(PhotoPickManger.Mode.SYSTEM_IMGCAPTRUE);
				}
				
			}
		}, R.string.share_picture_type_txt,GlobalUtils.getPopupCardData());
	}
	
	/**
	 * Runs on each RECEIVE_USER message, whether it was sent from onCreate or after an upload, and
	 * rewrites every profile field from the cached member.
	 */
	public TaskMessageSink sink = new TaskMessageSink(){
		@Override
		public void receiver(Task task) {
			if(task.getTaskID()==TaskMessage.RECEIVE_USER){
				
				CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
				tv_name.setText(member.getNickname());
				roomId=member.getXiaoqu_family_id()+"";
				tv_mobile.setText(member.getMobile());
				// The room label is floor and room joined by one space; for example, floor 3 and
				// room 301 give "3 301".
				tv_room.setText(member.getRoom().getFloor()+" "+member.getRoom().getRoom());				
				tv_username.setText(member.getOwner_name());
				SimpleImageLoader.displayImage(MemoryCache.getInstance().getCurrentMember().getHead_image(), civ_head);
				// The config arrives through a callback; a null result leaves the community label
				// and groupType unchanged.
				MemoryCache.getInstance().getXiaoquConfigInfo(new MemoryCache.AsyncGetData<Data_Config_Info>() {

					@Override
					public void get(Data_Config_Info t) {
						if (t != null ) {
							CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
							int size = MemoryCache.getInstance().getXiaoquConfigInfo().result.xiaoqu_info.size();
							// The loop does not stop at a match, so the last entry whose xiaoqu_id
							// equals the member's handled id wins; when none match, groupType
							// stays -1.
							for(int i =0; i < size; i++){
								if(member.getHandleXiaoqu_id() == MemoryCache.getInstance().getXiaoquConfigInfo().result.xiaoqu_info.get(i).xiaoqu_id){
									groupType =member.getHandleXiaoqu_id();
									tv_xiaoqu.setText(MemoryCache.getInstance().getXiaoquConfigInfo().result.xiaoqu_info.get(i).xiaoqu_name);
								}
							}
						}
					}
				});
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the picker gets the camera or gallery result and can call onPhotoPick.
		pickManger.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the picker keep its state across recreation; it reads that state back from
		// savedInstanceState in onCreate.
		pickManger.onSaveInstanceState(outState);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the sink that onCreate registered, so the destroyed activity stops reacting to
		// RECEIVE_USER.
		sink.destroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change);
		ViewUtils.inject(this);
		// TODO 这里修改顶部标题显示
		setTitle("个人信息");
		// The nickname is display-only here; changing it goes through the rl_name screen.
		tv_name.setEnabled(false);
		// Registering comes before the send below so this sink can receive that first RECEIVE_USER
		// and fill the fields.
		sink.register();
		sink.send(TaskMessage.RECEIVE_USER);
		
		pickManger = new PhotoPickManger("pick", this, savedInstanceState, new PhotoPickManger.OnPhotoPickFinsh() {
			
			@Override
			public void onPhotoPick(List<File> files) {
				
				// The upload request carries the current member's user_id; the images come from
				// getSelectsPhotos, not from the files argument.
				final Http_ImageHead_Upload upload = new Http_ImageHead_Upload();
				upload.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
				
				new HttpSweets()
				.setUrl(upload)
				.setUnCheckView(findViewById(R.id.rl_head))
				.setImageFiles(pickManger.getSelectsPhotos())
				.setOnImageUpload(new HttpSweets.OnImageUpload() {
					
					// Receives the request and the uploaded image's full URL, and copies that URL
					// into head_image.
					@Override
					public void onSure(MYHttpUrl url, String fullImageUrl){
						// 可以修改参数
						Http_ImageHead_Upload head_Upload = (Http_ImageHead_Upload) url;
						head_Upload.head_image = fullImageUrl;
					}
				})
				.setOnFinishListen(new GsonParse<CustomAppMember>("$.result") {
					
					@Override
					public void onFinish(GsonParse<CustomAppMember> gsonParse) {
						super.onFinish(gsonParse);
						switch (gsonParse.getStatus()) {
						case SUSSCESS:
							// Success replaces the cached member, shows the new head at once, and
							// broadcasts RECEIVE_USER so registered sinks, this one among them,
							// reload the fields.
							MemoryCache.getInstance().setCurrentMember(gsonParse.getGson());
							SimpleImageLoader.displayImage(gsonParse.getGson().getHead_image(), civ_head);
							TaskMessageCenter.send(TaskMessage.RECEIVE_USER);
							break;

						default:
							// Any other status shows the server's message.
							DebugToast.mustShow(gsonParse.getMessage());
							break;
						}
						
					}
				}).start();
			}
		});
		pickManger.flushBundle();
	}
	
	@OnClick(R.id.backIvId)
	public void onBack(View view){
		SimulationEvent.onBack();
	}
	@OnClick(R.id.rl_mobile)
	public void onPhoneCheck(View view){
		IntentUtils.entryBindMobile(this);
	}
	
	// 小区ID
	private int groupType=-1;
	@OnClick(R.id.rl_xiaoqu)
	public void onAddress1(View view){
		onClick(view);
	}
	@OnClick(R.id.rl_room)
	public void onAddress2(View view){
		onClick(view);
	}
	
	@OnClick(R.id.bt_next)
	public void onSubmitClick(View view){
		// TODO 这里修改用户信息哦
		DebugToast.mustShow("修改资料成功");
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	class CommnuitySelectScrollListener  implements CustomSelectScrollListener {

		@Override
		public void selectType(int selectId ){
			// 这里如果选择了别的小区要把房间号变空
			tv_xiaoqu.setText(commnuityPopup.getGroupName());
			groupType = selectId;
			beanFamilyItem = null;
			tv_room.setText("");
			Log.d("debug", ""+commnuityPopup.getGroupId());
		}
	}

}
