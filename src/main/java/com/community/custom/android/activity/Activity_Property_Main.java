/*
 * Shows the current member's property-fee screen. On creation it fills the owner name, paid-up
 * date and saved invoice title from the cached member. It then requests a map from month counts to
 * amounts; once that map arrives, it builds a horizontal month selector whose selection drives the
 * total shown. Submitting sends a reservation for the selected month count and invoice title, and
 * on success opens the payment screen with the returned amount and order id. A message sink,
 * registered in onCreate and destroyed in onDestroy, refreshes the name and date whenever a
 * RECEIVE_USER message arrives.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.utils.init.SimpleStringUtils;

import com.community.custom.android.R;
import com.community.custom.android.activity.adapter.HorizontalSelectorAdapter;
import com.community.custom.android.request.Data_Fee_Reservation;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Fee_Pay;
import com.community.custom.android.request.Http_Fee_Reservation;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;

/**
 * @category 物业缴费信息
 */
public class Activity_Property_Main extends AppSuperAutoActivity {
	@ViewInject(R.id.tv_address)
	public TextView tv_address;
	@ViewInject(R.id.btn_submit)
	public Button btn_submit;
	@ViewInject(R.id.rl_order)
	public RelativeLayout rl_order;
	@ViewInject(R.id.et_address2)
	public EditText et_address2;
	@ViewInject(R.id.label_currentroom)
	public TextView label_currentroom;
	@ViewInject(R.id.gl_number)
	public Gallery gallery;
	@ViewInject(R.id.label_time)
	public TextView label_time;
	@ViewInject(R.id.tv_name)
	public TextView tv_name;
	@ViewInject(R.id.label_msg)
	private TextView label_msg;
	@ViewInject(R.id.tv_time)
	public TextView tv_time;
	@ViewInject(R.id.tv_show)
	private TextView tv_show;
	
	/**
	 * onCreate hides the cursor, so it only appears once the user taps the field.
	 */
	@OnClick(R.id.et_address2)
	public void et_address2(View v){
		et_address2.setCursorVisible(true);
	}
	
	@OnClick(R.id.label_msg)
	public void onGoToPayMSG(View v) {
		IntentUtils.gotoPayMsgActivity(this);
	}
	@OnClick(R.id.back)
	public void onBack(View v){
		finish();
	}

	private HorizontalSelectorAdapter adapter;

	/**
	 * Position in adapter.numbers of the selected month count. The gallery listener and the
	 * initial middle selection set it, and onSubmit reads it.
	 */
	private int current_gl_index = 0;

