/*
 * Shows one repair order and lets the user cancel it, evaluate it, pay for it, play its voice note
 * or call customer service. onCreate reads the order id from the intent, registers the message
 * sink and sends UPDATA_REPAIR_DETAILS. The sink fetches the order with Http_RepairOrderMsg and,
 * on success, passes it to drawUI, which stores it in the shared data field and sets every
 * section's text and visibility from it. Click handlers and both list adapters read that field, so
 * they depend on a completed load. Confirming a cancel posts Http_RepairCancel and, on success,
 * sends the same message again, so the whole screen is fetched and redrawn.
 */
package com.community.custom.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.project.android.frame.TaskMessage;
import app.project.android.view.NoScrollGridview;
import app.project.android.view.NoScrollListview;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.utils.init.SimpleImageLoader;
import app.project.utils.init.SimpleUrlGoTo;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.adapter.IconGridAdapter;
import com.community.custom.android.mode.CustomAppSource;
import com.community.custom.android.pay.AfuPayParams;
import com.community.custom.android.request.Data_RepairOrderMsg;
import com.community.custom.android.request.Data_RepairOrderMsg.Result.Materials.MaterialsBean;
import com.community.custom.android.request.Data_RepairOrderMsg.Result.Process_source;
import com.community.custom.android.request.Data_RepairOrderMsg.Result.Process_source.Lists;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_RepairCancel;
import com.community.custom.android.request.Http_RepairOrderMsg;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.media.sound.httpasyn.OnStateListener;
import org.jaltafen.utils.android.media.sound.httpasyn.TalkNetManager;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.mark.TAInjectView;
import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.NodeProgressBar;
import utils.android.view.lxz.SquareLayout;

/**
 * Activity for the detail screen of a single repair order; it holds at most one loaded order at a
 * time, in data.
 */
public class Activity_Repairs_Detail extends AppSuperAutoActivity {
	/**
	 * Node labels for pb_node; drawUI sets them again on every draw, because status 81 replaces
	 * them with a two-label array.
	 */
	private String[] str_arr = new String[] { "待处理", "已派单", "处理中", "待评价", "完成" };
	/**
	 * Set only by drawUI. It stays null until the first successful fetch; onSound and onBtnSubmit
	 * return early while it is null.
	 */
	private Data_RepairOrderMsg data;
	AdapterDetails adapters;
	MaterialAdapter mAdapter;
	@ViewInject(R.id.list)
	public ListView list;
	@ViewInject(R.id.tv_address)
	public TextView tv_address;
	@ViewInject(R.id.tv_aboutmoney)
	public TextView tv_aboutmoney;
	@ViewInject(R.id.tv_material_money)
	public TextView tv_material_money;
	@ViewInject(R.id.btn_submit)
	public Button btn_submit;
	@ViewInject(R.id.fly_foot)
	public FrameLayout fly_foot;
	@ViewInject(R.id.tv_amount)
	public TextView tv_amount;
	@ViewInject(R.id.btn_pay)
	public Button btn_pay;
	@ViewInject(R.id.tv_order_msg)
	public TextView tv_order_msg;
	@ViewInject(R.id.tv_phone)
	public TextView tv_phone;
	@ViewInject(R.id.tv_servicetime)
	public TextView tv_servicetime;
	@ViewInject(R.id.tv_paytype)
	public TextView tv_paytype;
	@ViewInject(R.id.tv_servicetype)
	public TextView tv_servicetype;
	@ViewInject(R.id.gv_comment)
	public NoScrollGridview gv_comment;
	@ViewInject(R.id.txt_aboutmoney)
	public TextView txt_aboutmoney;
	@ViewInject(R.id.ll_order_mater)
	public LinearLayout ll_order_mater;
	@ViewInject(R.id.list_marter)
	public NoScrollListview list_marter;
	@ViewInject(R.id.txt_mater_price)
	public TextView txt_mater_price;
	@ViewInject(R.id.tv_order_pay_status)
	public TextView tv_order_pay_status;
	@ViewInject(R.id.tv_order_sound)
	public TextView tv_order_sound;
	/**
	 * One gallery dialog is shared by all three image click handlers; startUrl gets the full list
	 * of big-image URLs and the tapped index.
	 */
	GalleryDialog dialog = new GalleryDialog(this);
	@ViewInject(R.id.btn_comment)
	public Button btn_comment;
	@ViewInject(R.id.rl_comment)
	public LinearLayout rl_comment;
	@ViewInject(R.id.repairs_de)
	public LinearLayout repairs_de;
	@ViewInject(R.id.label_photo)
	public TextView label_photo;
	/* 公共头部标题 */
	@ViewInject(R.id.rl_title_normal_common)
	public RelativeLayout rl_title_normal_common;
	@ViewInject(R.id.label_ordermsg_photo)
	public TextView label_ordermsg_photo;
	@ViewInject(R.id.label_ordermsg)
	public TextView label_ordermsg;
	@ViewInject(R.id.tv_abouttime)
	public TextView tv_abouttime;
	@ViewInject(R.id.label_order_comment)
	public TextView label_order_comment;

