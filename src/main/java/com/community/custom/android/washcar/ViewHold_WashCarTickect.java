/*
 * Drives the car-wash ticket purchase screen, where the user picks a car type and a ticket count
 * from a horizontal Gallery of 1 to 20. The total is the count times a per-ticket price of 20 for
 * type 1 or 15 for type 2. The constructor fills the count array and builds a message sink. init
 * binds the views, sets up the Gallery once it is laid out, registers the sink and sends message
 * 105. When task 106 arrives, the sink fills the ticket-balance labels. Submit passes total, count
 * and car type to the payment screen, and onDestroy releases the sink.
 */
package com.community.custom.android.washcar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.request.pay.Data_Ticket_Info;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

public class ViewHold_WashCarTickect extends AbsViewHolder implements IViewFastInject {

	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.titleLeftTvId)
	public TextView titleLeftTvId;
	
	@ViewInject(R.id.tv_cartype_1)
	public TextView tv_cartype_1;
	@ViewInject(R.id.tv_cartype_2)
	public TextView tv_cartype_2;
	@ViewInject(R.id.tv_cartype)
	public TextView tv_cartype;
	@ViewInject(R.id.btn_submit)
	public Button btn_submit;
	
	@ViewInject(R.id.rl_selectAddress)
	public RelativeLayout rl_selectAddress;
	
	@ViewInject(R.id.rl_selectCar)
	public RelativeLayout rl_selectCar;
	
	@ViewInject(R.id.label_danjia)
	public TextView label_danjia;
	
	@ViewInject(R.id.label_zongji)
	public TextView label_zongji;
	
	@ViewInject(R.id.gl_number)
	public Gallery gallery;
	
	@ViewInject(R.id.tv_gold_all)
	public TextView tv_gold_all;
	
	@ViewInject(R.id.tv_tiyanquan)
	public TextView tv_tiyanquan;
	
	@ViewInject(R.id.tv_xiaoxingquan)
	public TextView tv_xiaoxingquan;
	
	@ViewInject(R.id.tv_zhongxingquan)
	public TextView tv_zhongxingquan;
	@ViewInject(R.id.tv_tickect_count)
	public TextView tv_tickect_count;
	
	/**
	 * Either 1 or 2. Type 1 prices a ticket at 20 and type 2 at 15.
	 */
	private int car_type = 1;
	private ImageAdapter adapter;
	/**
	 * Index into arr_number. The default 9 maps to a count of 10 and matches setSelection(9) in
	 * init, giving a starting total of 20 × 10 = 200.
	 */
	public int current_gl_index = 9;
	private TaskMessageSink sink;
	public Context context;
	public ViewHold_WashCarTickect(Context context) {
		// Handles only task ID 106 and reads the balances from MemoryCache, doing nothing if none
		// are cached. The experience-ticket line is hidden when its count is 0.
		sink = new TaskMessageSink(){

			@Override
			public void receiver(Task task) {
				if(task.getTaskID() == 106){
					//更新 个人洗车券信息
					Data_Ticket_Info date = MemoryCache.getInstance().getDataTicketInfo();
					if(date != null){
						if(date.result.common == 0){
							tv_tiyanquan.setVisibility(View.GONE);
						}else{
							tv_tiyanquan.setVisibility(View.VISIBLE);
						}
						tv_tiyanquan.setText("--您有"+date.result.common+"张体验券,可以直接提交订单,无需支付");
						tv_xiaoxingquan.setText("--你还有"+date.result.small+"张小型车券");
						tv_zhongxingquan.setText("--你还有"+date.result.middle+"张中型车券");
					}
				}
			}
		};
		
		// arr_number already exists here because field initializers run before the constructor
		// body wherever they are written. The loop stores counts 1 to 20.
		for(int i = 0;i < arr_number.length;i++){
			arr_number[i] = i + 1;
		}
		this.context = context;
	}

	@OnClick(R.id.titleLeftTvId)
	public void onBack(View v){
		SimulationEvent.onBack();
	}
	
	@OnClick(R.id.tv_cartype_1)
	public void onClick_CarType1(View v){
		// Clears the other label's background and outlines this one.
		tv_cartype_2.setBackgroundDrawable(null);
		tv_cartype_1.setBackgroundResource(R.drawable.round_blue_font_empty);
		car_type = 1;
		int gio = 20;
		if(car_type == 1){
			gio = 20;
		}else{
			gio = 15;
		}
		tv_tickect_count.setText(gio+"/张");
		// Total is the price times the selected count, e.g. 20 × arr_number[9] = 20 × 10 = "200".
		tv_gold_all.setText(""+gio*arr_number[current_gl_index]);
	}
	
	@OnClick(R.id.tv_cartype_2)
	public void onClick_CarType2(View v){
		tv_cartype_1.setBackgroundDrawable(null);
		tv_cartype_2.setBackgroundResource(R.drawable.round_blue_font_empty);
		car_type = 2;
		int gio = 20;
		if(car_type == 1){
			gio = 20;
		}else{
			gio = 15;
		}
		tv_tickect_count.setText(gio+"/张");
		tv_gold_all.setText(""+gio*arr_number[current_gl_index]);
	}
	
	@OnClick(R.id.btn_submit)
	public void btn_submit(View v){
		
		int gio = 20;
		if(car_type == 1){
			gio = 20;
		}else{
			gio = 15;
		}
		
		// Every value is passed as a string. For example, type 2 with index 4 sends total "75" (15
		// × 5), count "5" and car type "2".
		IntentUtils.gotoPayActivity(""+gio*arr_number[current_gl_index], context ,"1",null,"" + arr_number[current_gl_index],false,""+car_type,null,null);
	}
	
	@Override
	public View init(View v) {
		super.init(v);
		ViewUtils.inject(this, v);
		titleNameTvId.setText("洗车券购买");
		iv_action.setVisibility(View.GONE);
		tv_cartype_1.setBackgroundResource(R.drawable.round_blue_font_empty);
		// Posting defers the setup until the Gallery has been laid out, so getWidth and getHeight
		// return real sizes for the adapter.
		gallery.post(new Runnable() {

			@Override
			public void run() {
				adapter = new ImageAdapter(context, gallery.getWidth(), gallery.getHeight());
				gallery.setAdapter(adapter);
				gallery.setSelection(9);
				gallery.setCallbackDuringFling(true);//开启，滑动过程当前选中项就是gallery中的item
				gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// Keeps current_gl_index in step with the visible selection, so the total
						// and the submit values use the same count.
						current_gl_index = gallery.getSelectedItemPosition();
						int gio = 20;
						if(car_type == 1){
							gio = 20;
						}else{
							gio = 15;
						}
						tv_gold_all.setText(""+gio*arr_number[current_gl_index]);
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}

				});

			}
		});
		int gio = 20;
		if(car_type == 1){
			gio = 20;
		}else{
			gio = 15;
		}
		tv_tickect_count.setText(gio+"/张");
		// Registering before the send means the sink is already listening when a reply comes back.
		sink.register();
		TaskMessageCenter.send(105);
		return v;
	}
	
	
	public void onDestroy() {
		sink.destroy();
	}
	
	public class ImageAdapter extends BaseAdapter{
		
		public int maxWidth;
		/**
		 * The default of 5 applies only to the one-argument constructor; init uses the other,
		 * which replaces it.
		 */
		public int maxHeight = 5;
	    private Context mContext;
		
	    public ImageAdapter(Context c){
	        mContext = c;
	    }
	    
	    public ImageAdapter(Context c,int maxWidth, int maxHeight){
	        mContext = c;
	        this.maxWidth = maxWidth;
	        this.maxHeight = maxHeight;
	    }

	    public int getCount() {
	        return arr_number.length;
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

		public View getView(int position, View convertView, ViewGroup parent) {
	        View v = null;
	        TextView textView;
	        // Reuses a recycled view as the TextView; otherwise it creates a new one.
	        if(convertView == null){
	            textView = new TextView(context);
	            v = textView;
	        }else{
	            v = convertView;
	            textView = (TextView) convertView;
	        }
	        // Each item is one fifth of the Gallery width, so five numbers fit across it; a 600 px
	        // Gallery gives 120 px items.
	        textView.setLayoutParams(
	                new Gallery.LayoutParams
	                        (maxWidth / 5,
	                                ViewGroup.LayoutParams.WRAP_CONTENT));
	        textView.setText(""+arr_number[position]);
	        textView.setGravity(Gravity.CENTER);
	        textView.setTextSize(20);
	        return v;
	    }

	}
	
	/**
	 * Twenty slots, so the Gallery offers ticket counts 1 to 20.
	 */
	private int[] arr_number= new int[20];
}
