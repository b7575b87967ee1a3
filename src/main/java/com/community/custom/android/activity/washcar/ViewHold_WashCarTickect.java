/*
 * Runs a wash-car ticket purchase screen. The user picks car type 1 or 2 and a quantity from a
 * 1–20 number gallery, and the screen shows the unit price and a total. The unit prices carM and
 * carS come back asynchronously from Http_CarwashPrice callbacks and are cached in fields. Most
 * paths that change the type, the quantity, a price or the ticket info recompute the total as the
 * price times arr_number[current_gl_index], formatted to two decimals. init registers a
 * TaskMessageSink that shows remaining ticket counts from MemoryCache, and onDestroy must be
 * called to unregister it.
 */
package com.community.custom.android.activity.washcar;

import android.app.Activity;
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

import app.project.android.frame.TaskMessage;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Error;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_CarwashPrice;
import com.community.custom.android.request.pay.Data_Ticket_Info;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.myjava.gson.JsonPathGeneric;

import utils.android.tools.debug.DebugToast;

public class ViewHold_WashCarTickect extends AbsViewHolder implements IViewFastInject {

	/**
	 * Must be an Activity, because onBackID casts it. ImageAdapter also uses it to create its
	 * number views.
	 */
	public Context context;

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

	@ViewInject(R.id.tv_tickect_count)
	public TextView tv_tickect_count;

	@ViewInject(R.id.gl_number)
	public Gallery gallery;

	@ViewInject(R.id.iv_action)
	public ImageView iv_action;

	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;

	@ViewInject(R.id.tv_tiyanquan)
	public TextView tv_tiyanquan;
	@ViewInject(R.id.tv_xiaoxingquan)
	public TextView tv_xiaoxingquan;
	@ViewInject(R.id.tv_zhongxingquan)
	public TextView tv_zhongxingquan;

	@ViewInject(R.id.tv_gold_all)
	public TextView tv_gold_all;

	@ViewInject(R.id.label_danjia)
	public TextView label_danjia;
	@ViewInject(R.id.label_zongji)
	public TextView label_zongji;

	@ViewInject(R.id.rl_selectAddress)
	public RelativeLayout rl_selectAddress;
	@ViewInject(R.id.rl_selectCar)
	public RelativeLayout rl_selectCar;

	/**
	 * Throws ClassCastException if the holder was built with a Context that is not an Activity.
	 */
	@OnClick(R.id.titleLeftTvId)
	public void onBackID(View v) {
		((Activity) context).finish();
	}

	@OnClick(R.id.rl_back)
	public void onBack(View v) {
		SimulationEvent.onBack();
	}

	@OnClick(R.id.tv_cartype_1)
	public void onClick_CarType1(final View v) {
		// A price of 0 means not yet loaded, so the request is sent only then. This callback only
		// stores carM and does not refresh the labels, so the text below shows the current carM,
		// which may still be 0.
		if (carM == 0) {
			Http_CarwashPrice http_CarwashPrice = new Http_CarwashPrice();
			http_CarwashPrice.car_model = 1;
			http_CarwashPrice.createTask(new GsonParse() {

				@Override
				public void onFinish(GsonParse p) {
					super.onFinish(p);
					switch (p.getStatus()) {
					case SUSSCESS:
						carM = JsonPathGeneric.getGenericInInteger(p.getTask().getResult().toString(), "$.result.price");
						break;
					default:
						break;
					}
				}
			});
		}

		tv_cartype_2.setBackgroundDrawable(null);
		tv_cartype_1.setBackgroundResource(R.drawable.round_blue_font_empty);
		car_type = 1;

		// car_type was just set to 1, so count is carM. Example: carM 30 and current_gl_index 9
		// give arr_number[9] = 10, so the total is 300, shown as "300.00".
		int count;
		if(car_type == 1) {
			count = carM;
		}else {
			count = carS;
		}
		tv_tickect_count.setText(count + "/张");
		DecimalFormat format = new DecimalFormat("0.00");
		String str = format.format(count * arr_number[current_gl_index]);
		tv_gold_all.setText("" + str);
	}

	@OnClick(R.id.tv_cartype_2)
	public void onClick_CarType2(final View v) {
		// Same lazy fetch for car model 2. Its callback only stores carS, so the labels below use
		// the value held now.
		if (carS == 0) {
			Http_CarwashPrice http_CarwashPrice = new Http_CarwashPrice();
			http_CarwashPrice.car_model = 2;
			http_CarwashPrice.createTask(new GsonParse() {

				@Override
				public void onFinish(GsonParse p) {
					super.onFinish(p);
					switch (p.getStatus()) {
					case SUSSCESS:
						carS = JsonPathGeneric.getGenericInInteger(p.getTask().getResult().toString(), "$.result.price");
						break;
					default:
						break;
					}
				}
			});
		}
		tv_cartype_1.setBackgroundDrawable(null);
		tv_cartype_2.setBackgroundResource(R.drawable.round_blue_font_empty);
		car_type = 2;

		int count;
		if(car_type == 1) {
			count = carM;
		}else {
			count = carS;
		}
		tv_tickect_count.setText(count + "/张");
		DecimalFormat format = new DecimalFormat("0.00");
		String str = format.format(count * arr_number[current_gl_index]);
		tv_gold_all.setText("" + str);
	}

