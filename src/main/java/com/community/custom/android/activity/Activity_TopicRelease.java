/*
 * Runs a topic-posting screen and keeps an unfinished draft between visits. The title, body and
 * picked photos are saved to DataShare as they change, and they are read back in onCreate when
 * there is no saved state. The topic-class grid loads asynchronously and fills typeAdapter. Taps
 * on the grid set current_index, which onSubmit needs before it will send. onSubmit hands the
 * photos and a Http_Topic_Add to HttpSweets, and on success it clears the draft and broadcasts a
 * refresh of the square page.
 */
package com.community.custom.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.android.share.DataShare.Data;
import app.project.data.constant.HttpValue;

import circleindicatorsample.GalleryDialog;

import com.cn.beldelix.keyboardInputView.FaceViwPage;
import com.community.custom.android.R;
import com.community.custom.android.adapter.PhotoGridManager;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.request.Data_Class_List;
import com.community.custom.android.request.Data_Topic_Detail;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Topic_Add;
import com.community.custom.android.request.MYHttpUrl;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.MemoryCache.AsyncGetData;
import com.community.custom.android.utils.popup.SelectTypePopupWindow;
import com.community.custom.android.views.dialog.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.lxz.photopicker.camera.PhotoPickManger;
import me.lxz.photopicker.camera.PhotoPickManger.Mode;
import me.lxz.photopicker.camera.PhotoPickManger.OnPhotoPickFinsh;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.myjava.reflection.SerialbleTools;

import utils.android.tools.debug.DebugToast;

public class Activity_TopicRelease extends AppSuperAutoActivity {

	@ViewInject(R.id.tv_action)
	public TextView tv_action;

	@ViewInject(R.id.backIvId)
	public TextView backIvId;

	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;

	@ViewInject(R.id.et_title)
	public EditText et_title;

	@ViewInject(R.id.et_content)
	public EmojiconEditText et_content;

	@ViewInject(R.id.tv_left)
	public TextView tv_left;

	@ViewInject(R.id.gv_emoji)
	public FaceViwPage faceviewpage;

	@ViewInject(R.id.gv_phone)
	public GridView gv_phone;

	@ ViewInject(R.id.gv_type)
	public GridView gv_type;

	private PhotoGridManager photoGridManager;

   PhotoPickManger pickManger;
	@OnClick(2131297391)
	public void onBack(View v) {
		finish();

	}

	/**
	 * Toggles the emoji panel; when the panel opens, the soft keyboard is hidden so the two do not
	 * overlap.
	 */
	@OnClick(R.id.iv_emoji)
	public void onEmoji(View v) {
		if (faceviewpage.getVisibility() == View.VISIBLE) {
			faceviewpage.setVisibility(View.GONE);
		} else {

			faceviewpage.setVisibility(View.VISIBLE);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
		}
	}

	/**
	 * Tapping the body field hides the emoji panel so the keyboard can take its place.
	 */
	@OnClick(R.id.et_content)
	public void onCheckEditText(View v) {
		faceviewpage.setVisibility(View.GONE);
	}

	/**
	 * Checks run in order: the class list must have loaded (typeAdapter set), a class must be
	 * selected, and the selected index must still be valid in the list; any failure shows a toast
	 * and sends nothing.
	 */
	@OnClick(R.id.tv_action)
	public void onSubmit(final View v) {
		Http_Topic_Add http_Topic_Add = new Http_Topic_Add();
		if(typeAdapter == null){
			DebugToast.mustShow("加载数据失败,请重新加载页面");
			return;
		}
		if(current_index == -1){
			DebugToast.mustShow("请选择话题类型");
			return ;
		}
		try {
			http_Topic_Add.addParams_class(typeAdapter.data_class_list.result.get(current_index).id);
		} catch (Exception e) {
			e.printStackTrace();
			DebugToast.mustShow("请先选择类别");
			return ;
		}
		http_Topic_Add.content = et_content.getText().toString();

		http_Topic_Add.user_id = MemoryCache.getInstance().getCurrentMemeberId();
		http_Topic_Add.subject = et_title.getText().toString();

		// HttpSweets uploads the picked photos first and passes the uploaded-image string to
		// onSure, which writes it into the request before the topic is posted.
		new  HttpSweets().setImageFiles(pickManger.getSelectsPhotos()).setUrl(http_Topic_Add)
				.setUnCheckView(v).setDialog(LoadingDialog.createLoadingDialog(this)).setOnImageUpload(new HttpSweets.OnImageUpload() {

					@Override
					public void onSure(MYHttpUrl url, String images) {
					  ((Http_Topic_Add)url).images = images;
					}
				}).setOnFinishListen(new GsonParse<Data_Topic_Detail>() {

					@Override
					public void onFinish(GsonParse<Data_Topic_Detail> parse) {

						switch (parse.getStatus()) {
						case SUSSCESS:
							DebugToast.mustShow("发布话题成功");
							finish();

							// Tells listeners to reload the square page filtered by this user and
							// class, for example ...?user_id=12&class=3.
							TaskMessageCenter.send(
									TaskMessage.REFRESH_SQUARE_URL,
									HttpValue.getInstatce().web_topic_index
											+ "?user_id="
											+ MemoryCache.getInstance()
													.getCurrentMember()
													.getUser_id() + "&class="+typeAdapter.data_class_list.result.get(current_index).id);
							
							// Empties the draft keys so the next visit starts blank.
							DataShare.save(Data.pro_topicRelease_title, "");
							DataShare.save(Data.pro_topicRelease_content, "");
							DataShare.save(Data.pro_topicRelease_imgs,"");
							
							break;
						default:
							DebugToast.mustShow(parse.getMessage());
							break;
						}

					}

				}).start();

	}

