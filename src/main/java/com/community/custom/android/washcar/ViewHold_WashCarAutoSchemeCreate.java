/*
 * Drives the form for creating or editing an automatic car-wash scheme, which needs an address, a
 * car plate with its size and a weekly schedule. init binds the views. The click handlers fill
 * tv_address and locationInfo, tv_carnumber, and booleans with weekdata. show() prefills
 * everything from an existing scheme and sets order, so the submit sends that scheme's id.
 * onSubmit checks the three inputs and sends one HTTP request, closing the activity on success.
 * booleans is kept Monday-first for display, while weekdata is the Sunday-first string the server
 * receives.
 */
package com.community.custom.android.washcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import atask.data.BeanLocationInfoItem;
import atask.proxy.ProxyViewUnCheck;
import atask.proxy.change.ProxyXiaoQuInfo;

import com.community.custom.android.R;
import com.community.custom.android.activity.fragment.Fragment_WashCar_PageView2;
import com.community.custom.android.request.Data_Error;
import com.community.custom.android.request.Data_WashCarSchemeList;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_WashCarScheme;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.community.custom.android.sqllite.bean.SQL_CarNumber;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.android.task.async.relation.TaskRelationDependence;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog;

/**修改洗车方案视图
 */
public class ViewHold_WashCarAutoSchemeCreate extends AbsViewHolder implements IViewFastInject{

    /**绑定标题栏左侧文本*/
    @ViewInject(R.id.titleLeftTvId)
    public TextView titleLeftTvId;
    /**绑定标题栏名称文本*/
    @ViewInject(R.id.titleNameTvId)
    public TextView titleNameTvId;
    /**绑定标题栏右侧图片*/
    @ViewInject(R.id.iv_action)
    public ImageView iv_action;
    
    /**绑定地址点击布局*/
    @ViewInject(R.id.rl_address)
    private View rl_address;
    /**绑定车牌号点击布局*/
    @ViewInject(R.id.rl_carnumber)
    public RelativeLayout rl_carnumber;
    
    /**绑定地址名称文本*/
    @ViewInject(R.id.tv_address)
    public TextView tv_address;
    /**绑定车牌号文本*/
    @ViewInject(R.id.tv_carnumber)
    public TextView tv_carnumber;
    /**绑定洗车日期文本*/
    @ViewInject(R.id.tv_cardate)
    public TextView tv_cardate;
    
    /**绑定地址布局箭头图片*/
    @ViewInject(R.id.iv_arr1)
    public ImageView iv_arr1;
    /**绑定车牌布局箭头图片*/
    @ViewInject(R.id.iv_carnumber)
    public ImageView iv_carnumber;
    /**绑定日期布局箭头图片*/
    @ViewInject(R.id.iv_cardate)
    public ImageView iv_cardate;
    /**绑定地址定位图片*/
    @ViewInject(R.id.iv_address)
    public ImageView iv_address;
    
    /**绑定提交按钮*/
    @ViewInject(R.id.btn_submit)
    public Button btn_submit;
    
    /**定义上下文*/
    private Context context;
    /**定义星期布尔集合*/
    private boolean[] booleans;
    /**定义星期访问数据*/
    private String weekdata;
    /**
     * Chosen address entry, set by the address picker or by show(). onSubmit reads its
     * car_location_id, so it must be non-null once tv_address has text.
     */
    private BeanLocationInfoItem locationInfo;
    /**
     * Null means a new scheme is being created. When show() sets it, onSubmit sends its id as
     * scheme_id so the existing scheme is edited.
     */
    private Data_WashCarSchemeList.Result order;
    
    /**
     * The context builds every dialog and is cast to Activity to close the screen after a
     * successful submit.
     */
    public ViewHold_WashCarAutoSchemeCreate(Context context) {
	super();
	this.context = context;
    }
    
    @OnClick(R.id.titleLeftTvId)
    public void onBack(View v){
	SimulationEvent.onBack();
    }

