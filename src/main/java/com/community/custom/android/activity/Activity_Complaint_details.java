/*
 * A detail screen that loads one record by the "id" intent extra and shows its text, audio,
 * images, rating and a list of processing steps. onCreate resets two shared counters to "0" and
 * broadcasts update messages. It then adds a header view to the list, binds fields, registers the
 * message sink and sends COMPALANT_EVALUA, which that sink answers by starting the HTTP request.
 * On success the parsed result goes into the shared data field, the header is filled and
 * MydetailsAdapter is attached to render the steps. Image clicks in both the header and the rows
 * open the shared gallery dialog at the clicked index.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Complaint_Detail;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Compaints_Detail;
import com.community.custom.android.utils.IntentUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.media.sound.httpasyn.OnStateListener;
import org.jaltafen.utils.android.media.sound.httpasyn.TalkNetManager;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.SquareLayout;

public class Activity_Complaint_details extends AppSuperAutoActivity {

	/**
	 * Built with the activity as context when the instance is created, and shared by the header
	 * image listeners and every row's image listeners.
	 */
	GalleryDialog galleryDialog = new GalleryDialog(this);

	@OnClick(R.id.detail_evalua_btn)
	public void evalua_btn(View v) {
		// data stays null until the request succeeds, so a click before then does nothing; the
		// result id is passed as a string.
		if (data != null) {
			IntentUtils.gotoComplaint_evaluate(this, data.result.id + "");
		}
	}

	@OnClick(R.id.btn_left)
	public void onBack(View v) {
		finish();
	}

	/**
	 * Renders one row per entry of data.result.processes and reads the outer data field directly,
	 * so it is only attached (in the sink's success branch) after data has been set.
	 */
	public class MydetailsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.result.processes.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the step object; the rows read their step from data
			// by index instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public LayoutInflater inflater = LayoutInflater
				.from(Activity_Complaint_details.this);

		/**
		 * These view fields are shared by all rows and rebound on each getView call, so they only
		 * refer to the row currently being built.
		 */
		@ViewInject(R.id.tv_content)
		public TextView tv_content;

		@ViewInject(R.id.tv_time)
		public TextView tv_time;

		@ViewInject(R.id.img_00)
		public ImageView img_00;
		@ViewInject(R.id.img_01)
		public ImageView img_01;
		@ViewInject(R.id.img_02)
		public ImageView img_02;
		@ViewInject(R.id.img_03)
		public ImageView img_03;

		@ViewInject(R.id.sl_01)
		public SquareLayout sl_01;
		@ViewInject(R.id.sl_02)
		public SquareLayout sl_02;
		@ViewInject(R.id.sl_03)
		public SquareLayout sl_03;
		@ViewInject(R.id.sl_04)
		public SquareLayout sl_04;
		@ViewInject(R.id.ll_imgs)
		public LinearLayout ll_imgs;

		@ViewInject(R.id.lly_back_progress)
		public LinearLayout lly_back_progress;

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled convertView is reused as is; only a fresh row is inflated, with no
				// parent.
				convertView = inflater.inflate(
						R.layout.adapter_complaint_progress, null);

			}
			// Rebinds the shared fields to this row's views; without it they would still point at
			// whichever row was built last.
			ViewUtils.inject(this, convertView);

			Data_Complaint_Detail.Result.Processes mdata = data.result.processes
					.get(i);

			// Makes the outer details_lay visible each time any row is rendered.
			details_lay.setVisibility(View.VISIBLE);
			tv_time.setText(mdata.created_at);
			// 判断是否显示内容
			if (mdata.content.equals(""))
				tv_content.setVisibility(View.GONE);
			else {
				// The content test above calls equals on mdata.content, so each step needs a
				// non-null content string.
				tv_content.setVisibility(View.VISIBLE);
				tv_content.setText(mdata.content);
			}
			// 判断是否显示图片
			if (mdata.imgs.isEmpty()) {
				ll_imgs.setVisibility(View.GONE);
			} else {
				ll_imgs.setVisibility(View.VISIBLE);

				// Slots and image views are paired by index, so slot j frames image view j.
				SquareLayout[] imgLays = { sl_01, sl_02, sl_03, sl_04 };

				ImageView[] imgs = { img_00, img_01, img_02, img_03 };
				for (ImageView img : imgs) {
				}

				for (SquareLayout lay : imgLays) {
					// All four slots are reset first, so a recycled row keeps no images from its
					// previous step. INVISIBLE rather than GONE keeps each slot's space in the
					// row.
					lay.setVisibility(View.INVISIBLE);
				}

				// j indexes four-slot arrays: a step shows its first four images, the gallery all.
				int size1 = Math.min(mdata.imgs.size(), imgLays.length);
				// With 6 images size1 is 4, so slots 0–3 show. With 2 images only slots 0 and 1
				// show, and slots 2 and 3 stay invisible from the reset above.
				for (int j = 0; j < size1; j++) {
					imgLays[j].setVisibility(View.VISIBLE);
					SimpleImageLoader.displayImage(mdata.imgs.get(j).source_big_url,
							imgs[j]);
					// The tag stores {row, image}, for example {1, 2} for the third image of the
					// second step. The click handler then reads these indexes from the view it
					// receives.
					imgs[j].setTag(new Integer[] { i, j });// 记录一个状态
					imgs[j].setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The URL list is rebuilt from data at click time using the row index
							// in the tag.
							Integer[] tag = (Integer[]) v.getTag();
							// 通过全局的数据里面对应的参数得到

							Data_Complaint_Detail.Result.Processes datas = data.result.processes
									.get(tag[0]);
							List<String> bigUrls = new ArrayList<String>();
							for (Data_Complaint_Detail.Result.Processes.Imgs dataimg : datas.imgs) {
								bigUrls.add(dataimg.source_big_url);
							}

							// The gallery receives every image URL of the step, including any
							// beyond the four shown, and opens at the clicked image's index.
							galleryDialog.startUrl(bigUrls, tag[1]);// 第二个参数，点击了哪一张
						}
					});
				}
			}

			return convertView;
		}

	}

	@ViewInject(R.id.details_list)
	public ListView details_list;
	@ViewInject(R.id.details_lay)
	public LinearLayout details_lay;

	@ViewInject(R.id.detail_context)
	// 内容
	public TextView detail_context;
	@ViewInject(R.id.detail_context_time)
	// 时间
	public TextView detail_context_time;
	@ViewInject(R.id.detail_context_img)
	// 图片通过线性布局管理
	public LinearLayout detail_context_img;
	@ViewInject(R.id.detail_context_yuyin)
	// 语音
	public TextView detail_yunyin;
	@ViewInject(R.id.detail_evalua_img)
	// 评价的图片
	public ImageView detail_evalua_img;
	@ViewInject(R.id.detail_evalua_statu)
	// 评价的状态
	public TextView detail_evalua_statu;
	@ViewInject(R.id.detail_evalua_contxt)
	// 评价的内容
	public TextView detail_evalua_contxt;
	@ViewInject(R.id.detail_evalua_time)
	// 评价的时间
	public TextView detail_evalua_time;

	@ViewInject(R.id.detail_evalua_btn)
	// 去评价
	public Button detail_evalua_btn;

	@ViewInject(R.id.lay_eve)
	// 评价
	public LinearLayout lay_eve;

	@ViewInject(R.id.txt_no_evalua)
	// 暂未评价
	public TextView txt_no_evalua;

	/**
	 * Taken from the "id" intent extra in onCreate and sent as complaint_id in the request.
	 */
	private String id;

	/**
	 * Set only in the sink's success branch; the adapter, the click handlers and playSound all
	 * read it afterwards.
	 */
	private Data_Complaint_Detail data;

	MydetailsAdapter adapters;

	/**
	 * Ignores every task id except COMPALANT_EVALUA, so the request only starts after onCreate has
	 * registered the sink and then sent that message.
	 */
	TaskMessageSink sink = new TaskMessageSink() {
		@Override
		public void receiver(Task task) {
			if (task.getTaskID() == TaskMessage.COMPALANT_EVALUA) {
				Http_Compaints_Detail http = new Http_Compaints_Detail();
				http.complaint_id = id;

				// Builds the full URL from the request object, parses the response into
				// Data_Complaint_Detail and runs the task on the Android service.
				TaskFactory.create(TaskFactory.DefaultHTTP)
						.setParameter(http.getFullUrlToString())
						.setOnFinishListen(
								new GsonParse<Data_Complaint_Detail>() {
									@Override
									public void onFinish(
											GsonParse<Data_Complaint_Detail> gsondata) {
										// Only SUSSCESS fills the screen; any other status shows
										// the message and leaves data and the views unchanged.
										switch (gsondata.getStatus()) {
										case SUSSCESS:

											data = gsondata.getGson();
											detail_context_time
													.setText(data.result.created_at);

											detail_context
													.setText(data.result.content);
											// 判断是否显示语音并且找到来源
											detail_yunyin.setVisibility(View.GONE);
											// The voice entry was hidden just above and is shown
											// only when audio exists and its source_url is
											// non-null and non-empty.
											if (data.result.audio == null
													|| data.result.audio.source_url == null
													|| ("")
															.equals(data.result.audio.source_url)) {

											} else {
												detail_yunyin.setVisibility(View.VISIBLE);
												detail_yunyin
														.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																playSound();
															}
														});
											}
											// When there is no text, the text view is hidden and
											// the voice entry is shown instead if there is audio.
											if (data.result.content
													.equals("")) {
												// With empty text the text view is hidden. Only the
												// setVisibility call on the following lines is
												// guarded by the audio test.
												detail_context
														.setVisibility(View.GONE);
												if (data.result.audio != null
														&& data.result.audio.source_url != null
														&& !("").equals(data.result.audio.source_url))
												detail_yunyin
														.setVisibility(View.VISIBLE);
												detail_yunyin
														.setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																playSound();
															}
														});
											}

											// 判断是否显示图片
											if (data.result.orders_imgs
													.isEmpty()) {
												detail_context_img
														.setVisibility(View.GONE);
											} else {
												detail_context_img
														.setVisibility(View.VISIBLE);

												// The header has four fixed image views, looked up
												// inside detail_context_img rather than injected.
												ImageView[] imgs = {
														(ImageView) detail_context_img
																.findViewById(R.id.detail_img1),
														(ImageView) detail_context_img
																.findViewById(R.id.detail_img2),
														(ImageView) detail_context_img
																.findViewById(R.id.detail_img3),
														(ImageView) detail_context_img
																.findViewById(R.id.detail_img4) };

												int mdata_size = data.result.orders_imgs
														.size();
												// With 2 images, slots 0 and 1 are shown and tagged
												// 0 and 1, while slots 2 and 3 become INVISIBLE.
												// With more than four images only four show, but the
												// gallery still gets them all.
												for (int i = 0; i < imgs.length; i++) {
													if (i < mdata_size) {
														imgs[i].setVisibility(View.VISIBLE);
														// The tag is the gallery start index that is read
														// back in the click handler below.
														imgs[i].setTag(i);
														SimpleImageLoader
																.displayImage(
																		data.result.orders_imgs
																				.get(i).source_big_url,
																		imgs[i]);
														imgs[i].setOnClickListener(new View.OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																// 创建一个列表
																List<String> bigUrls = new ArrayList<String>();
																for (Data_Complaint_Detail.Result.Orders_imgs mdat : data.result.orders_imgs) {
																	bigUrls.add(mdat.source_big_url);
																}
																galleryDialog
																		.startUrl(
																				bigUrls,
																				(Integer) v.getTag());
															}
														});
													} else {
														imgs[i].setVisibility(View.INVISIBLE);
													}
												}
											}
											// 按钮是否显示
											// 判断是否显示评论
											if (data.result.evaluates.isEmpty()
													|| data.result.status_user_info
															.equals("已完成")) {
												// This branch is reached when there are no
												// evaluations or status_user_info equals "已完成". With
												// status 3 or that string, the evaluation block is
												// shown read-only; otherwise lay_eve is shown with
												// its image, status and content hidden.
												if (data.result.status == 3
														|| data.result.status_user_info
																.equals("已完成")) {
													lay_eve.setVisibility(View.VISIBLE);
													txt_no_evalua
															.setVisibility(View.GONE);
													if (!data.result.evaluates
															.isEmpty()) {
														detail_evalua_contxt
																.setText(data.result.evaluates
																		.get(0).content);
														detail_evalua_statu
																.setText(data.result.evaluates
																		.get(0).score_info);
													}
													detail_evalua_img
															.setVisibility(View.VISIBLE);
													detail_evalua_statu
															.setVisibility(View.VISIBLE);
													detail_evalua_contxt
															.setVisibility(View.VISIBLE);
													if (!data.result.evaluates
															.isEmpty()) {
														// Scores 1, 2 and 3 each map to one drawable; any
														// other score leaves the image background as it was.
														if (data.result.evaluates
																.get(0).score == 1)

															detail_evalua_img
																	.setBackgroundResource(R.drawable.icon_nosatis_red);
														else if (data.result.evaluates
																.get(0).score == 2)

															detail_evalua_img
																	.setBackgroundResource(R.drawable.icon_ordin_red);
														else if (data.result.evaluates
																.get(0).score == 3)
															detail_evalua_img
																	.setBackgroundResource(R.drawable.icon_statis_red);
													}

													detail_evalua_contxt
															.setVisibility(View.VISIBLE);
													// With no evaluation, the content view shows the
													// placeholder text "暂未评价".
													if (data.result.evaluates.isEmpty())
														detail_evalua_contxt
																.setText("暂未评价");
													detail_evalua_btn
															.setBackgroundResource(R.color.transparent_bg);
													// The button is restyled with a transparent
													// background, relabelled "已关闭" and made unclickable,
													// so the annotated click handler no longer fires.
													detail_evalua_btn
															.setText("已关闭");
													detail_evalua_btn
															.setClickable(false);
												} else {
													lay_eve.setVisibility(View.VISIBLE);
													detail_evalua_img
															.setVisibility(View.GONE);
													detail_evalua_statu
															.setVisibility(View.GONE);
													detail_evalua_contxt
															.setVisibility(View.GONE);
												}

											} else {

												// This branch has at least one evaluation and
												// status_user_info is not "已完成"; only the first
												// evaluation is shown.
												if (!data.result.evaluates
														.isEmpty()) {
													detail_evalua_statu
															.setText(data.result.evaluates
																	.get(0).score_info);
													detail_evalua_time
															.setText(data.result.evaluates
																	.get(0).created_at);
													detail_evalua_contxt
															.setText(data.result.evaluates
																	.get(0).content);
												}
												// Both parts of this condition hold in this branch,
												// so the full evaluation block is shown and the
												// button is relabelled "修改评价".
												if (detail_evalua_statu
														.getText().toString()
														.length() >= 0
														&& !data.result.status_user_info
																.equals("已完成")) {
													lay_eve.setVisibility(View.VISIBLE);
													txt_no_evalua
															.setVisibility(View.GONE);

													detail_evalua_contxt
															.setVisibility(View.VISIBLE);
													lay_eve.setVisibility(View.VISIBLE);
													detail_evalua_time
															.setVisibility(View.VISIBLE);
													detail_evalua_statu
															.setVisibility(View.VISIBLE);
													detail_evalua_btn
															.setText("修改评价");
													detail_evalua_img
															.setVisibility(View.VISIBLE);

													if (!data.result.evaluates
															.isEmpty()) {
														if (data.result.evaluates
																.get(0).score == 1)
															detail_evalua_img
																	.setBackgroundResource(R.drawable.icon_nosatis_red);
														else if (data.result.evaluates
																.get(0).score == 2)

															detail_evalua_img
																	.setBackgroundResource(R.drawable.icon_ordin_red);
														else if (data.result.evaluates
																.get(0).score == 3)
															detail_evalua_img
																	.setBackgroundResource(R.drawable.icon_statis_red);
													}

												}

											}

											// Attaching the adapter here replaces the empty
											// placeholder set in onCreate; getCount can read data
											// only from this point on.
											details_list
													.setAdapter(adapters);

											break;
										default:
											// On failure the message is shown through DebugToast.
											DebugToast.mustShow(gsondata
													.getMessage());
											break;
										}

									}
								}).startTask(TaskServiceFactory.Service.Android);
			}
		}
	};

	/**
	 * Only the voice entry's listeners call this, and those are set after data has loaded, so
	 * data.result.audio is present. Any exception is printed and the call does nothing further.
	 */
	private void playSound() {
		try {

			TalkNetManager netManager = new TalkNetManager(this);

			netManager
					.setDownloadFileFileStateListener(new OnStateListener() {
						@Override
						public void onState(int eventCode, String message) {
							// Only event code -1 from the download listener is shown to the user;
							// the duration 0 is Toast.LENGTH_SHORT.
							if (eventCode == -1) {
								Toast.makeText(getApplicationContext(),
										message, 0).show();
							}
						}
					});

			netManager.setPlayStateListen(new OnStateListener() {
				@Override
				public void onState(int eventCode, String message) {

				}
			});

			netManager.downloadFileAndPlay(data.result.audio.source_url);
			// This toast appears as soon as the download is started, before playback begins.
			DebugToast.mustShow("正在加载声音，请稍等");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint_details);
		adapters = new MydetailsAdapter();
		// Both shared values are reset to "0" and a message is sent after each, so any registered
		// receivers can refresh their displays.
		DataShare.save(DataShare.Data.pro_complaint_info, String.valueOf(0));
		TaskMessageCenter.send(TaskMessage.UPDATA_COMPLAINT_COUNT);

		DataShare.save(DataShare.Data.pro_complaint_bar, String.valueOf(0));
		TaskMessageCenter.send(TaskMessage.UPDATA_COMPLAINT_BAR);

		// The list is looked up by hand because the header must be added before any adapter is
		// set. The empty ArrayAdapter lets the header show while the request runs.
		details_list = (ListView) findViewById(R.id.details_list);
		LayoutInflater inflater = getLayoutInflater();
		View detail_head = inflater.inflate(
				R.layout.complaint_details_head, null);

		details_list.addHeaderView(detail_head);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, new String[0]);
		details_list.setAdapter(adapter);
		
		
		// 查找控件
		ViewUtils.inject(this);

		setTitle("反馈详情");

		// The evaluation, image and voice sections stay hidden until the success branch decides
		// which ones to show.
		lay_eve.setVisibility(View.GONE);
		detail_context_img.setVisibility(View.GONE);
		detail_yunyin.setVisibility(View.GONE);

		// The sink must be registered before the COMPALANT_EVALUA message below is sent, or the
		// request would never start.
		sink.register();

		this.id = getIntent().getStringExtra("id");
		TaskMessageCenter.send(TaskMessage.COMPALANT_EVALUA);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key first opens another screen through IntentUtils and still passes the
			// event on to the default handling.
			IntentUtils.gotoComplaintActivity(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 销毁时注销任务消息接收
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the sink stops this activity from receiving task messages after it is gone.
		sink.destroy();
		DebugLog.d("debug", "onDestroy");
	}
}