	/**
	 * Picker results are forwarded so pickManger can deliver the chosen files to its
	 * OnPhotoPickFinsh callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pickManger.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * current_index is saved with the picker state; onCreate reads it back only when a saved
	 * bundle exists.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		pickManger.onSaveInstanceState(outState);
		outState.putInt("current_index", current_index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topickrelease);
		ViewUtils.inject(this);
		toolbar.setVisibility(View.GONE);
		titleNameTvId.setText("话题发布");
		tv_action.setVisibility(View.VISIBLE);
		backIvId.setVisibility(View.GONE);
		tv_left.setVisibility(View.VISIBLE);

		tv_action.setText("发布");
		tv_action.setTextColor(0xff3babb3);

		tv_left.setTextColor(0xff3babb3);
		tv_left.setText("取消");
		tv_left.setTextSize(16);

		faceviewpage.setVisibility(View.GONE);
        
		faceviewpage.setEditText(et_content);
		
		// Every keystroke writes the whole body to the draft store; the title watcher below does
		// the same for the title.
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				DataShare.save(Data.pro_topicRelease_content, s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		et_content.setUseSystemDefault(true);
		
		et_title.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				DataShare.save(Data.pro_topicRelease_title, s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// The watchers are already attached, so restoring the draft text writes the same value
		// straight back to the store.
		et_title.setText(DataShare.get(Data.pro_topicRelease_title));
		et_content.setText(DataShare.get(Data.pro_topicRelease_content));
		tv_action.setTextSize(16);

		initClass();
		
		
		// onCreate passes savedInstanceState to the picker so it can rebuild its selection after
		// the activity is recreated.
		pickManger = new PhotoPickManger("pick", this, savedInstanceState, new OnPhotoPickFinsh() {

			@Override
			public void onPhotoPick(List<File> list) {
				// pickManger is built before photoGridManager, so this guard skips any callback
				// that arrives before the grid exists.
				if (photoGridManager != null) {
					 try {
						files = pickManger.getSelectsPhotos();
						// The selected file list is serialized to Base64 so the draft photos
						// survive a restart; if this fails, it is only logged and the grid still
						// refreshes.
						String values = SerialbleTools.writeObjectByBase64(files);
						DataShare.save(Data.pro_topicRelease_imgs, values);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					photoGridManager.getAdapter().notifyDataSetChanged();
				}
			}
		});
		
		// The value 8 here is the same cap used below when the number of pickable photos is
		// computed.
		photoGridManager = new 	PhotoGridManager(gv_phone, pickManger, 8, 4);
		photoGridManager.setDrawableAdd(R.drawable.addphoto);
		photoGridManager.setDrawableDel(R.drawable.evaluate_del_photo);
		photoGridManager
		.setOnItemAddAction(new PhotoGridManager.OnItemAction() {

			@Override
			public void onItemAciton(PhotoGridManager manager) {
				SelectTypePopupWindow.getInstance().startDialog(
						Activity_TopicRelease.this,
						getWindow().getDecorView(),
						new CustomSelectScrollListener() {

							@Override
							public void selectType(int id) {
								// Choice 1 opens the camera; any other choice opens the
								// multi-picker limited to the remaining slots, for example 8 - 3 =
								// 5 when three photos are already chosen.
								if (id == 1) {
									pickManger
											.start(Mode.SYSTEM_CAMERA);
								} else {
									pickManger.setReturnFileCount(8
											- files.size());
									pickManger.start(Mode.AS_WEIXIN_IMGCAPTRUE);
								}
							}

						}, R.string.share_picture_type_txt,
						GlobalUtils.getPopupCardData());
			}
		});
		photoGridManager.setOnItemDelAction(new PhotoGridManager.OnItemAction() {

			@Override
			public void onItemAciton(PhotoGridManager manager) {
				
			}
		});
		pickManger.flushBundle();
		// A recreated activity keeps the picker's own restored selection; a fresh start loads the
		// draft photos instead, and a failed read is logged and leaves the selection unchanged.
		if(savedInstanceState != null){
			
			current_index = savedInstanceState.getInt("current_index");
		}else{
			// restore the photos saved with the unfinished draft
			String files_temp = DataShare.get(Data.pro_topicRelease_imgs); 
			try{
			files = (List<File>) SerialbleTools.readObjectByBase64(files_temp);
			 pickManger.getSelectsPhotos().clear();
			 pickManger.getSelectsPhotos().addAll(files);
			 photoGridManager.getAdapter().notifyDataSetChanged();
			}catch(Exception e){
			 e.printStackTrace();					
			}
		}	
	}

	
	GalleryDialog galleryDialog  = new GalleryDialog(this);
	/**
	 * Fetches the topic classes through MemoryCache and fills the class grid once the data
	 * arrives.
	 */
	private void initClass() {
		
			MemoryCache.getInstance().getTopic_Class_List(new AsyncGetData<Data_Class_List>() {
				
				@Override
				public void get(Data_Class_List data) {
					typeAdapter = new TypeAdapter(data);
					
					// Posted to the view so that it runs after gv_type has been laid out and
					// getWidth() returns a real width.
					gv_type.post(new Runnable() {
						
						@Override
						public void run() {
							
							// Four columns share the width left after 45dp of spacing; for
							// example, at 1080px and density 3, (1080 - 135) / 4 = 236px per cell,
							// and each cell is 236x118.
							int width = (gv_type.getWidth() - (int) (45 * GlobalUtils
									.getDensity(gv_type.getContext()))) / 4;
							typeAdapter.width = width;
							gv_type.setAdapter(typeAdapter);
							gv_type.setOnItemClickListener(typeAdapter);
							try {
								// If the launching intent carries a "class" id, the matching entry
								// is preselected. This runs after onCreate returns, so a match
								// replaces any index restored from saved state. A missing or
								// non-numeric extra makes Integer.valueOf throw
								// NumberFormatException, which is caught here.
								String class_id = getIntent().getStringExtra("class");
								
								int cnt = typeAdapter.data_class_list.result.size();
								for(int i=0;i<cnt;i++){
									if(Integer.valueOf(class_id).equals(typeAdapter.data_class_list.result.get(i).id)){
													current_index = i;
										break;
									}
								}
								
									typeAdapter.notifyDataSetChanged();
								
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							
						}
					});
					
				}
			});
		
	}

	private TypeAdapter typeAdapter;
	/**
	 * Adapter for the class grid that also handles its clicks; the cell at current_index is drawn
	 * highlighted.
	 */
	public class TypeAdapter extends BaseAdapter implements
			OnItemClickListener {

		/**
		 * Cell width in pixels, set before the adapter is attached; cell height is half of it.
		 */
		public int width;
		private final Data_Class_List data_class_list;
	
		public TypeAdapter(Data_Class_List data_class_list) {
			this.data_class_list = data_class_list;
		}

		@Override
		public int getCount() {
			// Returns 0 when the list or its result is missing, so the grid shows no cells instead
			// of crashing.
			try {
				return data_class_list.result.size();
			} catch (Exception e) {
			 e.printStackTrace();
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is created on every call, and convertView is not reused.
			TextView tView = new TextView(Activity_TopicRelease.this);
			tView.setLayoutParams(new AbsListView.LayoutParams(width,  width / 2));
			tView.setBackgroundResource(R.drawable.round_gray_a0_emity);
			tView.setText(data_class_list.result.get(position).name);

			tView.setGravity(Gravity.CENTER);
			tView.setTextColor(Color.GRAY);

			if (position == current_index) {
				tView.setBackgroundResource(R.drawable.round_maintone);
				tView.setTextColor(Color.WHITE);
			}

			return tView;
		}

		/**
		 * Records the tapped class and redraws so that only that cell is highlighted.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			current_index = position;
			notifyDataSetChanged();
		}

	}

	/**
	 * -1 means no class is selected yet; onSubmit refuses to post while it is -1.
	 */
	public int current_index = -1;

	/**
	 * Current photo selection, kept in step with pickManger in onPhotoPick; its size sets how many
	 * more photos the picker may return.
	 */
	List<File> files = new  ArrayList<File>();

}
