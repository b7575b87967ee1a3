/*
 * Collects a star rating, a text comment and up to four photos for one finished order, then
 * uploads them as a review. The "TYPE" extra picks which of five request types is built and the
 * "id" extra names the order. The photo picker, the grid manager and the popup chooser share the
 * same selected-photo list. The submit click checks the rating, sends the request through
 * HttpSweets, and on success closes the screen and tells other screens to reload. Rating and
 * picker state are saved in onSaveInstanceState and restored in onCreate.
 */
package com.community.custom.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.adapter.PhotoGridManager;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.request.Data_Clothwash_Info;
import com.community.custom.android.request.Data_Complaints_comment;
import com.community.custom.android.request.Data_OrderMsg;
import com.community.custom.android.request.Data_PayRepairs_Comment;
import com.community.custom.android.request.Data_RepairOrder_Comment;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_CarwashComment;
import com.community.custom.android.request.Http_Clothwash_Comment;
import com.community.custom.android.request.Http_Complaints_Comment;
import com.community.custom.android.request.Http_PayRepairs_Comment;
import com.community.custom.android.request.Http_RepairComment;
import com.community.custom.android.service.CustomCommonCtr;
import com.community.custom.android.service.CustomEvaluateCtr;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.popup.SelectTypePopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

import me.lxz.photopicker.camera.PhotoPickManger;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;