	@ViewInject(R.id.tv_comment)
	public TextView tv_comment;
	@ViewInject(R.id.rb_comment)
	public RatingBar rb_comment;
	@ViewInject(R.id.gv_serviceitem)
	public NoScrollGridview gv_serviceitem;
	private IconGridAdapter gv_comment_adapter;
	private IconGridAdapter gv_serviceitem_adapter;
	@ViewInject(R.id.ll_order_photo)
	public LinearLayout ll_order_photo;
	@ViewInject(R.id.ll_order_msg)
	public LinearLayout ll_order_msg;
	@ViewInject(R.id.backIvId)
	public TextView backIvId;

	@OnClick(R.id.backIvId)
	public void onClick(View view) {
		SimulationEvent.onBack();
	}

	@OnClick(R.id.btn_pay)
	public void btn_pay(View view) {
		// Builds a payment for the whole order: total_amount as the amount, type "2", count "1"
		// and repair_id as the id, with the community id turned into a string by concatenation. It
		// reads data.result directly, so it needs a loaded order.
		new AfuPayParams(this).setXiaoqu_id(MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id() + "")
				.setGold(data.result.total_amount).setType("2").setCount("1").setId(data.result.repair_id).buildPay();
	}

	@OnClick(R.id.btn_comment)
	public void btn_comment(View view) {
		// Opens the evaluation screen with the order's numeric id as a string, the same target as
		// onPingluen.
		IntentUtils.gotoEvaluateRepair(this, data.result.id + "");
	}