	/**
	 * Per-ticket prices for car models 1 and 2. A value of 0 means not loaded, and btn_submit
	 * refuses to continue while the selected one is 0.
	 */
	public int carM = 0, carS = 0;

	// Refreshes the ticket counts and the totals once ticket info is available
	private TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {
			// Only RECEIVE_WASHCAR_TICKET is handled. The experience-ticket line is hidden when
			// its count is 0, and the other two counts are always rewritten.
			switch (task.getTaskID()) {
			case TaskMessage.RECEIVE_WASHCAR_TICKET:
				Data_Ticket_Info data_Ticket_Info = MemoryCache.getInstance().getDataTicketInfo();
				if (data_Ticket_Info != null) {
					if (data_Ticket_Info.result.common == 0) {
						tv_tiyanquan.setVisibility(View.GONE);
					} else {
						tv_tiyanquan.setVisibility(View.VISIBLE);
					}
					tv_tiyanquan.setText("--您有" + data_Ticket_Info.result.common + "张体验券,可以直接提交订单,无需支付");
					tv_xiaoxingquan.setText("--你还有" + data_Ticket_Info.result.small + "张小型车券");
					tv_zhongxingquan.setText("--你还有" + data_Ticket_Info.result.middle + "张中型车券");
				}

				// Exceptions from recomputing the total are caught and printed, so a bad index or
				// view state does not end the message dispatch.
				try {
					DebugLog.d("washcar", car_type+" "+current_gl_index);
					int count;
					if(car_type == 1) {
						count = carM;
					}else {
						count = carS;
					}
					tv_tickect_count.setText(count + "/张");
					DecimalFormat format = new DecimalFormat("0.00");
					String str = format.format(count * arr_number[current_gl_index]);
					tv_gold_all.setText("" + str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View init(View v) {
		super.init(v);

		// Binds the @ViewInject fields and @OnClick methods. Every field access after this depends
		// on it.
		ViewUtils.inject(this, v);

		// Pairs with onDestroy. Until then the sink keeps receiving ticket messages and writing to
		// these views.
		sink.register();

		titleNameTvId.setText("洗车券购买");
		iv_action.setVisibility(View.GONE);

		// Highlights type 1 to match the default car_type of 1.
		tv_cartype_1.setBackgroundResource(R.drawable.round_blue_font_empty);

		// The gallery size is only known after layout
		gallery.post(new Runnable() {

			@Override
			public void run() {
				// The gallery's width and height are read inside post so they reflect layout. Each
				// item is a fifth of the width, so about five numbers fit.
				adapter = new ImageAdapter(context, gallery.getWidth(), gallery.getHeight());
				gallery.setAdapter(adapter);
				// Index 9 matches the default current_gl_index, so the quantity starts at 10.
				gallery.setSelection(9);
				gallery.setCallbackDuringFling(true);

				gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Only the total is refreshed on selection. The unit-price label does not
						// depend on the quantity.
						current_gl_index = gallery.getSelectedItemPosition();
						int count;
						if (car_type == 1) {
							count = carM;
						} else {
							count = carS;
						}
						DecimalFormat format = new DecimalFormat("0.00");
						String str = format.format(count * arr_number[current_gl_index]);
						tv_gold_all.setText("" + str);

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				int count;
				if (car_type == 1) {
					count = carM;
				} else {
					count = carS;
				}
				tv_tickect_count.setText(count + "/张");

				// Sends UPDATA_WASHCAR_TICKET before either price request completes.
				TaskMessageCenter.send(TaskMessage.UPDATA_WASHCAR_TICKET);

				{
					// Both prices are requested at startup whatever the selection. Each callback
					// refreshes the labels only if its type is the current one, then sends
					// UPDATA_WASHCAR_TICKET again.
					Http_CarwashPrice http_CarwashPrice = new Http_CarwashPrice();
					http_CarwashPrice.car_model = 1;
					http_CarwashPrice.createTask(new GsonParse<Data_Error>() {

						@Override
						public void onFinish(GsonParse<Data_Error> p) {
							super.onFinish(p);
							switch (p.getStatus()) {
							case SUSSCESS:
								carM = JsonPathGeneric.getGenericInInteger(p.getTask().getResult().toString(), "$.result.price");
								// The unit-price label is set for the current type even when type
								// 2 is selected. That case shows carS, which may still be 0.
								tv_tickect_count.setText((car_type == 1 ? carM : carS) + "/张");

								if (car_type == 1) {
									int count;
									if (car_type == 1) {
										count = carM;
									} else {
										count = carS;
									}
									tv_tickect_count.setText(count + "/张");
									DecimalFormat format = new DecimalFormat("0.00");
									String str = format.format(count * arr_number[current_gl_index]);
									tv_gold_all.setText("" + str);
								}
								TaskMessageCenter.send(TaskMessage.UPDATA_WASHCAR_TICKET);
								break;
							default:
								break;
							}
						}
					});
				}
				{
					Http_CarwashPrice http_CarwashPrice = new Http_CarwashPrice();
					http_CarwashPrice.car_model = 2;
					http_CarwashPrice.createTask(new GsonParse<Data_Error>() {

						@Override
						public void onFinish(GsonParse<Data_Error> p) {
							super.onFinish(p);
							switch (p.getStatus()) {
							case SUSSCESS:
								// A failed request leaves carS at 0, which blocks submit for type
								// 2 until onClick_CarType2 fetches it again.
								carS = JsonPathGeneric.getGenericInInteger(p.getTask().getResult().toString(), "$.result.price");
								if (car_type == 2) {
									int count;
									if (car_type == 1) {
										count = carM;
									} else {
										count = carS;
									}
									tv_tickect_count.setText(count + "/张");
									DecimalFormat format = new DecimalFormat("0.00");
									String str = format.format(count * arr_number[current_gl_index]);
									tv_gold_all.setText("" + str);
								}

								TaskMessageCenter.send(TaskMessage.UPDATA_WASHCAR_TICKET);
								break;
							default:
								break;
							}
						}
					});
				}

			}
		});

		return v;
	}

	/**
	 * Must be called when the screen goes away to unregister the sink registered in init.
	 */
	public void onDestroy() {
		sink.destroy();
	}

	private ImageAdapter adapter;
	/**
	 * 1 selects carM, and any other value selects carS.
	 */
	private int car_type = 1;

	/**
	 * Gallery position. The quantity is arr_number at this index, which is index + 1.
	 */
	public int current_gl_index = 9;
	/**
	 * Holds 1 through 20, for example arr_number[0] = 1 and arr_number[19] = 20. It serves as both
	 * the adapter's data and the quantity lookup.
	 */
	private int[] arr_number = new int[20];
	{
		for (int i = 0; i < arr_number.length; i++) {
			arr_number[i] = i + 1;
		}
	}

	@OnClick(R.id.btn_submit)
	public void btn_submit(View v) {

		// Blocks payment until the selected type's price has loaded.
		if (car_type == 1) {
			if (carM == 0) {
				DebugToast.mustShow("车费不能为空");
				return;
			}
		} else {
			if (carS == 0) {
				DebugToast.mustShow("车费不能为空");
				return;
			}
		}

		// The amount is an integer product with no decimals, for example 30 × 10 gives "300". The
		// quantity string is passed in two argument positions, and car_type is passed as a string.
		IntentUtils.gotoPayActivity("" + ((car_type == 1 ? carM : carS) * arr_number[current_gl_index]) + "",
				context, "1", (arr_number[current_gl_index] + ""), (arr_number[current_gl_index] + ""), false,
				car_type + "", null, null);
	}

	/**
	 * Adapter that shows each arr_number value as a centered text item. Positions double as item
	 * and id.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		public int maxWidth;

		/**
		 * Only the one-argument constructor leaves these defaults, and then maxWidth stays 0, so
		 * items get zero width.
		 */
		public int maxHeight = 5;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public ImageAdapter(Context c, int width, int height) {
			mContext = c;
			maxWidth = width;
			maxHeight = height;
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

		/**
		 * Reuses convertView when given and resets its layout and text each time. It builds new
		 * views with the outer context rather than mContext.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView i = null;
			if (convertView == null) {
				i = new TextView(context);
				convertView = i;
			} else {
				i = (TextView) convertView;
			}
			i.setLayoutParams(new Gallery.LayoutParams(maxWidth / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
			i.setText("" + arr_number[position]);
			i.setGravity(Gravity.CENTER);
			i.setTextSize(20);
			return convertView;
		}
	}

	/**
	 * Stores the Context used for finishing the screen and building gallery items. init must still
	 * be called with the inflated view.
	 */
	public ViewHold_WashCarTickect(Context context) {
		super();
		this.context = context;
	}
}