    @Override
    public View init(View rootView) {
	// Injection must run first, because every later line and every click handler uses the bound
	// fields.
	ViewUtils.inject(this,rootView);
	iv_action.setVisibility(View.GONE);
	titleNameTvId.setText("洗车方案设置");
	TaskMessageCenter.send(102);
	return rootView;
    }
    
    
    @OnClick(R.id.rl_cardate)
    public void showDialogWeek(View v){
	// Labels run Monday to Sunday, so index i of items matches booleans[i].
	final CharSequence[] items = { "星期一", "星期二", "星期三","星期四", "星期五", "星期六","星期天"};
		// The array is created only once and handed to the dialog as its checked state, so earlier
		// ticks reappear when the dialog opens again.
		if (booleans == null) {
		    booleans = new boolean[7];
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("请选择日期");
		builder.setMultiChoiceItems(items, booleans,new DialogInterface.OnMultiChoiceClickListener() {

			public void onClick(DialogInterface arg0, int arg1,
				boolean arg2) {
			    // Ticks go into booleans at once, but weekdata and the label change only when the
			    // user confirms.
			    booleans[arg1] = arg2;
			}
		});
		builder.setPositiveButton("确定",new android.content.
			DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface arg0,
				    int arg1) {
				            // 排期格式: [日,一,二,三,四,五,六]
				            String weekdata = "[";
				            // Sunday comes from booleans[6] and is written first, then Monday to
				            // Saturday. For example, Monday and Saturday ticked give
				            // "[0,1,0,0,0,0,1]".
				            weekdata+= (booleans[6]?"1,":"0,");
					    weekdata+= (booleans[0]?"1,":"0,");
					    weekdata+= (booleans[1]?"1,":"0,");
					    weekdata+= (booleans[2]?"1,":"0,");
					    weekdata+= (booleans[3]?"1,":"0,");
					    weekdata+= (booleans[4]?"1,":"0,");
					    weekdata+= (booleans[5]?"1,":"0,");
					    // Drops the trailing comma left by the last day before closing the
					    // bracket.
					    weekdata=weekdata.substring(0, weekdata.length()-1);
					    weekdata+= "]";
				    ViewHold_WashCarAutoSchemeCreate.this.weekdata = weekdata;
				    // With no day ticked the label stays empty, but weekdata is still set to all
				    // zeros, so the schedule check in onSubmit passes.
				    boolean selected = false;
				    for(boolean boo : booleans){
					if(boo!=false){
					    selected = true;
					    break;
					}
				    }
				    String date="";
				    if(selected){
					date+= "星期";
					date+= (booleans[0]?"一,":"");
					date+= (booleans[1]?"二,":"");
					date+= (booleans[2]?"三,":"");
					date+= (booleans[3]?"四,":"");
					date+= (booleans[4]?"五,":"");
					date+= (booleans[5]?"六,":"");
					date+= (booleans[6]?"日,":"");
					// Removes the last comma, so Monday and Saturday give "星期一,六".
					date=date.substring(0,date.length()-1);
				    }
				    tv_cardate.setText(date);
			    }
			});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    try {
				dialog.dismiss();
			    } catch (Exception e) {
				e.printStackTrace();
			    }
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
    }
    
    
    @OnClick(R.id.rl_address)
    public void showAddress(View v){
	// Requests the street and area data through the shared cache and starts the task on the
	// Android service. The finish listener builds the picker from the result.
	MemoryCache.getInstance()
		.getXiaoQuInfoRequest()
		.requestProxy(new ProxyXiaoQuInfo.WashCarAddress()).setTaskRelation(new TaskRelationDependence()).setOnFinishListen(new TaskOnFinishListen() {
			
			@Override
			public void onFinish(Task task) {
			    // A failed request returns quietly, and no picker is shown.
			    if(task.getException()!=null)return;
			    // The result holds the street names at index 0 and, at index 1, one array of
			    // location entries per street. The picker's selectP indexes both, and selectC
			    // picks the entry within that street.
			    Object[] data = (Object[]) task.getResult();
			    String[] streets = (String[]) data[0];
			    List<BeanLocationInfoItem[]> xiaoqus = (List<BeanLocationInfoItem[]>) data[1];
			    WheelLevelTwoDialog<String, BeanLocationInfoItem> dialog = new WheelLevelTwoDialog<String, BeanLocationInfoItem>(context,streets,xiaoqus, "请选择地址");
			    dialog.setOnSelect(new WheelLevelTwoDialog.OnTwoSelect<String, BeanLocationInfoItem>() {
				
				@Override
				public void onSelect(String[] data,
					List<BeanLocationInfoItem[]> data2, int selectP,
					int selectC) {
				    // Shows "street entry" and keeps the entry itself, because submit needs its
				    // id, not the text.
				    tv_address.setText(data[selectP]+" "+data2.get(selectP)[selectC]);
				    locationInfo = data2.get(selectP)[selectC];
				}
			    });
			    dialog.show();
			}
		}).setTaskRelation(new TaskRelationDependence()).requestProxy(new ProxyViewUnCheck(rl_address)).setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
    }
    
    @OnClick(R.id.rl_carnumber)
    public void onCarnumber(View v){
	// With no saved plates the new-car dialog opens, and otherwise the history dialog lists them.
	// Both write the chosen value's text into tv_carnumber.
	List<SQL_CarNumber> history = SQLHelper_WashCar.searchCarHistory();
	if(history.isEmpty()){
	    View rootView = ((Activity)v.getContext()).getLayoutInflater().inflate(R.layout.dialog_newcar, null);
	    ViewHold_DialogNewCar holder = new ViewHold_DialogNewCar();
	    holder.addViewEvent(new IViewEvent() {
		
		@Override
		public void onEvent(View rootView, int event, Object value) {
		    // Only events coming from the dialog's submit button update the plate label.
		    if(rootView.getId() == R.id.btn_submit){
			tv_carnumber.setText(value.toString());
		    }
		}
	    });
	    holder.init(rootView);
	}else {
	    View rootView = ((Activity)v.getContext()).getLayoutInflater().inflate(R.layout.dialog_car_historical, null);
	    ViewHold_DialogCarHistory holder = new ViewHold_DialogCarHistory((Activity) v.getContext(), history);
	    holder.addViewEvent(new IViewEvent() {
		
		@Override
		public void onEvent(View rootView, int event, Object value) {
		    tv_carnumber.setText(value.toString());
		}
	    });
	    holder.init(rootView);
	}
    }
    
    @OnClick(R.id.btn_submit)
    public void onSubmit(final View v){
	// Checks run address, then car, then schedule, and the first missing one shows a toast and
	// stops the submit.
	if("".equals(tv_address.getText().toString())){
	    DebugToast.mustShow("请选择地址");
	    return;
	}
	if("".equals(tv_carnumber.getText().toString())){
	    DebugToast.mustShow("请选择车辆类型");
	    return;
	}
	if(weekdata == null){
	    DebugToast.mustShow("请选择排期");
	    return;
	}
	
	Http_WashCarScheme http = new Http_WashCarScheme();
	// If reading the current member throws, the request is sent with user_id 0.
	int userid = 0;
	try{
	    userid = MemoryCache.getInstance().getCurrentMember().getUser_id();
	}catch(Exception e){
	    e.printStackTrace();
	}
	// The two branches differ only in scheme_id, which is empty for a new scheme and the order id
	// for an edit.
	if(order==null){
		http.user_id = userid;
		http.scheme_id= "";
		// The label has the form "plate size", so the text before the first space is the plate. A
		// size containing 中型车 sends model "1", and anything else sends "2". For example, "X 小型车"
		// sends plate "X" and model "2".
		http.license_plate_number= tv_carnumber.getText().toString().split(" ")[0];
		http.car_model= (tv_carnumber.getText().toString().indexOf("中型车")!=-1 ? 1 : 2)+"";
		http.car_location_id = locationInfo.car_location_id;
		http.scheme = weekdata;
	}else{
		http.user_id = userid;
		http.scheme_id= this.order.id+"";
		http.license_plate_number= tv_carnumber.getText().toString().split(" ")[0];
		http.car_model= (tv_carnumber.getText().toString().indexOf("中型车")!=-1 ? 1 : 2)+"";
		http.car_location_id = locationInfo.car_location_id;
		http.scheme = weekdata;
	 }
	
    	// The status is 1 for both a new scheme and an edit.
    	http.status = 1; 
	TaskFactory.create(TaskFactory.DefaultHTTP)
	.setParameter(http.getFullUrlToString())
	.setOnFinishListen(new TaskOnFinishListen() {
	
	@Override
	public void onFinish(Task task) {
			    // The response is parsed as an error-style bean. On success the screen closes, the
			    // page flag is set and the toast quotes the chosen weekdays. Any other status
			    // shows the server's message.
			    GsonParse<Data_Error> parse = new GsonParse<Data_Error>(){}.parse(task);
			    switch(parse.getStatus()){
			     case SUSSCESS:
				((Activity) context).finish();
				Fragment_WashCar_PageView2.isLoad = true;
				DebugToast.mustShow("新的洗车方案已启动"+"每"+tv_cardate.getText().toString()+"前天生成订单,若有变化请在洗车前修改订单");
				((Activity) v.getContext()).finish();
				
				break;
			    default:
				DebugToast.mustShow(parse.getMessage());
				break;
			    }
			    
			}
		}).startTask(TaskServiceFactory.Service.Android);
	
    }

    /**
     * 修改洗车方案
     */
    public void show(Data_WashCarSchemeList.Result order) {
	// Must be called after init, because it writes to the injected views.
	this.order  = order;
		// Builds the same "plate size" text that onSubmit splits, with model 1 shown as 中型车 and
		// any other value as 小型车.
		tv_carnumber.setText(order.license_plate_number+" "+(Integer.valueOf(order.car_model)==1?"中型车":"小型车"));
		weekdata = order.scheme;
		// Expects seven Sunday-first 0/1 values. For example, "[1,0,1,0,0,0,0]" sets booleans[6]
		// and booleans[1], so the label reads "星期二,日".
		String weeks[] =  order.scheme.replaceAll("\\[", "").replaceAll("\\]", "").split(",");
		booleans = new boolean[7];
		for(int i=0; i<booleans.length; i++){
		    booleans[i] = false;
		}
		// Shifts each value one place to get the Monday-first order the dialog uses, with
		// weeks[0], Sunday, stored last.
		booleans[0] = Integer.valueOf(weeks[1])==1?true:false; //一
		booleans[1] = Integer.valueOf(weeks[2])==1?true:false;//二
		booleans[2] = Integer.valueOf(weeks[3])==1?true:false;//三
		booleans[3] = Integer.valueOf(weeks[4])==1?true:false;//四
		booleans[4] = Integer.valueOf(weeks[5])==1?true:false;//五
		booleans[5] = Integer.valueOf(weeks[6])==1?true:false;//六
		booleans[6] = Integer.valueOf(weeks[0])==1?true:false;//日
		boolean selected = false;
		for(boolean boo : booleans){
		    if(boo!=false){
			selected = true;
			break;
		    }
		}
		String date="";
		if(selected){
		    date+= "星期";
		    date+= (booleans[0]?"一,":"");
		    date+= (booleans[1]?"二,":"");
		    date+= (booleans[2]?"三,":"");
		    date+= (booleans[3]?"四,":"");
		    date+= (booleans[4]?"五,":"");
		    date+= (booleans[5]?"六,":"");
		    date+= (booleans[6]?"日,":"");
		    date=date.substring(0,date.length()-1);
		}
		tv_cardate.setText(date);
		// A location entry is built from the order's own fields, so the user can submit without
		// opening the address picker again.
		locationInfo = new BeanLocationInfoItem();
		locationInfo.car_location_id = order.car_location_id;
		locationInfo.location_name = order.car_location;
		tv_address.setText(locationInfo.location_name);
    }
}
