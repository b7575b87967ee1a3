/*
 * Drives a wash-car ticket purchase screen: the user picks car type 1 or 2 and a quantity from a
 * horizontal Gallery of the numbers 1 to 20. The total shown is the quantity times a per-ticket
 * price of 20 for type 1, or 15 otherwise. init injects the views, sets up the gallery after
 * layout, registers a message sink and sends message 105. When task 106 arrives, the sink fills in
 * the ticket counts from MemoryCache. Submit passes the amount, quantity and car type to the
 * payment screen, and onDestroy releases the sink.
 */
package aa.view.hold;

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

public class ViewHold_WashCarTickect extends AbsViewHolder implements
		IViewFastInject {
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.titleLeftTvId)
	public TextView titleLeftTvId;
	@ViewInject(R.id.tv_cartype_1)
	public TextView tv_cartype_1;
	@ViewInject(R.id.tv_cartype_2)
	public TextView tv_cartype_2;
	@ViewInject(R.id.tv_cartype)
	public TextView tv_cartype;
	@ViewInject(R.id.tv_zhongxingquan)
	public TextView tv_zhongxingquan;
	@ViewInject(R.id.tv_xiaoxingquan)
	public TextView tv_xiaoxingquan;
	@ViewInject(R.id.tv_tiyanquan)
	public TextView tv_tiyanquan;
	@ViewInject(R.id.tv_tickect_count)
	public TextView tv_tickect_count;
	@ViewInject(R.id.tv_gold_all)
	public TextView tv_gold_all;
	@ViewInject(R.id.gl_number)
	public Gallery gallery;
	@ViewInject(R.id.btn_submit)
	public Button btn_submit;
	@ViewInject(R.id.rl_selectCar)
	public RelativeLayout rl_selectCar;
	@ViewInject(R.id.rl_selectAddress)
	public RelativeLayout rl_selectAddress;

	@ViewInject(R.id.label_zongji)
	public TextView label_zongji;
	@ViewInject(R.id.label_danjia)
	public TextView label_danjia;

	private ImageAdapter adapter;

	private TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {
			// Only task ID 106 is handled; any other ID is ignored. The counts are read from
			// MemoryCache rather than from the task itself.
			switch (task.getTaskID()) {
			case 106: {
				Data_Ticket_Info data = MemoryCache.getInstance()
						.getDataTicketInfo();
				if (data != null) {
					if (data.result.common == 0) {
						tv_tiyanquan.setVisibility(View.GONE);
					} else {
						tv_tiyanquan.setVisibility(View.VISIBLE);
					}
					// The text is set even while the label is hidden; the visibility above only
					// depends on whether the common count is zero.
					tv_tiyanquan.setText("--您有" + data.result.common
							+ "张体验券,可以直接提交订单,无需支付");
					tv_xiaoxingquan.setText("--你还有" + data.result.small
							+ "张小型车券");
					tv_zhongxingquan.setText("--你还有" + data.result.middle
							+ "张中型车券");
				}
			}
				break;
			}
		}
	};

	public ViewHold_WashCarTickect(Context context) {
		this.context = context;
		// Index i stores i+1, so a gallery position p means a quantity of p+1, from 1 at position
		// 0 up to 20 at position 19.
		for (int i = 0; i < arr_number.length; i++) {
			arr_number[i] = i + 1;
		}
	}

	@OnClick(R.id.titleLeftTvId)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	/** 选择车型1 */
	@OnClick(R.id.tv_cartype_1)
	public void onClick_CarType1(View v) {
		// Clearing the other option's background and outlining this one marks the selection.
		tv_cartype_2.setBackgroundDrawable(null);
		tv_cartype_1.setBackgroundResource(R.drawable.round_blue_font_empty);
		car_type = 1;

		// car_type has just been set to 1, so the price is 20. With the default index 9 (quantity
		// 10), the total shows 200.
		int price = car_type == 1 ? 20 : 15;
		tv_tickect_count.setText(price + "/张");
		tv_gold_all.setText("" + arr_number[current_gl_index] * price);
	}

	/** 选择车型2 */
	@OnClick(R.id.tv_cartype_2)
	public void onClick_CarType2(View v) {
		tv_cartype_1.setBackgroundDrawable(null);
		tv_cartype_2.setBackgroundResource(R.drawable.round_blue_font_empty);
		car_type = 2;

		// The price here is 15, so index 9 (quantity 10) gives a total of 150.
		int price = car_type == 1 ? 20 : 15;
		tv_tickect_count.setText(price + "/张");
		tv_gold_all.setText("" + arr_number[current_gl_index] * price);
	}

	/** 确认支付 */
	@OnClick(R.id.btn_submit)
	public void btn_submit(View v) {
		// Amount, quantity and car type are passed as strings. With the defaults this sends "200",
		// "10" and "1".
		int price = car_type == 1 ? 20 : 15;
		IntentUtils.gotoPayActivity(""
				+ (arr_number[current_gl_index] * price), context,
				"1", null, ""
						+ arr_number[current_gl_index], false, "" + car_type,
				null, null);
	}

	public Context context;
	private int car_type = 1;
	/**
	 * Index 9 matches the setSelection(9) in init, which is a quantity of 10.
	 */
	public int current_gl_index = 9;
	private int[] arr_number = new int[20];

	@Override
	public View init(View view) {
		super.init(view);
		ViewUtils.inject(this, view);
		titleNameTvId.setText("洗车券购买");
		iv_action.setVisibility(View.GONE);
		tv_cartype_1.setBackgroundResource(R.drawable.round_blue_font_empty);
		// Posted so that it runs after layout, when getWidth and getHeight return the gallery's
		// real size. The adapter uses that width to size each number cell.
		gallery.post(new Runnable() {
			public void run() {
				gallery.setAdapter(adapter = new ImageAdapter(context, gallery
						.getWidth(), gallery.getHeight()));
				gallery.setSelection(9);
				gallery.setCallbackDuringFling(true);
				gallery
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// Because callbacks are on during a fling, the total updates while
								// the gallery is still scrolling.
								current_gl_index = gallery
										.getSelectedItemPosition();
								int price = car_type == 1 ? 20 : 15;
								tv_gold_all.setText(""
										+ arr_number[current_gl_index] * price);
							}

							public void onNothingSelected(
									AdapterView<?> parent) {
							}
						});
			}
		});
		// car_type starts at 1, so before any tap the unit price label reads 20.
		int price = car_type == 1 ? 20 : 15;
		tv_tickect_count.setText(price + "/张");
		/** 发送消息 */
		sink.register();
		TaskMessageCenter.send(105);
		return view;
	}

	public void onDestroy() {
		// Unregisters the sink that init registered.
		sink.destroy();
	}

	public class ImageAdapter extends BaseAdapter {
		public int maxWidth;
		public int maxHeight = 5;

		public ImageAdapter(Context mContext) {
			this.mContext = mContext;
		}

		public ImageAdapter(Context mContext, int Width, int Heidht) {
			this.mContext = mContext;
			this.maxWidth = Width;
			this.maxHeight = Heidht;
		}

		public int getCount() {
			// One cell for each entry in arr_number, which gives 20 positions.
			return arr_number.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			if (convertView == null) {
				tv = new TextView(context);
				convertView = tv;
			}
			// Each cell is one fifth of the gallery width captured in init, so five cells span the
			// gallery.
			Gallery.LayoutParams attr = new Gallery.LayoutParams(maxWidth / 5,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(attr);
			tv.setText("" + arr_number[position]);
			tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			tv.setTextSize(20f);
			return convertView;
		}

		private Context mContext;
	}
}