	/**
	 * The instance initializer below fills this with 1 through 20.
	 */
	private int[] arr_number = new int[20];
	{
		for (int i = 0; i < arr_number.length; i++)
			arr_number[i] = (i + 1);
	}
	/**
	 * Maps a month-count key such as "1" to its amount string, parsed from "$.result" of the fee
	 * response. It stays null until that request succeeds.
	 */
	private Map<String, String> payMap;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroying the sink stops it from receiving messages after the activity is gone.
		sink.destroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuye_details);
		ViewUtils.inject(this);
		
		// The sink is registered before anything is sent so it is listening; onDestroy undoes
		// this.
		sink.register();
		sink.send(TaskMessage.RECEIVE_USER);
		
		setTitle("物业交费");
		et_address2.setCursorVisible(false);
		// The posted runnable runs after the getAddress calls below, so a saved non-empty title
		// overwrites whatever they set. The key is pro_wuye_data's name plus the user id, so each
		// user keeps a separate title.
		et_address2.post(new Runnable() {
			@Override
			public void run() {
				SimulationEvent.onHideSoftKeyboardByView(et_address2);
				if (!"".equals(DataShare.get(DataShare.Data.pro_wuye_data.name()+MemoryCache.getInstance().getCurrentMember().getUser_id(),"")))
					et_address2.setText(DataShare.get(DataShare.Data.pro_wuye_data.name()+MemoryCache.getInstance().getCurrentMember().getUser_id(),""));	
				// Puts the caret after the restored text.
				et_address2.setSelection(et_address2.length());				
				
			}
		});
		SimpleStringUtils.getAddress(tv_address);
		SimpleStringUtils.getAddress(et_address2);
		
		et_address2.clearFocus();
		
		tv_time.setText(MemoryCache.getInstance().getCurrentMember().getRoom().getFee_to_date());
		tv_name.setText(MemoryCache.getInstance().getCurrentMember().getOwner_name());
		// Always shows two decimals, e.g. "150" becomes "150.00" and "12.5" becomes "12.50".
		final DecimalFormat df = new DecimalFormat("0.00");
		Http_Fee_Pay pay = new Http_Fee_Pay();
		pay.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
		pay.xiaoqu_family_id = "" + MemoryCache.getInstance().getCurrentMember().getRoom().getId();
		pay.createTask(new GsonParse<Map<String, String>>(
				"$.result") {
			@Override
			public void onFinish(GsonParse<Map<String, String>> result) {
				super.onFinish(result);
				switch (result.getStatus()) {
				case SUSSCESS:
					payMap = result.getGson();
					// Shows a one-month total as soon as key "1" exists, before any gallery
					// selection replaces it.
					if (payMap.get("1") != null)
						tv_show.setText(Html
								.fromHtml("1"
										+ "个月合计<font color=\"#FF5151\">"
										+ payMap.get("1")
										+ "</font>元"));
					galleryUI();
					break;

				default:
					DebugToast.mustShow(result.getMessage());
					break;
				}
			}

			private void galleryUI() {
				// Posting waits for layout, so the gallery's width and height passed to the
				// adapter are measured values rather than zero.
				gallery.post(new Runnable() {
					@Override
					public void run() {
						if (payMap == null || payMap.isEmpty())
							return;
						// adapter is assigned only here, once a non-empty fee map has arrived.
						// Until then onSubmit does nothing.
						gallery.setAdapter(adapter = new HorizontalSelectorAdapter(
								payMap, Activity_Property_Main.this,
								gallery.getWidth(), gallery.getHeight()));
						gallery.setCallbackDuringFling(true);
						gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(
									AdapterView<?> parent, View view,
									int position, long id) {

								current_gl_index = position;

								// adapter.numbers turns a gallery position into the map key for
								// that month count.
								String price = payMap.get(adapter.numbers
										.get(position)).toString();
								Log.d("test", price.toString());

								String currentPrice = "";
								// A price that does not parse as a number is shown as its raw
								// string.
								try {
									currentPrice = df.format(Double.parseDouble(price
											.toString()));
								} catch (Exception e) {
									e.printStackTrace();
									currentPrice = price.toString();
								}
								tv_show.setText(Html.fromHtml(adapter.numbers
										.get(current_gl_index)
										+ "个月合计<font color=\"#FF5151\">"
										+ currentPrice + "</font>元"));
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parent) {
							}
						});
						try {
							// Starts the selection near the middle, e.g. 12 entries give 12/2-1 =
							// 5, the sixth item. Any exception from this lookup is caught and
							// printed.
							current_gl_index = adapter.numbers
									.size()
									/ 2 - 1;
							if (adapter.numbers
									.get(current_gl_index) != null)
								gallery.setSelection(current_gl_index);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		// A positive fee_count shows the link to the payment messages screen.
		if(MemoryCache.getInstance().getCurrentMember().getRoom().getFee_count()>0){
			label_msg.setVisibility(View.VISIBLE);
		}else{
			label_msg.setVisibility(View.GONE);
		}
		// Asks for fresh user data; when RECEIVE_USER arrives, the sink copies it into the labels.
		TaskMessageCenter.send(TaskMessage.UPDATA_USER);
	}
	
	TaskMessageSink sink=new TaskMessageSink() {
		@Override
		public void receiver(Task task) {
			// Only RECEIVE_USER is handled; every other task id is ignored.
			if(task.getTaskID()==TaskMessage.RECEIVE_USER){
				 tv_time.setText(MemoryCache.getInstance().getCurrentMember().getRoom().getFee_to_date());
					tv_name.setText(MemoryCache.getInstance().getCurrentMember().getOwner_name());
			}
		}
	};
	

	/**
	 * Rounds half-up to two places via BigDecimal, e.g. 3.14159 gives "3.14". The double's exact
	 * binary value is what gets rounded.
	 */
	public String changDouble(Double de) {
		BigDecimal bd = new BigDecimal(de);
		return bd.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}
	

	@OnClick(R.id.btn_submit)
	public void onSubmit(View v) {
		// The button does nothing until the fee map has arrived and galleryUI has built the
		// adapter.
		if (adapter == null)
			return;
		String content = (String) et_address2.getText().toString().trim();
		// Because the text is trimmed first, a title of only spaces is also rejected.
		if("".equals(content)){
			DebugToast.mustShow("发票客户名称为空时不能交费");
			return;
		}
		// The untrimmed title is stored under the same per-user key that onCreate reads back.
		DataShare.save(DataShare.Data.pro_wuye_data.name()+MemoryCache.getInstance().getCurrentMember().getUser_id(), et_address2.getText().toString());
		Http_Fee_Reservation reservation = new Http_Fee_Reservation();
		reservation.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
		reservation.xiaoqu_family_id = ""+ MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
		// The month count comes from the gallery's current position, not from arr_number.
		reservation.months = "" + adapter.numbers.get(current_gl_index);
		reservation.receipt_title = et_address2.getText().toString();
		reservation.fee_type = "1";
		
		// The request runs with a ProxyNetWorkDialog bound to this activity and a
		// TaskRelationBind, on the Android task service.
		TaskFactory.create(TaskFactory.DefaultHTTP)
				.setParameter(reservation.getFullUrlToString())
				.setOnFinishListen(new GsonParse<Data_Fee_Reservation>() {
					@Override
					public void onFinish(GsonParse<Data_Fee_Reservation> result) {
						switch (result.getStatus()) {
						case SUSSCESS:
							Data_Fee_Reservation owner_data = result.getGson();
							// Passes the server's total_amount and order id along with type "6";
							// the remaining arguments are empty strings or false.
							IntentUtils.gotoPayActivity(
									owner_data.result.total_amount,
									Activity_Property_Main.this, "6",
									"" + owner_data.result.id, "",
									false, "", "", "");
							break;
						default:
							DebugToast.mustShow(result.getMessage());
							break;
						}
					}
				}).requestProxy(new ProxyNetWorkDialog(this))
				.setTaskRelation(new TaskRelationBind())
				.startTask(TaskServiceFactory.Service.Android);
	}

}
