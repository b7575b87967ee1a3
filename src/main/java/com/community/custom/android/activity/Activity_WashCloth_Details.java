/*
 * Shows one laundry order and lets the user act on it. onCreate reads the order id from the
 * intent, registers the message sink and posts UPDATA_CLOTH_DETAILS. The sink answers by fetching
 * the order over HTTP, and drawUI fills the views and picks the submit button's job from
 * result.status. The submit button then cancels through a confirm dialog, pays, or opens the
 * evaluation screen. The data field is the shared state: it stays null until the first successful
 * fetch and is replaced on each refresh.
 */
package com.community.custom.android.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.view.NoScrollGridview;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.utils.init.SimpleUrlGoTo;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.adapter.BeanBaojieServiceItem;
import com.community.custom.android.adapter.ClothwashSumServiceItem;
import com.community.custom.android.adapter.IconGridAdapter;
import com.community.custom.android.mode.CustomAppSource;
import com.community.custom.android.pay.AfuPayParams;
import com.community.custom.android.request.Data_Clothwash_Info;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_ClothWashCancel;
import com.community.custom.android.request.Http_Clothwash_Info;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.mark.TAInjectView;
import utils.android.mark.UtilReadMark;
import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.NodeProgressBar;

public class Activity_WashCloth_Details extends AppSuperAutoActivity{
	
	/*拨打电话*/
	@OnClick(R.id.rl_title_normal_common)
	public void onPhone(View v)
	{
		callphone();
	}
	
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	
	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	
	@ViewInject(R.id.titleRigthTvId)
	public TextView titleRigthTvId;
	@ViewInject(R.id.rl_title_normal_common)
	public RelativeLayout rl_title_normal_common;
	@ViewInject(R.id.btn_submit)
	public Button btn_submit;
	
	@ViewInject(R.id.label_order_comment)
	public TextView label_order_comment;
	@ViewInject(R.id.tv_odrder_user_address)
	public TextView tv_odrder_user_address;
	@ViewInject(R.id.tv_order_get_yifu_time)
	public TextView tv_order_get_yifu_time;
	@ViewInject(R.id.tv_order_back_yifu_time)
	public TextView tv_order_back_yifu_time;
	@ViewInject(R.id.tv_order_user_tel)
	public TextView tv_order_user_tel;
	
	@ViewInject(R.id.my_order_manager_detail_type_name)
	public TextView my_order_manager_detail_type_name;
	@ViewInject(R.id.my_order_manager_detail_type)
	public TextView my_order_manager_detail_type;	
	
	@ViewInject(R.id.tv_order_pay_status)
	public TextView tv_order_pay_status;
	
	@ViewInject(R.id.ll_order_msg)
	public LinearLayout ll_order_msg;
	
	@ViewInject(R.id.ll_order_user)
	public LinearLayout ll_order_user;
	
	@ViewInject(R.id.rl_comment)
	public RelativeLayout rl_comment;
	@ViewInject(R.id.iv_line2)
	public ImageView iv_line2;
	/**评论容器*/
	@ViewInject(R.id.tv_comment)
	public TextView tv_comment;
	@ViewInject(R.id.rb_comment)
	public RatingBar rb_comment;
	@ViewInject(R.id.gv_comment)
	public GridView gv_comment;
	
	@ViewInject(R.id.gv_serviceitem)
	public NoScrollGridview gv_serviceitem;
	
	@ViewInject(R.id.pb_node)
	public NodeProgressBar pb_node;
	
	/**
	 * Latest order from the server, set only by drawUI; onBtnSubmit, pay and showOrderMsgAdapter
	 * all read it, so none of them may run before the first successful fetch.
	 */
	private Data_Clothwash_Info data;
	
	/**
	 * Order id taken from the intent extra "id"; the same string goes into the info request, the
	 * cancel request and the payment parameters.
	 */
	private String id;

	/**
	 * Created only when status is 7; the grid's click listener reads its sources so that positions
	 * match what is shown.
	 */
	private IconGridAdapter gv_comment_adapter;
	@OnClick(R.id.backIvId)
	public void onClick(View v){
		SimulationEvent.onBack();
	}
	@OnClick(R.id.btn_submit)
	public void onBtnSubmit(View v)
	{
		// Taps before the first fetch returns do nothing.
		if(data == null)return;
		// Each case matches a button that drawUI made visible for that status. Statuses 2, 6, 7
		// and any others have no action, and drawUI hides the button for them.
		switch (data.result.status) {
		case 1:
			onCreateDialog();
			break;
		// Statuses 3 and 4 both lead to payment; pay itself does nothing once pay_status is no
		// longer "0".
		case 3:
			//支付订单
			pay();
			break;
		case 4:
			//支付订单
			pay();
			break;
		case 5:
			//评价
			IntentUtils.gotoEvaluateClothWash(this,data.result.id+"");
			break;
		}
	}
	