	@OnClick(R.id.tv_order_sound)
	public void onSound(View view) {
		if (data == null)
			return;
		// Plays audio only when the order has at least one audio entry; donwloadFileAndPlaySound
		// uses the first entry.
		if (!data.result.autio_url.isEmpty()) {
			donwloadFileAndPlaySound();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair_details);
		// Injection must run before any view field is used; pb_node and fly_foot are used just
		// below.
		ViewUtils.inject(Activity_Repairs_Detail.this);
		adapters = new AdapterDetails();// 加载列表数据
		// The id is used both by the detail fetch and by the cancel request. If the extra is
		// missing it is null, and both requests are built with that null value.
		id = getIntent().getStringExtra("id");
		pb_node.setTextArr(str_arr);
		setTitle("订单详情");
		setActionText("联系客服").setVisibility(View.VISIBLE);
		getActionText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callphone(v);
			}
		});
		// The sink must be registered before the message is sent, or the first load is not
		// received; the message is what starts the fetch.
		sink.register();
		TaskMessageCenter.send(TaskMessage.UPDATA_REPAIR_DETAILS);
		// The footer and the divider views start hidden; drawUI and AdapterDetails.getView show
		// them only when there is content for them.
		fly_foot.setVisibility(View.GONE);
		repair_view1.setVisibility(View.GONE);
		repair_view2.setVisibility(View.GONE);
		repair_view3.setVisibility(View.GONE);
		repair_view4.setVisibility(View.GONE);
	}

	private String id;
	private AlertDialog dialog1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with sink.register() in onCreate, so no detail message reaches this activity after
		// it is destroyed.
		sink.destroy();
	}

	@OnClick(R.id.btn_submit)
	public void onBtnSubmit(View v) {
		if (data == null)
			return;
		// Statuses 11, 12, 21, 31, 33 and 41 open the cancel confirmation, and 51, 61 and 71 open
		// the evaluation screen. Any other status, for example 81, does nothing.
		switch (data.result.status) {
		case "31":
			onCreateDialog(v);
			break;

		case "11":
			onCreateDialog(v);
			break;
		case "12":
			onCreateDialog(v);
			break;
		case "21":
			onCreateDialog(v);
			break;
		case "33":
			onCreateDialog(v);
			break;
		case "41":
			onCreateDialog(v);
			break;
		case "71":// 待评论
			onPingluen();
			break;
		case "51":// 待评论
			onPingluen();
			break;
		case "61":// 待评论
			onPingluen();
			break;
		}
	}

	public void onPingluen() {
		IntentUtils.gotoEvaluateRepair(this, data.result.id + "");
	}

	@ViewInject(R.id.iv_line2)
	public ImageView iv_line2;

	/**
	 * Can run more than once, because a cancel triggers a reload, so it first resets the
	 * visibility of the fields it controls. The parameter is assigned to the field before the
	 * adapters are attached, because AdapterDetails and MaterialAdapter read this.data when they
	 * render.
	 */
	private void drawUI(Data_RepairOrderMsg data) {
		tv_order_sound.setVisibility(View.VISIBLE);
		tv_abouttime.setVisibility(View.VISIBLE);
		tv_aboutmoney.setVisibility(View.GONE);
		tv_material_money.setVisibility(View.GONE);
		tv_amount.setVisibility(View.GONE);
		txt_aboutmoney.setVisibility(View.GONE);
		tv_paytype.setVisibility(View.GONE);
		this.data = data;
		// 服务地址
		tv_address.setText("客户地址：" + this.data.result.address);
		// 下单类型
		tv_servicetype.setText("下单类型：" + this.data.result.repair_type_info);
		txt_aboutmoney.setText("合计费用：");
		tv_aboutmoney.setTextColor(getResources().getColor(R.color.red));
		tv_aboutmoney.setText(this.data.result.total_amount + "元");
		// 材料费用
		tv_material_money.setText("材料费用：" + this.data.result.material_amount + "元");
		// 服务费用
		tv_amount.setText("服务费用：" + this.data.result.labor_cost + "元");
		// 支付状态
		tv_paytype.setText("支付状态：" + this.data.result.pay_status);
		tv_abouttime.setText("下单时间：" + this.data.result.created_at);
		// 报修时间
		try {
			// Parses created_at and prints it again with the same pattern. Parsing stops after the
			// minutes, so a value that also has seconds is shown without them. If parsing fails,
			// the exception is caught and the service-time label keeps its previous text.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String str = sdf.format(sdf.parse(this.data.result.created_at));
			tv_servicetime.setText("报修时间：" + str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 语音状态处理
		if (!this.data.result.autio_url.isEmpty()) {
			tv_order_msg.setText("详情描述：");
			tv_order_sound.setVisibility(View.VISIBLE);
			tv_phone.setText("联系方式：" + this.data.result.call_name + this.data.result.phone);
		} else {
			tv_phone.setText("联系方式：" + this.data.result.call_name + this.data.result.phone);
			tv_order_sound.setVisibility(View.GONE);
			tv_order_msg.setText("详情描述：" + this.data.result.content);
			if (!"".equals(this.data.result.content)) {
				tv_order_sound.setVisibility(View.GONE);
			}
		}

		btn_submit.setVisibility(View.GONE);
		// score is compared as a number: a score of zero or less hides the comment block and its
		// two dividers, and any positive score shows them with the comment text.
		if (this.data.result.score <= 0) {
			rl_comment.setVisibility(View.GONE);
			repair_view3.setVisibility(View.GONE);
			repair_view4.setVisibility(View.GONE);
		} else {
			rl_comment.setVisibility(View.VISIBLE);
			tv_comment.setText(this.data.result.comment);
			repair_view3.setVisibility(View.VISIBLE);
			repair_view4.setVisibility(View.VISIBLE);
		}

		ll_order_photo.setVisibility(View.VISIBLE);
		// The process list adapter is attached only when there are process entries; with none, the
		// whole photo section is hidden.
		if (this.data.result.process_source.isEmpty()) {
			ll_order_photo.setVisibility(View.GONE);
		} else {
			ll_order_photo.setVisibility(View.VISIBLE);
			list.setAdapter(adapters);
		}

		// list_img is rebuilt on each draw. The grid click listener reads the field when it is
		// clicked, so it always uses the images from the latest draw. source_id goes through
		// Integer.parseInt, so a non-numeric id throws out of drawUI.
		list_img = new ArrayList<CustomAppSource>();
		for (Data_RepairOrderMsg.Result.Img_url source : this.data.result.img_url) {
			CustomAppSource cs = new CustomAppSource();
			cs.setSource_url(source.source_url);
			cs.setSource_big_url(source.source_big_url);
			cs.setSource_id(Integer.parseInt(source.source_id));
			list_img.add(cs);
		}
		if (list_img.isEmpty()) {
			gv_serviceitem.setVisibility(View.GONE);
			label_photo.setVisibility(View.GONE);
		} else {
			gv_serviceitem.setVisibility(View.VISIBLE);
			label_photo.setVisibility(View.VISIBLE);
		}
		gv_serviceitem_adapter = new IconGridAdapter(this, list_img);
		gv_serviceitem.setAdapter(gv_serviceitem_adapter);
		gv_serviceitem.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 显示大图
				if (list_img != null) {
					List<String> paths = new ArrayList<String>();
					for (CustomAppSource path : list_img) {
						paths.add(path.getSource_big_url());
					}
					dialog.startUrl(paths, position);
				}
			}
		});

		// 评价逻辑
		if (this.data.result.comment.trim().equals("")) {
			tv_comment.setVisibility(View.GONE);
		} else {
			tv_comment.setVisibility(View.VISIBLE);
			tv_comment.setText(this.data.result.comment);
		}
		rb_comment.setProgress(Integer.valueOf(this.data.result.score));
		// A local final list is captured by the comment-grid listener. Comment images carry no id,
		// only small and big URLs.
		final List<CustomAppSource> list = new ArrayList<CustomAppSource>();
		for (Data_RepairOrderMsg.Result.Comment_source source : this.data.result.comment_source) {
			CustomAppSource cs = new CustomAppSource();
			cs.setSource_url(source.source_url);
			cs.setSource_big_url(source.source_big_url);
			list.add(cs);
		}
		// Comment images force the comment block and its dividers to be visible even when the
		// score above was zero or less.
		if (list.isEmpty()) {
			gv_comment.setVisibility(View.GONE);
		} else {
			rl_comment.setVisibility(View.VISIBLE);
			gv_comment.setVisibility(View.VISIBLE);
			repair_view3.setVisibility(View.VISIBLE);
			repair_view4.setVisibility(View.VISIBLE);
		}
		gv_comment_adapter = new IconGridAdapter(this, list);
		gv_comment.setAdapter(gv_comment_adapter);
		gv_comment.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 显示大图
				if (list != null) {
					List<String> paths = new ArrayList<String>();
					for (CustomAppSource path : list) {
						paths.add(path.getSource_big_url());
					}
					dialog.startUrl(paths, position);
				}
			}
		});
		// 订单材料列表详细
		if (this.data.result.materials.isEmpty()) {
			ll_order_mater.setVisibility(View.GONE);
		} else {
			ll_order_mater.setVisibility(View.GONE);
			txt_mater_price.setText(this.data.result.material_amount + "");
			txt_mater_price.setTextColor(getResources().getColor(R.color.red));
			// The adapter reads data.result.materials each time it renders; each position is a
			// group that holds its own materials list.
			mAdapter = new MaterialAdapter();
			list_marter.setAdapter(mAdapter);
		}
		// 设置状态索引值
		pb_node.setTextArr(str_arr);
		// 根据状态显示相应按钮
		switch (data.result.status) {
		case "11":// 判断待处理状态状态，觉得是否显示取消订单按钮
			pb_node.setProgressByNode(1.5);
			fly_foot.setVisibility(View.VISIBLE);
			btn_submit.setVisibility(View.VISIBLE);
			repairs_lay_foot.setVisibility(View.GONE);
			pb_node.setProgressByNode(1.5);
			btn_submit.setText("取消订单");
			break;
		case "12":
			pb_node.setProgressByNode(1.5);// 取消中也是处理中状态
			pb_node.setProgressByNode(1.5);
			fly_foot.setVisibility(View.VISIBLE);
			btn_submit.setVisibility(View.VISIBLE);
			repairs_lay_foot.setVisibility(View.GONE);
			btn_submit.setText("取消订单");
			break;
		case "21":
			pb_node.setProgressByNode(2.5);
			pb_node.setProgressByNode(2.5);
			break;
		case "22":
			pb_node.setProgressByNode(3.5);
			break;
		case "31":// 维修中
			pb_node.setProgressByNode(3.5);
			break;
		case "32":
			pb_node.setProgressByNode(3.5);
			break;
		case "41":
			pb_node.setProgressByNode(3.5);
			break;
		case "51":
			pb_node.setProgressByNode(4.5);
			fly_foot.setVisibility(View.VISIBLE);
			btn_submit.setVisibility(View.GONE);
			repairs_lay_foot.setVisibility(View.VISIBLE);
			if ("1".equals(this.data.result.need_pay)) {
				btn_pay.setVisibility(View.GONE);
			}
			btn_comment.setText("评价");
			break;// 待评价
		case "61":
			pb_node.setProgressByNode(5.0);
			if ("1".equals(this.data.result.need_pay)) {
				btn_pay.setVisibility(View.GONE);
			}
			break;
		case "71":
			pb_node.setProgressByNode(4.5);
			fly_foot.setVisibility(View.VISIBLE);
			btn_submit.setVisibility(View.GONE);
			repairs_lay_foot.setVisibility(View.VISIBLE);
			btn_comment.setText("评价");
			break;
		case "81":// 用户取消后数据处理逻辑
			pb_node.setTextArr(new String[] { "处理中", "已取消" });
			pb_node.setProgressByNode(2.0);
			return;
		}

		// Parses the status as an int, so a non-numeric status throws here. Only status 51 shows
		// the comment button.
		if (Integer.parseInt(this.data.result.status) == 51) {
			repairs_lay_foot.setVisibility(View.VISIBLE);
			btn_comment.setVisibility(View.VISIBLE);
		} else {
			btn_comment.setVisibility(View.GONE);
		}
		// 评论后支付逻辑
		if (Integer.valueOf(this.data.result.status) >= 51) {
			if (this.data.result.score >= 1) {
				if ("1".equals(this.data.result.need_pay)) {
					fly_foot.setVisibility(View.VISIBLE);
					repairs_lay_foot.setVisibility(View.VISIBLE);
					btn_submit.setVisibility(View.GONE);
					btn_pay.setVisibility(View.GONE);
					btn_pay.setText("支付订单");
					btn_pay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new AfuPayParams(Activity_Repairs_Detail.this)
									.setXiaoqu_id(MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id() + "")
									.setGold(Activity_Repairs_Detail.this.data.result.total_amount).setType("2")
									.setCount("1").setId(Activity_Repairs_Detail.this.data.result.repair_id)
									.buildPay();
						}
					});
				}
				showOrderMsgAdapter();
			}
		}
		if ("1".equals(this.data.result.need_pay)) {
			btn_pay.setVisibility(View.GONE);
		} else {
			btn_pay.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the order message section; drawUI calls it only for evaluated orders at status 51 or
	 * above.
	 */
	private void showOrderMsgAdapter() {
		ll_order_msg.setVisibility(View.VISIBLE);
	}

	/**
	 * Images of the order itself, rebuilt by drawUI and read by the service-item grid listener
	 * when an image is clicked.
	 */
	List<CustomAppSource> list_img = new ArrayList<CustomAppSource>();

	/**
	 * Shows a full-screen popup that asks whether to call customer service. The window is dimmed
	 * to 0.5 while it is open, and the dismiss listener restores full opacity however the popup
	 * closes.
	 */
	private void callphone(View view) {
		View source1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.call_phone, null);
		final TextView btnParent = (TextView) source1.findViewById(R.id.callphone);
		final TextView btnChild = (TextView) source1.findViewById(R.id.cancel_call);
		final PopupWindow dropDown = new PopupWindow(source1, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		dropDown.setFocusable(true);
		dropDown.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.5f);
		dropDown.showAtLocation(view, Gravity.CENTER, 0, 0);

		dropDown.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		btnChild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dropDown.dismiss();
			}
		});
		btnParent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone number is fetched when "call" is tapped, not before. If the response
				// or its clothwash_phone field is missing, no call is placed and a message is
				// shown.
				MemoryCache.getInstance().getXiaoQuInfoRequest()
						.setOnFinishListen(new TaskOnFinishListen() {
							@Override
							public void onFinish(Task task) {
								try {
									// The number is read from result.clothwash_phone in the
									// response JSON, and the "tel:" prefix turns it into a dial
									// URI for SimpleUrlGoTo.
									JSONObject arr = new JSONObject(task.getResult().toString()).getJSONObject("result");
									String phone = arr.getString("clothwash_phone");
									SimpleUrlGoTo.tel(Activity_Repairs_Detail.this, "tel:" + phone);
								} catch (Exception e) {
									e.printStackTrace();
									DebugToast.mustShow("获取客服电话失败");
								}
							}
						}).startTask(TaskServiceFactory.Service.Android);
				// The popup is dismissed right after the request starts, so the dial happens
				// later, when the fetch finishes.
				dropDown.dismiss();
			}
		});
	}

	/**
	 * Downloads and plays only the first audio entry. A download state of -1 shows the
	 * accompanying text as a toast, and play states are ignored. The "loading" toast appears right
	 * after the download starts, and any exception is printed and swallowed.
	 */
	public void donwloadFileAndPlaySound() {
		try {
			if (data != null) {
				if (data.result.autio_url.size() >= 1) {
					TalkNetManager manager = new TalkNetManager(this);
					manager.setDownloadFileFileStateListener(new OnStateListener() {

						@Override
						public void onState(int state, String string) {
							if (-1 == state)
								Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT).show();
						}
					});
					manager.setPlayStateListen(new OnStateListener() {

						@Override
						public void onState(int state, String string) {

						}
					});
					manager.downloadFileAndPlay(data.result.autio_url.get(0).source_url);
					Toast.makeText(getApplicationContext(), "正在加载声音，请稍等", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes the alpha of the whole activity window: 0.5 dims it behind a popup and 1 restores
	 * it. Both popups call it in pairs, once on show and once on dismiss.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * These fields are injected together with the others by ViewUtils.inject in onCreate, so where
	 * they are declared in the class does not matter.
	 */
	@ViewInject(R.id.repair_view1)
	public View repair_view1;
	@ViewInject(R.id.repair_view2)
	public View repair_view2;
	@ViewInject(R.id.pb_node)
	public NodeProgressBar pb_node;
	@ViewInject(R.id.repairs_lay_foot)
	public LinearLayout repairs_lay_foot;
	@ViewInject(R.id.repair_view3)
	public View repair_view3;
	@ViewInject(R.id.repair_view4)
	public View repair_view4;

	// 工人操作列表适配器
	public class AdapterDetails extends BaseAdapter {
		public LayoutInflater inflater = LayoutInflater.from(Activity_Repairs_Detail.this);

		@Override
		public int getCount() {
			return data.result.process_source.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Drawing any row shows both divider views, so they are visible exactly when the
			// process list has rows.
			repair_view1.setVisibility(View.VISIBLE);
			repair_view2.setVisibility(View.VISIBLE);
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.adapter_detail_oder, null);
			}
			// Rebinds this adapter's view fields to the current row view, whether newly inflated
			// or recycled. The fields therefore always point at the last row bound and are used
			// only within this call.
			ViewUtils.inject(AdapterDetails.this, convertView);
			Process_source ps = data.result.process_source.get(position);
			if (ps.reason.equals("")) { // 如果没有备注信息,则不显示该项
				tv_content.setVisibility(View.GONE);
			} else {
				tv_content.setVisibility(View.VISIBLE);
			}
			// With no images, the row shows ps.time; with images, it shows the created_at of the
			// first image instead.
			if (ps.lists.isEmpty()) { // 如果没有图，则不显示该区域。
				ll_imgs.setVisibility(View.GONE);
				tv_content.setText(ps.reason);
				tv_time.setText(ps.time);
			} else {
				tv_time.setText(ps.lists.get(0).created_at); // 取第一条数据就可以。
				ll_imgs.setVisibility(View.VISIBLE);
				tv_content.setText(ps.reason);
				SquareLayout[] sls = new SquareLayout[] { sl_01, sl_02, sl_03, sl_04 };
				ImageView[] imgs = new ImageView[] { img_00, img_01, img_02, img_03 };
				for (ImageView img : imgs) {
				}
				// All four slots are first set to INVISIBLE, not GONE, so unused slots keep their
				// space, and then the first min(4, image count) are shown. For example, six images
				// show four slots, and two images show slots 0 and 1.
				for (SquareLayout sl : sls) {
					sl.setVisibility(View.INVISIBLE);
				}
				int length = sls.length > ps.lists.size() ? ps.lists.size() : sls.length;
				for (int i = 0; i < length; i++) {
					sls[i].setVisibility(View.VISIBLE);
					SimpleImageLoader.displayImage(ps.lists.get(i).source_big_url, imgs[i]);
					// The tag holds the row position and the slot index. The click handler reloads
					// that row's full image list, so the gallery can page through every image,
					// including any beyond the four shown, starting from the one tapped.
					imgs[i].setTag(new Integer[] { position, i });
					imgs[i].setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							Integer[] params = (Integer[]) v.getTag();
							Process_source ps = data.result.process_source.get(params[0]);
							List<String> paths = new ArrayList<String>();
							for (Lists ls : ps.lists) {
								paths.add(ls.source_big_url);
							}
							dialog.startUrl(paths, params[1]);
						}
					});
				}
			}
			return convertView;
		}

		@ViewInject(R.id.tv_content)
		public TextView tv_content;
		@ViewInject(R.id.tv_time)
		public TextView tv_time;
		@ViewInject(R.id.ll_imgs)
		public LinearLayout ll_imgs;
		@ViewInject(R.id.sl_01)
		public SquareLayout sl_01;
		@ViewInject(R.id.sl_02)
		public SquareLayout sl_02;
		@ViewInject(R.id.sl_03)
		public SquareLayout sl_03;
		@ViewInject(R.id.sl_04)
		public SquareLayout sl_04;
		@ViewInject(R.id.img_00)
		public ImageView img_00;
		@ViewInject(R.id.img_01)
		public ImageView img_01;
		@ViewInject(R.id.img_02)
		public ImageView img_02;
		@ViewInject(R.id.img_03)
		public ImageView img_03;

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	/**
	 * Each position is a group of materials. getView inflates a new container on every call,
	 * without recycling, and appends one item_material row per material so the list grows to fit
	 * its content.
	 */
	public class MaterialAdapter extends BaseAdapter {
		@ViewInject(R.id.tv_material_name)
		public TextView tv_material_name;
		@ViewInject(R.id.tv_material_price)
		public TextView tv_material_price;
		@ViewInject(R.id.tv_material_num)
		public TextView tv_material_num;
		@ViewInject(R.id.tv_material_amount)
		public TextView tv_material_amount;

		@Override
		public int getCount() {
			return data.result.materials.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout ll = null;
			ll = (LinearLayout) getLayoutInflater().inflate(R.layout.view_linearlayout, null);
			// 线性布局中嵌套listView;
			for (MaterialsBean bt : data.result.materials.get(position).materials) {
				View view = LayoutInflater.from(Activity_Repairs_Detail.this).inflate(R.layout.item_material, null);
				// Rebinds the four text fields to each new item view before it is filled. A
				// consume_num of 3, for example, is shown as "×3".
				ViewUtils.inject(MaterialAdapter.this, view);
				tv_material_name.setText(bt.name + "");
				tv_material_price.setText(bt.price + "");
				tv_material_num.setText("×" + bt.consume_num);
				tv_material_amount.setText(bt.amount + "");
				// 向线性布局中添加listView视图,就可以解决自适应高度;
				ll.addView(view);
			}
			return ll;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	public class DialogViewHold {
		@TAInjectView(id = R.id.btn_cancel)
		public Button btn_cancel;
		@TAInjectView(id = R.id.btn_submit)
		public Button btn_submit;
		@TAInjectView(id = R.id.contentTvId)
		public TextView contentTvId;
		@TAInjectView(id = R.id.iconIvId)
		public ImageView iconIvId;
		@TAInjectView(id = R.id.selectTypeLLId)
		public LinearLayout selectTypeLLId;
		@TAInjectView(id = R.id.titleTvId)
		public TextView titleTvId;
	}

	/**
	 * Reuses the call_phone popup layout and relabels it as a cancel confirmation. On confirm, it
	 * dismisses the popup and sends Http_RepairCancel with the current user id and this order's
	 * id.
	 */
	public void onCreateDialog(View view) {
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vpopup = li.inflate(R.layout.call_phone, null);
		final TextView btnParent = (TextView) vpopup.findViewById(R.id.callphone);
		final TextView btnChild = (TextView) vpopup.findViewById(R.id.cancel_call);
		final TextView conterView = (TextView) vpopup.findViewById(R.id.txtView_call);
		conterView.setText("确认要取消订单?");

		final PopupWindow dropDown = new PopupWindow(vpopup, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		dropDown.setFocusable(true);
		dropDown.setBackgroundDrawable(new BitmapDrawable());
		backgroundAlpha(0.5f);
		dropDown.showAtLocation(view, Gravity.CENTER, 0, 0);

		dropDown.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		btnChild.setText("暂不取消");
		btnChild.getPaint().setFakeBoldText(true);

		btnParent.setText("确定取消");

		btnChild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dropDown.dismiss();
			}
		});
		btnParent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dropDown.dismiss();
				Http_RepairCancel r = new Http_RepairCancel();
				r.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id() + "";
				r.repair_id = id;
				TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(r.getFullUrlToString())
						.setOnFinishListen(new GsonParse<Data_RepairOrderMsg>() {

							@Override
							public void onFinish(GsonParse<Data_RepairOrderMsg> t) {
								switch (t.getStatus()) {
								case SUSSCESS:
									// A successful cancel re-sends the detail message, so the sink
									// fetches the order again and drawUI redraws it with its new
									// status. On failure, only the server message is shown.
									TaskMessageCenter.send(TaskMessage.UPDATA_REPAIR_DETAILS);
									break;
								default:
									DebugToast.mustShow(t.getMessage());
									break;
								}
							}
						}).requestProxy(new ProxyNetWorkDialog(Activity_Repairs_Detail.this))
						.setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
			}
		});
	}

	/**
	 * Reacts only to UPDATA_REPAIR_DETAILS. Each message starts a new fetch of the order by id; on
	 * success the detail container is shown and drawUI rebuilds the screen, and on failure the
	 * server message is shown in a toast.
	 */
	private TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {
			switch (task.getTaskID()) {
			case TaskMessage.UPDATA_REPAIR_DETAILS:
				Http_RepairOrderMsg h = new Http_RepairOrderMsg();
				h.repair_id = id;
				DebugToast.show("repair_id:" + id);
				TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(h.getFullUrlToString())
						.setOnFinishListen(new GsonParse<Data_RepairOrderMsg>() {

							@Override
							public void onFinish(GsonParse<Data_RepairOrderMsg> t) {
								switch (t.getStatus()) {
								case SUSSCESS:
									repairs_de.setVisibility(View.VISIBLE);
									drawUI(t.getGson());
									break;
								default:
									DebugToast.mustShow(t.getMessage());
									break;
								}
							}
						}).requestProxy(new ProxyNetWorkDialog(Activity_Repairs_Detail.this))
						.setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
				break;
			}
		}

	};

}
