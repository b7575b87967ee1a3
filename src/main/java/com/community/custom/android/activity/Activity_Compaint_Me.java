/*
 * Collects one feedback entry and submits it: typed text when the check box is ticked, otherwise a
 * voice clip recorded while the record button is held, plus up to four photos and a phone number.
 * The recorder's file path is the shared state that ties the parts together, since recording,
 * playback, validation, upload and state saving all read `recorder.getFilePath()`. `onCreate`
 * builds the photo picker before `initView`, because the grid adapter counts the picker's photos,
 * and `initView` creates the recorder before `deleteFile` clears any earlier clip. A successful
 * upload closes this screen, opens the complaint list and broadcasts a list-refresh message.
 */
package com.community.custom.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.adapter.PhotoGridManager;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.request.Data_Complaint_Detail;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Complaints_Me_Orders;
import com.community.custom.android.utils.Const;
import com.community.custom.android.utils.CustormToast;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.utils.mp3Encode.Mp3EncodeClient;
import com.community.custom.android.utils.popup.SelectTypePopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.lxz.photopicker.camera.PhotoPickManger;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;

/**
 * 投诉提交
 * 
 */
public class Activity_Compaint_Me extends AppSuperAutoActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	@ViewInject(R.id.titleNameICId)
	private TextView titleNameICId;
	private CheckBox repairsCB;
	private EditText contentEt;
	private Button recordBtn;
	private EditText mobileEt;
	private GridView gridview;
	private SelectWorkGridAdapter adapter;
	private LinearLayout payBgLL;
	private Dialog imageDialog;
	/**
	 * Tapping an existing photo cell opens this gallery on the picker's selected files, starting
	 * at the tapped position.
	 */
	private GalleryDialog galleryDialog = new GalleryDialog(this);

	private MediaPlayer mMediaPlayer;
	private int mPlayCurrentPosition;
	private boolean mPlayState;
	private Mp3EncodeClient recorder;
	private File recorderFile;
	/**
	 * Recording states: a press moves RECORD_NO or RECORD_ED to RECORD_ING, and a release moves
	 * RECORD_ING to RECORD_ED; the checks stop a second start or a stray stop.
	 */
	private final static int RECORD_NO = 0;
	private final static int RECORD_ING = 1;
	private final static int RECORD_ED = 2;
	private int record_State = RECORD_NO;
	private String path;

	private ImageView tryIv;
	private TextView tryTv;

	/**
	 * Mirrors the check box; it is saved with the instance state so text or voice mode can be
	 * re-applied after recreation.
	 */
	private boolean isCheck;
	private int checkType;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	@OnClick(R.id.iv_back)
	public void iv_back(View view) {
		this.finish();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		pickManger.onSaveInstanceState(outState);
		// The clip is saved only if its file exists and is non-empty, so an empty file is not
		// restored into the recorder later.
		recorderFile = new File(recorder.getFilePath());
		if (recorderFile.exists() && recorderFile.length() > 0) {
			outState.putSerializable("recorderFile", recorderFile);
		}
		outState.putBoolean("isCheck", isCheck);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pickManger.onActivityResult(requestCode, resultCode, data);
	}

	private PhotoGridManager photoGridManager;
	private PhotoPickManger pickManger;
	private Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_me);
		// The picker must exist before `initView`, because the grid adapter's `getCount` reads its
		// selected photos; after a pick the callback redraws the photo grid.
		pickManger = new PhotoPickManger("pick", this, savedInstanceState, new PhotoPickManger.OnPhotoPickFinsh() {
			@Override
			public void onPhotoPick(List<File> files) {
				if (photoGridManager != null) {
					photoGridManager.getAdapter().notifyDataSetChanged();
				}
			}
		});
		// This is a static field, so the limit of 4 is also what any other code reading `Const`
		// sees after this screen opens.
		Const.PICK_MAX_COUT = 4;

		context = this;
		setTitle("意见反馈");
		initView();
		// Injection runs after `initView` and binds the title view, the back image and the
		// `@OnClick` back handler.
		ViewUtils.inject(this);
		// Removes any earlier recording so a new form does not carry over an old clip; the
		// recorder is created in `initView`, so this must come after it.
		deleteFile();
		mobileEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		mobileEt.setInputType(InputType.TYPE_CLASS_NUMBER); // 设置数字键盘
		photoGridManager = new PhotoGridManager(gridview, pickManger, 4, 4);
		photoGridManager.setDrawableAdd(R.drawable.addphoto);
		photoGridManager.setDrawableDel(R.drawable.evaluate_del_photo);
		// The add cell opens the same camera-or-gallery chooser as the "+" cell in `onItemClick`.
		photoGridManager.setOnItemAddAction(new PhotoGridManager.OnItemAction() {
			@Override
			public void onItemAciton(PhotoGridManager adapter) {
				SelectTypePopupWindow.getInstance().startDialog(context, mobileEt, new SelectLifePopScrollListener(), R.string.share_picture_type_txt, GlobalUtils.getPopupCardData());
			}
		});
		photoGridManager.setOnItemDelAction(new PhotoGridManager.OnItemAction() {
			@Override
			public void onItemAciton(PhotoGridManager adapter) {

			}
		});
		// Restores a saved clip into the recorder and reveals the playback bar, then re-applies
		// the saved text or voice mode.
		pickManger.flushBundle();
		if (savedInstanceState != null) {
			recorderFile = (File) savedInstanceState.getSerializable("recorderFile");
			if (recorderFile != null) {
				recorder.setPath(recorderFile);
				payBgLL.setVisibility(View.VISIBLE);
			}
			isCheck = savedInstanceState.getBoolean("isCheck", isCheck);
			showTextInput(isCheck);
		}

	}

	/**
	 * Id 1 opens the system camera; any other id opens the multi-select gallery, limited to the
	 * free slots, e.g. 1 photo already chosen gives 4 - 1 = 3.
	 */
	class SelectLifePopScrollListener implements CustomSelectScrollListener {

		@Override
		public void selectType(int tid) {
			if (tid == 1) {
				pickManger.start(PhotoPickManger.Mode.SYSTEM_CAMERA);
			} else {
				pickManger.setReturnFileCount(4 - pickManger.getSelectsPhotos().size());
				pickManger.start(PhotoPickManger.Mode.AS_WEIXIN_IMGCAPTRUE);
			}
		}
	}

	private void initView() {
		recorder = new Mp3EncodeClient();

		repairsCB = (CheckBox) findViewById(R.id.repairsCBId);
		repairsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showTextInput(isChecked);
				isCheck = isChecked;
			}
		});
		contentEt = (EditText) findViewById(R.id.contentEtId);
		recordBtn = (Button) findViewById(R.id.recordBtnId);
		// Press-and-hold recording: down starts it and up or cancel ends it; returning false
		// leaves the event unconsumed.
		recordBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Without the microphone permission it is only requested; recording starts on a
					// press after it was granted.
					RxPermissions rxPermissions = new RxPermissions(Activity_Compaint_Me.this);
					if (!rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
						rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
								.subscribe();
						break;
					}
					try {
						if (record_State != RECORD_ING) {
							recorder.start();
							record_State = RECORD_ING;
							payBgLL.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					try {
						// Only a recording that is in progress is stopped; the previous player is
						// released before a new one is pointed at the fresh file.
						if (record_State == RECORD_ING) {
							record_State = RECORD_ED;
							recorder.stop();
							if (StringUtils.fileIsExists(recorder.getFilePath())) {
								if (mMediaPlayer != null) {
									mMediaPlayer.release();
								}
								mMediaPlayer = new MediaPlayer();
								try {
									mMediaPlayer.setDataSource(recorder.getFilePath());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				return false;
			}

		});
		// Playback bar; a tap calls `pay()`, and the bar stays hidden until a recording starts or
		// one is restored.
		payBgLL = (LinearLayout) findViewById(R.id.payBgLLId);
		payBgLL.setOnClickListener(this);
		tryTv = (TextView) findViewById(R.id.tryTvId);
		tryIv = (ImageView) findViewById(R.id.tryIvId);

		gridview = (GridView) findViewById(R.id.imageGvId);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new SelectWorkGridAdapter(this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);

		// Only ACTION_MOVE is consumed, so the grid cannot scroll, while taps still reach the item
		// click listener.
		gridview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return (event.getAction() == MotionEvent.ACTION_MOVE); // 拦截GridView的滚动事件
			}
		});

		mobileEt = (EditText) findViewById(R.id.mobileEtId);
		// Prefills the phone field with the current member's number.
		mobileEt.setText(MemoryCache.getInstance().getCurrentMember().getMobile());
		findViewById(R.id.confirmBtnId).setOnClickListener(this);

		// Text entry is the starting mode, and the playback bar is hidden because there is no clip
		// yet.
		repairsCB.setChecked(true);
		payBgLL.setVisibility(View.GONE);
	}

	/**
	 * 根据是否选中CheckBox 控制其他控件的显示
	 * 
	 * @param isChecked
	 */
	private void showTextInput(boolean isChecked) {
		if (isChecked) {
			contentEt.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
		} else {
			contentEt.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 验证提交参数
	 */
	private void checkParams(View view) {
		// Submission is blocked only when both the text and the clip path are empty; `httpRequest`
		// checks that the clip file actually exists in voice mode.
		String path = recorder.getFilePath();
		if (contentEt.getText().toString().equals("") && StringUtils.isEmptyString(path)) {
			DebugToast.mustShow("请输入意见反馈");
		} else {
			httpRequest(view);
		}

	}

	/**
	 * Content is always taken from the text field. In voice mode a missing or nonexistent clip
	 * file stops the request, and the clip file is attached in both modes along with the picked
	 * photos.
	 */
	public void httpRequest(View view) {
		Http_Complaints_Me_Orders httpReq = new Http_Complaints_Me_Orders();
		httpReq.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
		if (repairsCB.isChecked()) {
			httpReq.content = contentEt.getText().toString();
		} else {
			httpReq.content = contentEt.getText().toString();
			String path = recorder.getFilePath();
			if (StringUtils.isEmptyString(path) || !StringUtils.fileIsExists(path)) {
				DebugToast.mustShow("语音不能为空");
				return;
			}
		}
		httpReq.phone = (mobileEt.getText().toString());
		new HttpSweets().setDialog(HttpSweets.getNetProgressDialog(this)).setImageFiles(pickManger.getSelectsPhotos()).setAudioFile(new File(recorder.getFilePath())).setUrl(httpReq).setUnCheckView(view).setOnFinishListen(new GsonParse<Data_Complaint_Detail>() {
			@Override
			public void onFinish(GsonParse<Data_Complaint_Detail> parse) {
				switch (parse.getStatus()) {
				// On success the list screen is opened, and the broadcast makes an already open
				// list reload from its first page.
				case SUSSCESS: // 投诉提交成功
					Activity_Compaint_Me.this.finish();
					IntentUtils.gotoOrdeComplaint(Activity_Compaint_Me.this);
					TaskMessageCenter.send(TaskMessage.REFRESH_COMPLAIT_LIST); // 投诉提交成功
													// 刷新投诉列表

					break;
				default:
					DebugToast.mustShow(parse.getMessage());
					break;
				}
			}
		}).start();
	}

	/**
	 * The grid shows one cell per selected photo plus a trailing "+" cell, e.g. 2 photos give 3
	 * cells with position 2 as "+".
	 */
	public class SelectWorkGridAdapter extends BaseAdapter {

		private int selectedPosition = -1;
		private Context context;
		private LayoutInflater inflater;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public SelectWorkGridAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return pickManger.getSelectsPhotos().size() + 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and `convertView` is not reused.
			convertView = inflater.inflate(R.layout.item_work_published_grida, parent, false);
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			ImageView delButton = (ImageView) convertView.findViewById(R.id.ivDelPhoto);

			if (position == pickManger.getSelectsPhotos().size()) {
				image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.addphoto));
				delButton.setVisibility(View.GONE);
			} else {
				SimpleImageLoader.displayImage(pickManger.getSelectsPhotos().get(position), image);
				// The tag carries the position, so the click removes that photo from the picker's
				// list and redraws the grid with one fewer cell.
				delButton.setTag(position);
				delButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int i = (Integer) (v.getTag());
						pickManger.getSelectsPhotos().remove(i);
						notifyDataSetChanged();
						DebugToast.mustShow("照片删除成功");
					}
				});
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtnId:
			checkParams(v);
			break;
		case R.id.payBgLLId:
			pay();
			break;
		default:
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Position equal to the photo count is the trailing add cell.
		if (position == pickManger.getSelectsPhotos().size()) {// 如果是"+"选项
			SelectTypePopupWindow.getInstance().startDialog(Activity_Compaint_Me.this, mobileEt, new SelectLifePopScrollListener(), R.string.share_picture_type_txt, GlobalUtils.getPopupCardData());
		} else {
			galleryDialog.startFile(pickManger.getSelectsPhotos(), position);
		}
	}

	/**
	 * Toggles playback: when idle it checks that the clip exists, prepares a new player and starts
	 * it; when playing it stops and resets the position.
	 */
	private void pay() {
		if (!mPlayState) {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = new MediaPlayer();
			try {
				if (!StringUtils.fileIsExists(recorder.getFilePath())) {
					CustormToast.showToast("请长按录音按钮.就可以播放.");
					return;
				}
				setPayView(0);
				mMediaPlayer.setDataSource(recorder.getFilePath());
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				mPlayState = true;
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Completion stops the player and clears the play flag, so the next tap on
						// the bar starts playback again.
						mMediaPlayer.stop();
						setPayView(1);
						mPlayState = false;
						mPlayCurrentPosition = 0;
					}
				});

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (mMediaPlayer != null) {
				setPayView(1);
				if (mMediaPlayer.isPlaying()) {
					mPlayState = false;
					mMediaPlayer.stop();
					mPlayCurrentPosition = 0;
				} else {
					mPlayState = false;
					mPlayCurrentPosition = 0;
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback stops when the screen leaves the foreground.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources; the reference is cleared so no released player is
		// reused.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void setPayView(int type) {
	}

	private void deleteFile() {
		// Deletes the recorder's current output file.
		recorder.removeFile();
	}
}