	private void pay()
	{
		DebugToast.show("进入支付");
		// Only an unpaid order ("0") builds a payment, with total_amount as gold, type "4", count
		// "1" and this screen's order id.
		if("0".equals(data.result.pay_status)){
			new AfuPayParams(Activity_WashCloth_Details.this)
							.setXiaoqu_id(data.result.xiaoqu_id + "")
							.setGold(data.result.total_amount)
							.setType("4")
							.setCount("1")
							.setId(id)
							.buildPay();			
		}
	}
	
	/**
	 * Opens the large comment images; it is built when the activity instance is constructed, not
	 * in onCreate.
	 */
	GalleryDialog galleryDialog = new GalleryDialog(this); 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clothwash_details);
		// The inherited toolbar is hidden; this layout's own title row (titleNameTvId, backIvId)
		// is used instead.
		this.toolbar.setVisibility(View.GONE);
		// Must follow setContentView so that the annotated views and click handlers can be found
		// in the inflated layout.
		ViewUtils.inject(this);
	
		id = getIntent().getStringExtra("id");
		
		// Default node labels; drawUI sets them again because the cancelled case swaps in its own
		// two labels.
		pb_node.setTextArr(new String[]{"待处理","已收衣","送洗中","已洗完","待评价","完成"});
		titleNameTvId.setText("订单详情");
		
		DebugToast.show("洗衣订单：" +id);
		// The sink is registered before the message is sent, so the first load takes the same path
		// as every later refresh.
		sink.register();
		TaskMessageCenter.send(TaskMessage.UPDATA_CLOTH_DETAILS);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the sink so that later refresh messages no longer start requests for a
		// closed screen.
		sink.destroy();
	}
	
	/**
	 * Holder that UtilReadMark.read fills by matching each TAInjectView id against the dialog's
	 * view tree.
	 */
	public class DialogViewHold {
		@TAInjectView(id=R.id.contentTvId)
		public TextView contentTvId;
		@TAInjectView(id=R.id.btn_cancel)
		public Button btn_cancel;
		@TAInjectView(id=R.id.btn_submit)
		public Button btn_submit;
		@TAInjectView(id=R.id.titleTvId)
		public TextView titleTvId;
		@TAInjectView(id=R.id.iconIvId)
		public ImageView iconIvId;
		@TAInjectView(id=R.id.selectTypeLLId)
		public LinearLayout selectTypeLLId;
	}
	
	private AlertDialog dialog;
    public void onCreateDialog(){
    	
		dialog = new AlertDialog.Builder(Activity_WashCloth_Details.this).create();
		dialog.show();
		// The custom layout goes into the window after show(), and the holder is filled from the
		// decor view only after that, so the lookups find this layout's views.
		dialog.getWindow().setContentView(R.layout.dialog_clean_order_cancel);
		View v = dialog.getWindow().getDecorView();		
		DialogViewHold dialogViewHold = new DialogViewHold ();		
		UtilReadMark.read(dialogViewHold, v);
    	
    	dialogViewHold.contentTvId.setText("若取消订单,该订单将被删除");
    	dialogViewHold.titleTvId.setText("取消订单");
    	dialogViewHold.iconIvId.setBackgroundResource(R.drawable.pay_fail_img);
    	//关闭
    	dialogViewHold.btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
    	//取消订单
    	dialogViewHold.btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes first; ProxyNetWorkDialog then shows progress while the cancel
				// request runs.
				dialog.dismiss();
				Http_ClothWashCancel cancel = new Http_ClothWashCancel();
				// The cancel request carries the signed-in member's user id plus this order's id.
				cancel.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id() + "";
				cancel.clothwash_id = id;
				TaskFactory.create(TaskFactory.DefaultHTTP)
				.setParameter(cancel.getFullUrlToString())
				.setOnFinishListen(new GsonParse<Data_Clothwash_Info>() {
					@Override
					public void onFinish(GsonParse<Data_Clothwash_Info> parse) {
						switch (parse.getStatus()) {
						case SUSSCESS:
							// On success the refresh message is posted again, so the sink
							// refetches the order and drawUI redraws it with whatever status the
							// server now reports; failures are ignored without a message.
							TaskMessageCenter.send(TaskMessage.UPDATA_CLOTH_DETAILS);
							break;
						default:
							break;
						}
					}
				})
				.requestProxy(new ProxyNetWorkDialog(Activity_WashCloth_Details.this))
				.setTaskRelation(new TaskRelationBind())
				.startTask(TaskServiceFactory.Service.Android);
			}
		});
    } 	
	/**
	 * Handles only UPDATA_CLOTH_DETAILS; each message starts a new info request, so onCreate and a
	 * successful cancel both end in drawUI.
	 */
	private TaskMessageSink sink = new TaskMessageSink() {
		
		@Override
		public void receiver(Task task) {
			switch (task.getTaskID()) {
			case TaskMessage.UPDATA_CLOTH_DETAILS: 
				{	
					Http_Clothwash_Info info = new Http_Clothwash_Info();
					info.clothwash_id = id;
					TaskFactory.create(TaskFactory.DefaultHTTP)
					.setParameter(info.getFullUrlToString())
					.setOnFinishListen(new GsonParse<Data_Clothwash_Info>() {
						@Override
						public void onFinish(GsonParse<Data_Clothwash_Info> parse) {
							switch (parse.getStatus()) {
							case SUSSCESS:
								// A parsed order goes to drawUI; on any other status the server
								// message is shown and the views stay as they were.
								drawUI(parse.getGson());
								break;
							default:
								DebugToast.mustShow(parse.getMessage());
								break;
							}
						}
					})
					.requestProxy(new ProxyNetWorkDialog(Activity_WashCloth_Details.this))
					.setTaskRelation(new TaskRelationBind())
					.startTask(TaskServiceFactory.Service.Android);
				
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Turns projects_info into checked service rows for the price grid. For example, price "12.5"
	 * with count 3 gives price 12.5 and count "3". Any exception is caught and printed, and then
	 * no new adapter is set, although the section has already been made visible.
	 */
	private void showOrderMsgAdapter(){
		ll_order_msg.setVisibility(View.VISIBLE);
		
		try {
			List<Data_Clothwash_Info.Result.Projects_info> gridList = data.result.projects_info;
			ArrayList<BeanBaojieServiceItem> list = new ArrayList<BeanBaojieServiceItem>();
			
				int length = gridList.size();
				for (int i = 0; i < length; i++) {
					BeanBaojieServiceItem cb = new BeanBaojieServiceItem();
					Data_Clothwash_Info.Result.Projects_info item = gridList.get(i);
					// A null or non-numeric price throws here, which drops the whole list, not
					// just this row.
					cb.price = Double.valueOf(item.project.price);
					cb.count = ""+ item.count;
					cb.name = item.project.name;
					cb.isCheck = true;
					list.add(cb);
				}
			
			// The adapter receives both total_amount and pay_amount next to the rows.
			ClothwashSumServiceItem adapter = new ClothwashSumServiceItem(this,list,data.result.total_amount,data.result.pay_amount);
			
			gv_serviceitem.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void callphone()
	{
		// Every tap fetches the community info again and dials result.clothwash_phone. If that key
		// is missing, the exception is caught, nothing is dialed and a message is shown.
		MemoryCache.getInstance().getXiaoQuInfoRequest()
		.setOnFinishListen(new TaskOnFinishListen() {
			@Override
			public void onFinish(Task task) {
				try {
					JSONObject json = new JSONObject(task.getResult().toString());
					JSONObject result = json.getJSONObject("result");
					String tel = result.getString("clothwash_phone");
					SimpleUrlGoTo.tel(Activity_WashCloth_Details.this, "tel:" + tel);
				} catch (Exception e) {
					e.printStackTrace();
					DebugToast.mustShow("获取客服电话失败");
				}
			}
		}).startTask(TaskServiceFactory.Service.Android);
	}
	
	/**
	 * Each redraw begins from the same base: button hidden, user section shown, order and comment
	 * sections hidden. The status case then shows only what it needs.
	 */
	private void drawUI(Data_Clothwash_Info data) {
		this.data = data;
		tv_odrder_user_address.setText("客户地址：" + this.data.result.xiaoqu.xiaoqu_name + " " + this.data.result.xiaoqu_family.floor + " "+ this.data.result.xiaoqu_family.room);
		tv_order_get_yifu_time.setText("取衣时间：" + this.data.result.take_cloth_time );
		tv_order_back_yifu_time.setText("还衣时间：" + this.data.result.return_cloth_time );
		tv_order_user_tel.setText("联系电话：" + this.data.result.mobile);
		
		btn_submit.setVisibility(View.GONE);
		ll_order_user.setVisibility(View.VISIBLE);
		ll_order_msg.setVisibility(View.GONE);
		rl_comment.setVisibility(View.GONE);
		// Text always comes from pay_status_info; only the color depends on the status: red for
		// "0", blue otherwise.
		if("0".equals(this.data.result.pay_status)){
			//待支付
			tv_order_pay_status.setText(this.data.result.pay_status_info);
			tv_order_pay_status.setTextColor(Color.parseColor("#cc3337"));
		}else{
			//已支付
			tv_order_pay_status.setText(this.data.result.pay_status_info);
			tv_order_pay_status.setTextColor(Color.parseColor("#2bbaee"));
		}
		
		
		// Resets the six labels that a previous cancelled (status 6) draw may have replaced.
		pb_node.setTextArr(new String[]{"待处理","已收衣","送洗中","已洗完","待评价","完成"});
		// Statuses 1 to 5 set progress to node status + 0.5 (status 3 gives 3.5), status 7 gives
		// 6.0, and status 6 gives 2.0 over two labels. Any other status keeps the base layout and
		// the default labels.
		switch (this.data.result.status) {
		case 1:
			
			btn_submit.setVisibility(View.VISIBLE);
			pb_node.setProgressByNode(1.5);
			btn_submit.setText("取消订单");
			break;
		case 2:
			btn_submit.setVisibility(View.GONE);
			pb_node.setProgressByNode(2.5);
			break;
		case 3:
			{
				
				btn_submit.setVisibility(View.VISIBLE);
				pb_node.setProgressByNode(3.5);
				btn_submit.setText("支付订单");
				showOrderMsgAdapter();
				// An order that is already paid keeps the price grid but loses the pay button.
				if(!"0".equals(this.data.result.pay_status)){
					btn_submit.setVisibility(View.GONE);
				}
			}
			break;
		case 4:
			{	
				btn_submit.setVisibility(View.VISIBLE);
				pb_node.setProgressByNode(4.5);
				btn_submit.setText("支付订单");
				showOrderMsgAdapter();
				
				if(!"0".equals(this.data.result.pay_status)){
					btn_submit.setVisibility(View.GONE);
				}
			}			
			break;
		case 5:
			{
				btn_submit.setVisibility(View.VISIBLE);
				pb_node.setProgressByNode(5.5);
				btn_submit.setText("评价");
				showOrderMsgAdapter();
				
			}
			break;
		case 7:
			{	
				
				pb_node.setProgressByNode(6.0);
				showOrderMsgAdapter();
				
				btn_submit.setVisibility(View.GONE);
				
				tv_comment.setText(this.data.result.c_comment);
				// star must be an integer string; Integer.valueOf throws on anything else, and
				// nothing here catches it.
				rb_comment.setProgress(Integer.valueOf(this.data.result.star));
				rl_comment.setVisibility(View.VISIBLE);
			
				List<CustomAppSource> sources = new ArrayList<CustomAppSource>();
				
				// source_comment must not be null for this loop; an empty list just leaves sources
				// empty.
				for (Data_Clothwash_Info.Result.Source_comment item : this.data.result.source_comment) {
					CustomAppSource s = new CustomAppSource();
					s.setSource_url(item.source_url);
					s.setSource_big_url(item.source_big_url);
					sources.add(s);
				}
				
				// With no images the grid is hidden, but it still gets an adapter and a click
				// listener below.
				if(sources.isEmpty()){
					gv_comment.setVisibility(View.GONE);
				}else{
					gv_comment.setVisibility(View.VISIBLE);
				}
				
				gv_comment_adapter = new IconGridAdapter(this, sources);
				gv_comment.setAdapter(gv_comment_adapter);
				gv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						if(gv_comment_adapter.getSources() != null){
							// Large URLs are collected in adapter order, so the tapped position
							// opens the same image in the gallery.
							List<String> urls = new ArrayList<String>();
							for (CustomAppSource item : gv_comment_adapter.getSources()) {
								urls.add(item.getSource_big_url());
							}
							galleryDialog.startUrl(urls, position);
						}
					}
				});
			}
			break;
			case 6:
				
				//取消
				pb_node.setTextArr(new String[]{"处理中","已取消"}); 
				pb_node.setProgressByNode(2.0);
				break;
			}
	}
}
