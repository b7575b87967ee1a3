/*
 * Lets the user file a repair report on one of two tabs, each an embedded Activity_Repairs_Main
 * page run through a LocalActivityManager and shown in a ViewPager. Tab clicks and page swipes set
 * the static Activity_Repairs_Main.inout to 1 or 2 and hide the rows that tab does not use. Later
 * reads take the name, phone, time and address from whichever page inout selects. The user picks a
 * category from a dialog, then either types text or holds a button to record audio, and may attach
 * up to four photos through PhotoPickManger and PhotoGridManager. Confirm runs checkParams, which
 * may first ask about skipping photos, and then httpRequest uploads the report, photos and audio
 * with HttpSweets. The photo picker state, the recording file and the text/voice choice survive
 * through onSaveInstanceState.
 */
package com.community.custom.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.adapter.PhotoGridManager;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.request.Data_Repair_Typelist;
import com.community.custom.android.request.Data_Repair_User_Order;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Repair_User_Orders;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.lxz.photopicker.camera.PhotoPickManger;

import utils.android.tools.debug.DebugToast;

/**
 * 公共报事
 */
public class Activity_Repairs_family_tab extends AppSuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	LocalActivityManager manager = null;
	ViewPager pager = null;
	TabHost tabHost = null;

	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	private Activity context;

	public Data_Repair_Typelist data;

	private PopupWindow pw;
	private LinearLayout payBgLL;
	private GridView gridview;
	private PhotoGridManager photoGridManager;
	private int type_id;
	private PhotoPickManger pickManger;// 选择图片的管理
	private List<Data_Repair_Typelist.Children> list_type;
	private Data_Repair_Typelist.Children type;
	/**
	 * Shows the chosen category path, with names joined by spaces.
	 */
	@ViewInject(R.id.txt_project)
	private TextView txt_project;
	// 两个页卡的视图
	private View view1, view2;

	/**
	 * Shows the price of the last, deepest category in the chosen path.
	 */
	@ViewInject(R.id.repairs_cost)
	public TextView repairs_cost;

	@OnClick(R.id.btnBack)
	public void onbtnBack(View view) {
		finish();
	}

	@OnClick(R.id.contentEtId)
	public void contentEtId(View view) {
		contentEt.setCursorVisible(true);
	}

	// 选择报事类别
	@OnClick(R.id.repairs_type_lay)
	public void onBack(View view) {

		// The dialog returns the category path from top to leaf. For [A, B] the label becomes "A B
		// ", and B becomes type, which later supplies repair_type_id and the price.
		new Dialog_Repair_TypeList(this, type_id).setGetData(new Dialog_Repair_TypeList.GetData() {

			@Override
			public void get(List<Data_Repair_Typelist.Children> list) {
				list_type = list;
				StringBuffer str = new StringBuffer();
				for (Data_Repair_Typelist.Children l : list_type) {
					str.append(l.name + " ");
				}
				txt_project.setText(str.toString());
				type = list.get(list.size() - 1);
				repairs_cost.setText(list_type.get(list_type.size() - 1).price + "");
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pickManger.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		pickManger.onSaveInstanceState(outState);
		// The recording is saved only when its file exists and is non-empty, so that onCreate can
		// restore it and show the playback bar.
		recorderFile = new File(recorder.getFilePath());
		if (recorderFile.exists() && recorderFile.length() > 0) {
			outState.putSerializable("recorderFile", recorderFile);
		}
		outState.putBoolean("isCheck", isCheck);
	}

	@ViewInject(R.id.repairs_floor_lay)
	private LinearLayout layfloor;
	// 公共报事-服务时间布局
	@ViewInject(R.id.repairs_time_lay)
	private LinearLayout laytime;
	// 报事项目-地址布局
	@ViewInject(R.id.repairs_address_lay)
	private LinearLayout repairs_address_lay;
	@ViewInject(R.id.repairs_view_addre)
	private View repairs_view_addre;
	@ViewInject(R.id.repairs_view_time)
	private View repairs_view_time;

	TextView repairs_tab_txt1, repairs_tab_txt2;

	private LinearLayout laydress, laynum;

	private Context context1, context2;

	/**
	 * The init calls run in a set order. InitImageView must set offset and bmpW before
	 * initPagerViewer builds MyOnPageChangeListener, whose fields are computed when it is
	 * constructed. initPagerViewer must create view1 before initView reads it. initView must
	 * create recorder before deleteFile, the photo managers and the restore step use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_repairs_family_tab);
		ViewUtils.inject(this);
		overridePendingTransition(R.anim.menu_right, R.anim.alph_none);

		// If the "data" extra is absent, the cast gives null, isEmpty throws, and the catch keeps
		// this placeholder. A present list replaces the label with its names.
		if (txt_project.getText().toString().equals("")) {
			txt_project.setText("报事报修选择类型");
		}
		// Shared static limit on picked photos, kept at the same 4 that the picker and grid use
		// below.
		Const.PICK_MAX_COUT = 4;
		context = this;
		// Passed to Dialog_Repair_TypeList each time the category dialog opens.
		type_id = 1;

		try {
			list_type = (List<Data_Repair_Typelist.Children>) getIntent().getSerializableExtra("data");
			if (!list_type.isEmpty()) {
				type = list_type.get(list_type.size() - 1);
				repairs_cost.setText(list_type.get(list_type.size() - 1).price + "");
			}

			StringBuffer str = new StringBuffer();
			for (Data_Repair_Typelist.Children l : list_type) {
				str.append(l.name + " ");
			}
			txt_project.setText(str.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		context = this;
		// Embedded pages follow this activity's lifecycle through manager, so it must receive
		// dispatchCreate before any page is started.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		initTextView();
		InitImageView();
		initPagerViewer();
		initTitle();
		initView();
		deleteFile();

		// The callback checks for null because photoGridManager is only assigned on the next
		// statement.
		pickManger = new PhotoPickManger("pick", this, savedInstanceState, new PhotoPickManger.OnPhotoPickFinsh() {
			@Override
			public void onPhotoPick(List<File> files) {
				if (photoGridManager != null) photoGridManager.getAdapter().notifyDataSetChanged();
			}
		});

		// The grid shares pickManger, so its adapter lists the same selected files that
		// httpRequest later uploads.
		photoGridManager = new PhotoGridManager(gridview, pickManger, 4, 4);
		photoGridManager.setDrawableAdd(R.drawable.addphoto);
		photoGridManager.setDrawableDel(R.drawable.evaluate_del_photo);
		photoGridManager.setOnItemAddAction(new PhotoGridManager.OnItemAction() {
			@Override
			public void onItemAciton(PhotoGridManager manager) {
				// Tapping the add cell opens the camera-or-gallery chooser, which is handled by
				// SelectLifePopScrollListener.
				SelectTypePopupWindow.getInstance().startDialog(context, mobileEt, new SelectLifePopScrollListener(), R.string.share_picture_type_txt, GlobalUtils.getPopupCardData());

			}
		});
		photoGridManager.setOnItemDelAction(new PhotoGridManager.OnItemAction() {
			@Override
			public void onItemAciton(PhotoGridManager manager) {
			}
		});
		pickManger.flushBundle();

		// 恢复录音文件和输入方式
		if (savedInstanceState != null) {
			// Brings back the recording saved in onSaveInstanceState, points the recorder at it
			// again, and shows the playback bar.
			recorderFile = (File) savedInstanceState.getSerializable("recorderFile");
			if (recorderFile != null) {
				recorder.setPath(recorderFile);
				payBgLL.setVisibility(View.VISIBLE);
			}
			// Restores the text/voice choice and applies the matching input visibility.
			isCheck = savedInstanceState.getBoolean("isCheck", isCheck);
			showTextInput(isCheck);

		}
	}

	private EditText mobileEt;
	private Mp3EncodeClient recorder;
	private EditText contentEt;// 文字编辑
	private Button recordBtn;// 录音
	private CheckBox repairsCB;// 选择语音
	/**
	 * record_State moves from RECORD_NO to RECORD_ING on press and to RECORD_ED on release.
	 */
	private static final int RECORD_NO = 0; // 不在录音
	private static final int RECORD_ING = 1; // 正在录音
	private static final int RECORD_ED = 2; // 完成录音
	private int record_State = RECORD_NO; // 录音的状态
	File recorderFile;
	/**
	 * Rebuilt before each playback. It is released on the next rebuild and in onDestroy.
	 */
	private MediaPlayer mMediaPlayer; // 播放录音
	/**
	 * True while pay() considers playback active, so the next tap on the bar stops it instead of
	 * starting it.
	 */
	private boolean mPlayState;
	private int mPlayCurrentPosition; // 播放当前的进度
	private TextView tryTv;// 时间显示
	private ImageView tryIv;// 播放图标
	
	public TextView rela_name;

	private void initView() {
		// The recorder must exist before the touch listener, deleteFile, onSaveInstanceState or
		// httpRequest touch it.
		recorder = new Mp3EncodeClient();
		// 语音文字切换
		repairsCB = (CheckBox) findViewById(R.id.repairsCBId);
		// 联系人
		rela_name = (TextView) view1.findViewById(R.id.repairs_rela_name);
		// Keeps isCheck in step with the box so that onSaveInstanceState can persist the choice.
		repairsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showTextInput(isChecked);
				isCheck = isChecked;
			}
		});
		// 文字编辑
		contentEt = (EditText) findViewById(R.id.contentEtId);
		// 录音
		recordBtn = (Button) findViewById(R.id.recordBtnId);
		// record_State makes a repeated ACTION_DOWN a no-op while recording, and ACTION_UP or
		// ACTION_CANCEL stops only a recording that is in progress.
		recordBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// If audio permission is missing, the request is fired and this press
						// records nothing, so the user must press again once permission is
						// granted.
						RxPermissions rxPermissions = new RxPermissions(Activity_Repairs_family_tab.this);
						if (!rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
							rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).subscribe();
							break;
						}
						try {
							if (record_State != RECORD_ING) {
								recorder.start(); // 开始录音
								record_State = RECORD_ING;
								// The playback bar appears as soon as recording starts.
								payBgLL.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						try {
							if (record_State == RECORD_ING) {
								record_State = RECORD_ED; // 完成录音
								recorder.stop(); // 录音结束
								// 是否有这个文件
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
				}
				// Returning false leaves the touch to the button's normal handling.
				return false;
			}
		});
		// 语音框
		payBgLL = (LinearLayout) findViewById(R.id.payBgLLId);
		payBgLL.setOnClickListener(this);
		// 播放
		tryTv = (TextView) findViewById(R.id.tryTvId);
		// 播放图标
		tryIv = (ImageView) findViewById(R.id.tryIvId);
		gridview = (GridView) findViewById(R.id.imageGvId);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mobileEt = (EditText) findViewById(R.id.mobileEtId);
		mobileEt.setText(MemoryCache.getInstance().getCurrentMember().getMobile());
		findViewById(R.id.confirmBtnId).setOnClickListener(this);
		// Text input is the default mode. The bar stays hidden until a recording starts or is
		// restored.
		repairsCB.setChecked(true);
		payBgLL.setVisibility(View.GONE);
	}

	/**
	 * Checked means text mode, which shows the EditText and hides the record button. Unchecked
	 * means voice mode, the reverse.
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

	boolean isCheck;

	/**
	 * Validates the input before sending. Both tab values apply the same rules. If there is
	 * neither a recorder path nor text, a toast stops the send. If no photos are picked and either
	 * the text or the recorder path is empty, imgshow asks whether to go on without photos.
	 * Otherwise the request goes out directly.
	 */
	private void checkParams(View view) {

		String recordFile = recorder.getFilePath();
		View view3 = null;
		// inout 1 uses the first page's fields and any other value uses the second page's fields,
		// matching httpRequest.
		if (Activity_Repairs_Main.inout == 1) {
			view3 = view1;
		} else {
			view3 = view2;
		}
		TextView rela_name = (TextView) view3.findViewById(R.id.repairs_rela_name);

		TextView rela_phone = (TextView) view3.findViewById(R.id.repairs_rela_phone);

		TextView repairs_address_txt = (TextView) view3.findViewById(R.id.repairs_address_txt);

		String repairs_floor_num_edittxt = ((TextView) view3.findViewById(R.id.repairs_floor_num)).getText().toString().trim();

		TextView txt_time = (TextView) view3.findViewById(R.id.repairs_time_choose);
		if (Activity_Repairs_Main.inout == 1) {
			if (recorder.getFilePath().equals("") && StringUtils.isEmptyString(contentEt.getText().toString())) {
				DebugToast.mustShow("语音或文字选一种填");
				return;
			}
			if (pickManger.getSelectsPhotos().isEmpty()) {
				if (StringUtils.isEmptyString(contentEt.getText().toString()) || StringUtils.isEmptyString(recordFile)) {

					imgshow(view);
					return;
				}
			}
		} else if (Activity_Repairs_Main.inout == 2) {
			if (recorder.getFilePath().equals("") && StringUtils.isEmptyString(contentEt.getText().toString())) {
				DebugToast.mustShow("语音或文字选一种填");
				return;
			}
			if (pickManger.getSelectsPhotos().isEmpty()) {
				if (StringUtils.isEmptyString(contentEt.getText().toString()) || StringUtils.isEmptyString(recordFile)) {
					imgshow(view);
					return;
				}
			}
		}
		httpRequest(view);
	}

	/**
	 * Full-screen, focusable popup that dims the window to half alpha until it is dismissed. "不上传"
	 * dismisses it and sends the report without photos. "传照片" dismisses it and opens the photo
	 * source chooser instead.
	 */
	public void imgshow(View view) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.call_phone, null);
		TextView confirm = (TextView) popView.findViewById(R.id.callphone);
		TextView cancel = (TextView) popView.findViewById(R.id.cancel_call);
		TextView text_message = (TextView) popView.findViewById(R.id.txtView_call);
		text_message.setText("确定不上传图片吗");

		pw = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		// 背景渐变
		backgroundAlpha(0.5f);
		pw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 背景恢复1f
				backgroundAlpha(1f);
			}
		});
		cancel.setText("不上传");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击取消
				pw.dismiss();
				// Passes the confirm button through to httpRequest, as the direct path from
				// checkParams does.
				httpRequest(view);
			}
		});

		confirm.setText("传照片");
		confirm.getPaint().setFakeBoldText(true);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击确定
				pw.dismiss();
				SelectTypePopupWindow.getInstance().startDialog(context, mobileEt, new SelectLifePopScrollListener(), R.string.share_picture_type_txt, GlobalUtils.getPopupCardData());
			}
		});

	}

	/**
	 * Choice 1 sends the report with no view. Choice 2 opens the photo source chooser. Either way
	 * pw is dismissed, with the catch covering the case where pw has not been created.
	 */
	class ImageSelectScrollListener implements CustomSelectScrollListener {
		@Override
		public void selectType(int type) {
			if (type == 1) {
				if (checkType == 0) {
					httpRequest(null);
				} else {
					httpRequest(null);
				}
			} else if (type == 2) {
				SelectTypePopupWindow.getInstance().startDialog(context, mobileEt, new SelectLifePopScrollListener(), R.string.share_picture_type_txt, GlobalUtils.getPopupCardData());
			}
			try {
				pw.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Choice 1 opens the system camera. Any other choice opens the gallery picker, capped at the
	 * room left out of 4: with 1 photo already picked, up to 3 more can be returned.
	 */
	class SelectLifePopScrollListener implements CustomSelectScrollListener {
		@Override
		public void selectType(int type) {
			if (type == 1) {
				pickManger.start(PhotoPickManger.Mode.SYSTEM_CAMERA);
			} else {
				int currPickCount = pickManger.getSelectsPhotos().size();
				pickManger.setReturnFileCount(4 - currPickCount);
				pickManger.start(PhotoPickManger.Mode.AS_WEIXIN_IMGCAPTRUE);
			}
		}
	}

	private int checkType;

	/**
	 * Builds the order from the current inputs and uploads it. In text mode the text is sent and
	 * the recording file is deleted. In voice mode the content is empty, and the upload stops with
	 * a toast unless the recording file exists. The category check runs after the fields are
	 * filled, so a missing type also stops the upload. On SUSSCESS the screen finishes and the
	 * success page opens; any other status shows the server message.
	 */
	public void httpRequest(final View view) {
		Http_Repair_User_Orders http = new Http_Repair_User_Orders();
		http.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();

		if (repairsCB.isChecked()) {
			http.content = contentEt.getText().toString();
			try {
				File file2 = new File(recorder.getFilePath());
				file2.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			http.content = "";
			String recordFile = recorder.getFilePath();
			if (StringUtils.isEmptyString(recordFile) || !StringUtils.fileIsExists(recordFile)) {
				DebugToast.mustShow("语音不能为空");
				return;
			}
		}
		View view3;
		if (Activity_Repairs_Main.inout == 1) {
			view3 = view1;
		} else {
			view3 = view2;
		}
		http.phone = ((TextView) view3.findViewById(R.id.repairs_rela_phone)).getText().toString();

		http.call_name = ((TextView) view3.findViewById(R.id.repairs_rela_name)).getText().toString();
		http.inout = Activity_Repairs_Main.inout;
		// The time row is expected to carry the chosen time as a String tag, not in its text.
		http.repair_time = (String) view3.findViewById(R.id.repairs_time_choose).getTag();

		// On tab 1 the floor row's tag gives xiaoqu_family_id, and the address joins the community
		// name, the floor text and the floor number. On tab 2 the id is empty and the address
		// joins the community name and the free address text.
		if (Activity_Repairs_Main.inout == 1) {
			http.xiaoqu_family_id = view3.findViewById(R.id.repairs_floor_lay).getTag().toString();
			http.address = MemoryCache.getInstance().getXiaoquConfigInfoXiaoquName() + " " + ((TextView) view3.findViewById(R.id.repairs_floor_num)).getText().toString() + " " + ((TextView) view3.findViewById(R.id.repairs_floor_number)).getText().toString();
		} else {
			http.xiaoqu_family_id = "";
			http.address = MemoryCache.getInstance().getXiaoquConfigInfoXiaoquName() + " " + (((TextView) view3.findViewById(R.id.repairs_address_txt)).getText().toString());
		}

		if (type != null) {
			http.repair_type_id = type.id;
		} else {
			DebugToast.mustShow("请选择报修类型");
			return;
		}
		Log.d("repairtag", http.getFullUrlToString());

		HttpSweets request = new HttpSweets();
		// The view passed in is the confirm button or null, depending on the caller.
		request.setUnCheckView(view);
		request.setDialog(HttpSweets.getNetProgressDialog(this))//
				.setImageFiles(pickManger.getSelectsPhotos())//
				.setAudioFile(new File(recorder.getFilePath()))//
				.setUrl(http)//
				.setOnFinishListen(new GsonParse<Data_Repair_User_Order>() {
					@SuppressWarnings("incomplete-switch")
					@Override
					public void onFinish(GsonParse<Data_Repair_User_Order> parse) {
						switch (parse.getStatus()) {
							case SUSSCESS:
								Activity_Repairs_family_tab.this.finish();
								IntentUtils.gotoSuccess(Activity_Repairs_family_tab.this);
								break;
							default:
								DebugToast.mustShow(parse.getMessage());
								break;
						}
					}
				})//
				.start();
	}

	/**
	 * Shared handler for the confirm button, which validates and sends, and the playback bar,
	 * which toggles playback.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.confirmBtnId:
				// 检测参数
				checkParams(view);
				break;
			case R.id.payBgLLId:
				pay();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Positions below the photo count are photos and open a gallery preview at that index. A
		// position equal to the count, such as 2 with two photos, is past the last photo and opens
		// the source chooser.
		if (position == pickManger.getSelectsPhotos().size()) {
			SelectTypePopupWindow.getInstance().startDialog(this, mobileEt, new SelectLifePopScrollListener(), R.string.share_picture_type_txt, GlobalUtils.getPopupCardData());
		} else {
			galleryDialog.startFile(pickManger.getSelectsPhotos(), position);
		}
	}

	/**
	 * Built during field initialization with this activity as its argument, before onCreate runs.
	 */
	private GalleryDialog galleryDialog = new GalleryDialog(this);

	/**
	 * Toggles playback using mPlayState. When idle, it releases any old player, checks that the
	 * recording file exists (otherwise it shows a hint and returns), then prepares and starts a
	 * new player whose completion listener resets the state. When active, it stops the player if
	 * it is playing and clears the flags. Playback always restarts from the beginning because
	 * mPlayCurrentPosition is reset to 0.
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
				// 播放结束后的操作
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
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
		} else if (mMediaPlayer != null) {
			setPayView(1);
			if (mMediaPlayer.isPlaying()) {
				// 暂停当前
				mPlayState = false;
				mMediaPlayer.stop();
				mPlayCurrentPosition = 0;
			} else {
				mPlayState = false;
				mPlayCurrentPosition = 0;
			}

		}
	}

	private void setPayView(int type) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback when the screen leaves the foreground. The player is kept until onDestroy
		// or the next pay().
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
		// Releases the player before super.onDestroy and nulls it so that no later call reuses the
		// released instance.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Runs in onCreate after recorder exists and before any saved recording is restored.
	 */
	private void deleteFile() {
		recorder.removeFile();

	}

	private void initTitle() {
		setTitle("公共报事");
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		// offset centers the underline in one half of the screen. With a width of 1080 and bmpW
		// 200, offset is (540 - 200) / 2 = 170, and the matrix places the cursor at x = 170.
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_underline).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		offset = (dm.widthPixels / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化headView
	 */
	private void initTextView() {

		// Each tab label gets a listener carrying its page index. laytime is reassigned here with
		// findViewById on the activity's own layout.
		repairs_tab_txt1 = (TextView) findViewById(R.id.repairs_tab_txt1);
		repairs_tab_txt2 = (TextView) findViewById(R.id.repairs_tab_txt2);
		laydress = (LinearLayout) findViewById(R.id.repairs_address_lay);
		laynum = (LinearLayout) findViewById(R.id.repairs_floor_lay);
		laytime = (LinearLayout) findViewById(R.id.repairs_time_lay);

		repairs_tab_txt1.setOnClickListener(new MyOnClickListener(0));
		repairs_tab_txt2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 初始化ViewPager
	 */
	private void initPagerViewer() {
		// Both pages host Activity_Repairs_Main, started under the ids "A" and "B". Tab 1 hides
		// the address row because its address comes from the floor fields, as httpRequest reads
		// them for inout 1.
		pager = (ViewPager) findViewById(R.id.repairs_tab_viewpage);
		ArrayList<View> list = new ArrayList<View>();
		Intent intent = new Intent(context, Activity_Repairs_Main.class);
		list.add(view1 = getView1("A", intent));

		Intent intent1 = new Intent(context, Activity_Repairs_Main.class);
		list.add(view2 = getView2("B", intent1));
		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		view1.findViewById(R.id.repairs_address_lay).setVisibility(View.GONE);
		view1.findViewById(R.id.repairs_view_addre).setVisibility(View.GONE);
	}

	/**
	 * Starts the embedded activity under the given id and returns its decor view as the page
	 * content. Its context is kept in context1.
	 */
	private View getView1(String id, Intent intent) {
		Window window = manager.startActivity(id, intent);
		context1 = window.getContext();
		return window.getDecorView();
	}

	/**
	 * Same as getView1 for the second page, keeping the context in context2.
	 */
	private View getView2(String id, Intent intent) {
		Window window = manager.startActivity(id, intent);
		context2 = window.getContext();
		return window.getDecorView();
	}

	/**
	 * title监听事件
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index passed to setCurrentItem. The styling branch is chosen by which label was
		 * clicked, not by this index.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			// Tab 1 highlights the first label, hides the address row on page 1, and sets inout to
			// 1. Tab 2 hides the floor, time and divider rows on page 2 and sets inout to 2.
			// httpRequest reads inout to decide which page's fields to send.
			if (v == repairs_tab_txt1) {
				repairs_tab_txt1.setTextColor(0xff3C95B3);
				repairs_tab_txt2.setTextColor(0xff9E9E9E);
				view1.findViewById(R.id.repairs_address_lay).setVisibility(View.GONE);
				view1.findViewById(R.id.repairs_view_addre).setVisibility(View.GONE);
				Activity_Repairs_Main.inout = 1;
			} else {
				repairs_tab_txt2.setTextColor(0xff3C95B3);
				repairs_tab_txt1.setTextColor(0xff9E9E9E);
				view2.findViewById(R.id.repairs_floor_lay).setVisibility(View.GONE);
				view2.findViewById(R.id.repairs_time_lay).setVisibility(View.GONE);
				view2.findViewById(R.id.repairs_view_addre).setVisibility(View.GONE);
				view2.findViewById(R.id.repairs_view_time).setVisibility(View.GONE);
				Activity_Repairs_Main.inout = 2;
			}
			pager.setCurrentItem(index);
		}
	}

	/**
	 * ViewPager适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {

		List<View> list = new ArrayList<View>();

		/**
		 * Holds the two prebuilt page views. Pages are never inflated here, only added to and
		 * removed from the pager.
		 */
		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Adds the prebuilt view at this position and returns that same view as the page key,
		 * which isViewFromObject then matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null means the adapter keeps no state of its own across a pager save and
		 * restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * one is the cursor travel between tab centers: 2 * 170 + 200 = 540 with the numbers
		 * above, which is half of a 1080-pixel width. two is twice that. Both are fixed when the
		 * listener is built, so offset and bmpW must already be set.
		 */
		int one = offset * 2 + bmpW;
		int two = offset * 4 + bmpW * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Slides the underline from the previous tab to the new one and repeats the tab styling
		 * and inout update from MyOnClickListener, so swiping and tapping leave the same state.
		 * currIndex records the new page for the next slide, and fill-after keeps the cursor at
		 * its end position.
		 */
		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
				case 0:
					if (currIndex == 1) {
						animation = new TranslateAnimation(one, 0, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(two, 0, 0, 0);
					}
					repairs_tab_txt1.setTextColor(0xff3C95B3);
					repairs_tab_txt2.setTextColor(0xff9E9E9E);
					view1.findViewById(R.id.repairs_address_lay).setVisibility(View.GONE);
					view1.findViewById(R.id.repairs_view_addre).setVisibility(View.GONE);
					Activity_Repairs_Main.inout = 1;
					break;
				case 1:
					if (currIndex == 0) {
						animation = new TranslateAnimation(0, offset * 2 + bmpW, 0, 0);
					} else if (currIndex == 2) {
						animation = new TranslateAnimation(offset * 4 + bmpW * 2, one, 0, 0);
					}
					repairs_tab_txt2.setTextColor(0xff3C95B3);
					repairs_tab_txt1.setTextColor(0xff9E9E9E);
					view2.findViewById(R.id.repairs_floor_lay).setVisibility(View.GONE);
					view2.findViewById(R.id.repairs_time_lay).setVisibility(View.GONE);
					view2.findViewById(R.id.repairs_view_addre).setVisibility(View.GONE);
					view2.findViewById(R.id.repairs_view_time).setVisibility(View.GONE);
					Activity_Repairs_Main.inout = 2;
					break;
			}
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	private void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window. imgshow uses 0.5 to dim the screen behind
		// its popup and 1 to restore it on dismiss.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
}