public class Activity_Order_Evaluate extends AppSuperAutoActivity implements
		View.OnClickListener {
	@ViewInject(R.id.contentEtId)
	private EditText contentEt;
	@ViewInject(R.id.imageGvId)
	private GridView gridview;
	@ViewInject(R.id.ratingbarId)
	private RatingBar ratingBar;
	@ViewInject(R.id.tv_eval_info)
	private TextView tv_eval_info;
	/**
	 * Holds the id extra; it is sent as text, concatenated with "", or parsed to an int, depending
	 * on the order type.
	 */
	private String path;
	// photo
	private PhotoPickManger pickManger;
	private PhotoGridManager photoGridManager;
	private String id;
	private CustomCommonCtr commonCtr;
	private CustomEvaluateCtr evaluateCtr;
	/**
	 * Read from the "TYPE" extra and defaults to 0 when absent; 0 or any value outside 1 to 5
	 * matches no case in onClick, so submit sends nothing.
	 */
	private int type;
	private final int type_repair = 1;
	private final int type_washcar = 2;
	private final int type_Advice = 3;
	private final int type_ClothWash = 4;
	private final int type_payRepair = 5;
	private GalleryDialog galleryDialog = new GalleryDialog(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker gets every result so that it can claim camera and gallery returns; pickManger
		// must already exist, which onCreate guarantees.
		pickManger.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		pickManger.onSaveInstanceState(outState);
		// Saved under "rating" and read back at the end of onCreate.
		outState.putFloat("rating", ratingBar.getRating());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_layout);
		ViewUtils.inject(this);
		setTitle("评价");
		// Read before any listener is set, because onClick dispatches on this value.
		type = this.getIntent().getIntExtra("TYPE", 0);
		id = this.getIntent().getStringExtra("id");
		setTitle(R.string.title_evaluate);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The cast truncates, so a rating of 3.5 shows the label for 3.
						switch ((int) rating) {
						case 0:
							tv_eval_info.setText("请选择星级");
							break;
						case 1:
							tv_eval_info.setText("非常不满意");
							break;
						case 2:
							tv_eval_info.setText("不满意");
							break;
						case 3:
							tv_eval_info.setText("一般");
							break;
						case 4:
							tv_eval_info.setText("满意");
							break;
						case 5:
							tv_eval_info.setText("非常满意");
							break;
						default:
							break;
						}
					}
				});
		// Starts at zero stars so the user must choose; a saved rating may overwrite this below.
		ratingBar.setRating(0);
		tv_eval_info.setText("请选择星级");
		// 防止gridview滑动出现滚动条。取消其滑动事件
		gridview.setOnTouchListener(new android.view.View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only move events are consumed, so the grid never scrolls while taps still reach
				// its cells.
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					return true;
				}
				return false;
			}
		});
		// photo
		pickManger = new PhotoPickManger("pick", this, savedInstanceState,
				new PhotoPickManger.OnPhotoPickFinsh() {
					@Override
					public void onPhotoPick(List<File> mSelectPhotos) {
						// Null check because the picker is built before photoGridManager is
						// assigned.
						if (photoGridManager != null) {
							photoGridManager.getAdapter()
									.notifyDataSetChanged();
						}

					}
				});
		photoGridManager = new PhotoGridManager(gridview, pickManger, 4, 4);
		photoGridManager.setDrawableAdd(R.drawable.addphoto);
		photoGridManager.setDrawableDel(R.drawable.evaluate_del_photo);
		photoGridManager.setOnItemAddAction(new PhotoGridManager.OnItemAction() {

			@Override
			public void onItemAciton(PhotoGridManager manager) {
				// Opens the source chooser; the user's choice comes back through
				// SelectLifePopScrollListener.selectType.
				SelectTypePopupWindow.getInstance().startDialog(
						Activity_Order_Evaluate.this, contentEt,
						new SelectLifePopScrollListener(),
						R.string.share_picture_type_txt,
						GlobalUtils.getPopupCardData());
			}
		});
		photoGridManager.setOnItemDelAction(new PhotoGridManager.OnItemAction() {
			@Override
			public void onItemAciton(PhotoGridManager manager) {
			}
		});
		// Called after both managers are wired, so photos restored from the saved bundle reach the
		// grid.
		pickManger.flushBundle();
		if (savedInstanceState != null) {
			// Restored last so it overrides the zero-star reset above.
			ratingBar.setRating(savedInstanceState.getFloat("rating"));
		}
	}

	@Override
	@OnClick({ R.id.rightTvId })
	public void onClick(View v) {
		// Truncation means any rating below 1, such as 0.5, counts as no choice and blocks the
		// submit.
		if ((int) ratingBar.getRating() == 0) {
			DebugToast.mustShow("请选择星级");
			return;
		}
		switch (type) {
		case type_repair:
			repairComment(v);
			break;
		case type_washcar:
			washcarComment(v);
			break;
		case type_Advice:
			adviceComment(v);
			break;
		case type_ClothWash:
			clothWashComment(v);
			break;
		case type_payRepair:
			payRepairComment(v);
			break;
		default:
			break;
		}

	}

	/**
	 * 干洗店评价
	 * 
	 * @param v
	 */
	private void clothWashComment(View v) {
		Http_Clothwash_Comment comment = new Http_Clothwash_Comment();
		// Concatenation with "" turns a missing id into the text "null" instead of throwing.
		comment.clothwash_id = id + "";
		comment.c_comment = contentEt.getText().toString();
		// The star count goes as a string here, while the other request types send an int score.
		comment.star = (int) ratingBar.getRating() + "";
		new HttpSweets().setUnCheckView(v)
				.setImageFiles(pickManger.getSelectsPhotos())
				.setDialog(HttpSweets.getNetProgressDialog(this)).setUrl(comment)
				.setOnFinishListen(new GsonParse<Data_Clothwash_Info>() {

					@Override
					public void onFinish(GsonParse<Data_Clothwash_Info> parse) {
						switch (parse.getStatus()) {
						case SUSSCESS:
							DebugToast.mustShow("感谢您对本次服务做出的评价。");
							dialog.dismiss();
							finish();
							// Sent after finish so that detail screens listening for this message
							// reload with the new review.
							TaskMessageCenter.send(TaskMessage.UPDATA_CLOTH_DETAILS);
							break;

						default:
							DebugToast.mustShow(parse.getMessage());
							dialog.dismiss();
							break;
						}
					}
				}).start();
	}

	// 投诉建议评价
	private void adviceComment(View v) {
		Http_Complaints_Comment complaints = new Http_Complaints_Comment();
		complaints.complaints_id = this.id;
		complaints.comment = contentEt.getText().toString();
		complaints.score = (int) ratingBar.getRating();
		// The selected photos are uploaded along with the comment fields; an empty list sends text
		// only.
		new HttpSweets()
				.setUnCheckView(v)
				.setDialog(HttpSweets.getNetProgressDialog(this))
				.setImageFiles(pickManger.getSelectsPhotos())
				.setUrl(complaints)
				.setOnFinishListen(new GsonParse<Data_Complaints_comment>() {
					@Override
					public void onFinish(GsonParse<Data_Complaints_comment> parse) {
						switch (parse.getStatus()) {
						case SUSSCESS:
							DebugToast.mustShow("感谢您对本次服务做出的评价。");
							dialog.dismiss();
							finish();
							break;
						default:
							DebugToast.mustShow(parse.getMessage());
							dialog.dismiss();
							break;
						}
					}
				}).start();
	}

	// 报修评价
	private void repairComment(View view) {
		Http_RepairComment comment = new Http_RepairComment();
		comment.repair_id = id;
		comment.comment = contentEt.getText().toString();
		comment.score = (int) ratingBar.getRating();
		new HttpSweets().setUnCheckView(view).setContext(this)
				.setDialog(HttpSweets.getNetProgressDialog(this))
				.setImageFiles(pickManger.getSelectsPhotos()).setUrl(comment)
				.setOnFinishListen(new GsonParse<Data_RepairOrder_Comment>() {

					@Override
					public void onFinish(GsonParse<Data_RepairOrder_Comment> parse) {
						switch (parse.getStatus()) {
						case SUSSCESS:
							// Here the update message goes out before the screen closes, the
							// reverse of the dry-clean branch.
							TaskMessageCenter.send(TaskMessage.UPDATA_REPAIR_DETAILS);
							dialog.dismiss();
							finish();
							DebugToast.mustShow("感谢您对本次服务做出的评价。");
							break;

						default:
							dialog.dismiss();
							DebugToast.mustShow(parse.getMessage());
							break;
						}

					}
				}).start();
	}

	// 有偿报修评价
	private void payRepairComment(View view) {
		Http_PayRepairs_Comment comment = new Http_PayRepairs_Comment();
		// The id must be a decimal integer string; otherwise parseInt throws NumberFormatException
		// before any request is made.
		comment.repair_id = Integer.parseInt(id);
		comment.comment = contentEt.getText().toString();
		comment.score = (int) ratingBar.getRating();
		new HttpSweets().setUnCheckView(view).setContext(this)
				.setDialog(HttpSweets.getNetProgressDialog(this))
				.setImageFiles(pickManger.getSelectsPhotos()).setUrl(comment)
				.setOnFinishListen(new GsonParse<Data_PayRepairs_Comment>() {
					@Override
					public void onFinish(GsonParse<Data_PayRepairs_Comment> parse) {
						switch (parse.getStatus()) {
						case SUSSCESS:
							TaskMessageCenter.send(TaskMessage.UPDATA_PAYREPAIR_DETAILS);
							dialog.dismiss();
							finish();
							DebugToast.mustShow("感谢您对本次服务做出的评价。");
							break;

						default:
							dialog.dismiss();
							DebugToast.mustShow(parse.getMessage());
							break;
						}

					}
				}).start();
	}

	// 洗车评价
	private void washcarComment(View v) {
		Http_CarwashComment carwashComment = new Http_CarwashComment();
		carwashComment.carwash_id = this.id;
		carwashComment.comment = contentEt.getText().toString();
		carwashComment.score = (int) ratingBar.getRating();
		new HttpSweets()
				.setUnCheckView(v)
				.setImageFiles(pickManger.getSelectsPhotos())
				.setDialog(HttpSweets.getNetProgressDialog(this))
				.setUrl(carwashComment)
				.setOnFinishListen(new GsonParse<Data_OrderMsg>() {
					public void onFinish(GsonParse<Data_OrderMsg> parse) {
						switch (parse.getStatus()) {
						case SUSSCESS:
							DebugToast.mustShow("感谢您对本次服务做出的评价。");
							finish();
							// Uses a static flag on the wash-car details screen instead of a task
							// message to ask it to reload.
							Activity_WashCar_Details.isLoad = true;
							dialog.dismiss();
							break;
						default:
							DebugToast.mustShow(parse.getMessage());
							dialog.dismiss();
							break;
						}
					}
				}).start();
	}

	class SelectLifePopScrollListener implements CustomSelectScrollListener {

		@Override
		public void selectType(int type) {
			// Type 1 opens the system camera; any other value opens the multi-image picker.
			if (type == 1) {
				pickManger.start(PhotoPickManger.Mode.SYSTEM_CAMERA);
			} else {
				// Caps the gallery pick at whatever room is left; with one photo already chosen, 4
				// - 1 allows three more.
				pickManger.setReturnFileCount(4 - pickManger.getSelectsPhotos()
						.size());
				pickManger.start(PhotoPickManger.Mode.AS_WEIXIN_IMGCAPTRUE);
			}
		}
	}

	/**
	 * Grid adapter with one cell per selected photo plus a trailing add cell. Each view is
	 * inflated fresh, with no reuse of convertView.
	 */
	public class SelectWorkGridAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		/**
		 * Stored and returned only; no drawing code here reads it, and the same holds for shape.
		 */
		private int selectedPosition = -1;// 选中的位置

		public SelectWorkGridAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context); // 通过from()函数获取LayoutInflater对象
		}

		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		@Override
		public int getCount() {
			// The extra one is the add cell: with two photos the count is three, and positions 0
			// and 1 are photos.
			return pickManger.getSelectsPhotos().size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = inflater.inflate(R.layout.item_work_published_grida,
					parent, false);
			ImageView image = (ImageView) view
					.findViewById(R.id.item_grida_image);
			ImageView ivDelPhoto = (ImageView) view
					.findViewById(R.id.ivDelPhoto);

			image.setBackgroundResource(R.drawable.addphoto);
			image.setImageResource(R.drawable.addphoto);
			if (position < pickManger.getSelectsPhotos().size()) {
				SimpleImageLoader.displayImage(Uri.fromFile(
						pickManger.getSelectsPhotos().get(position)).toString(),
						image);
				// The tag keeps the cell's position for the delete click.
				ivDelPhoto.setTag(position);
				ivDelPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						// Unboxing to int selects List.remove(int index), so the photo at that
						// position is removed, not an equal object.
						pickManger.getSelectsPhotos().remove(tag);
						notifyDataSetChanged();
						DebugToast.mustShow("照片删除成功");
					}
				});
			} else {
				// The trailing cell has no photo to delete, so its delete icon is hidden.
				ivDelPhoto.setVisibility(View.GONE);
				image.setBackgroundResource(R.drawable.addphoto);
				image.setImageResource(R.drawable.addphoto);

			}
			return view;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

}
