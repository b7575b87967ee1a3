/*
 * Shop property fee payment screen: it fills room, paid-up-to date and owner name from the cached
 * member, then requests a map from month counts to amounts. A horizontal Gallery built from that
 * map lets the user pick how many months to pay, and each selection rewrites the total shown in
 * tv_show. On submit, it saves the invoice customer name and sends a reservation request for the
 * chosen months. It then opens the payment screen with the returned amount and id. payMap, adapter
 * and current_gl_index link the fee response, the gallery and the submit handler, and submit does
 * nothing until the adapter exists.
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

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;

public class Activity_ShopProperty_Main extends AppSuperAutoActivity {

	@ViewInject(R.id.gl_number)
	public Gallery gallery;
	/**
	 * Parsed from the "$.result" node, with keys that are month counts as strings and values that
	 * are amounts; key "1" supplies the default text.
	 */
	private Map<String, String> payMap;

	@ViewInject(R.id.label_time)
	public TextView label_time;

	@ViewInject(R.id.label_currentroom)
	public TextView label_currentroom;

	@ViewInject(R.id.label_msg)
	private TextView label_msg;

	/**
	 * 待交费价格
	 */
	@ViewInject(R.id.tv_show)
	private TextView tv_show;

	/**
	 * 开发票的客户名称
	 */
	@ViewInject(R.id.et_address2)
	public EditText et_address2;

	@ViewInject(R.id.btn_submit)
	public Button btn_submit;

	@ViewInject(R.id.tv_address)
	public TextView tv_address;

	@ViewInject(R.id.tv_time)
	public TextView tv_time;

	@ViewInject(R.id.tv_name)
	public TextView tv_name;

	@ViewInject(R.id.rl_order)
	public RelativeLayout rl_order;

	@OnClick(R.id.et_address2)
	public void et_address2(View view) {
		 et_address2.setCursorVisible(true);
	}

	@OnClick(R.id.tv_paymsg)
	public void onGoToPayMSG(View view) {
		IntentUtils.gotoActivity_ShopPayHistory(this);
	}
 
	@OnClick(R.id.btnBack)
	public void onBack(View view) {
		finish();
	}

	/**
	 * Updates both the date and the owner name when a user-received message arrives; failures in
	 * the member-to-shop chain are only printed.
	 */
	TaskMessageSink sink = new TaskMessageSink() {
		public void receiver(Task task) {
			// 46: current user refreshed
			if (task.getTaskID() == TaskMessage.RECEIVE_USER) {
				try {
					tv_time.setText(MemoryCache.getInstance().getCurrentMember().getShop().getFee_to_date());
					tv_name.setText(MemoryCache.getInstance().getCurrentMember().getShop().getOwner_name_1());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
	/**
	 * Index into adapter.numbers of the selected gallery entry, set by the selection listener and
	 * the initial centring, and read by onSubmit to choose the months.
	 */
	private int current_gl_index = 0;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		sink.destroy();
	}

	private int[] arr_number = new int[20];// 数据个数
	{
		// Fills arr_number with 1 to 20 when the instance is constructed.
		for (int i = 0; i < 20; i++)
			arr_number[i] = i + 1;
	}
	private HorizontalSelectorAdapter adapter;
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_wuye_details);
		ViewUtils.inject(this);

		sink.register();
		// Sending right after registering makes the sink fill the date and name straight away.
		sink.send(TaskMessage.RECEIVE_USER);
		setTitle("商铺物业交费");
		et_address2.setCursorVisible(false);
		
		// Posted so the text is set on the UI thread after the view is attached; a missing shop
		// only prints the exception.
		et_address2.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					et_address2.setText(MemoryCache.getInstance().getCurrentMember().getShop().getRoom_num());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		tv_address.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					tv_address.setText(MemoryCache.getInstance().getCurrentMember().getShop().getRoom_num());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		et_address2.clearFocus();
		tv_time.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					tv_time.setText(MemoryCache.getInstance().getCurrentMember().getShop().getFee_to_date());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Unlike the posted updates, this lookup has no try block.
		tv_name.setText(MemoryCache.getInstance().getCurrentMember().getOwner_name());
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0

		Http_Fee_Pay pay = new Http_Fee_Pay();
		pay.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
		 
		// Returning here also skips hiding label_msg and the UPDATA_USER broadcast at the end of
		// onCreate.
		if(MemoryCache.getInstance().getCurrentMember().getShop()==null){
			DebugToast.mustShow("当前用户没有商铺");
			return;
		}
		pay.xiaoqu_family_id = "" + MemoryCache.getInstance().getCurrentMember().getShop().getId();
		pay.xiaoqu_family_id_type = "1";
		// The "$.result" path makes the parser read just that node as a string map.
		pay.createTask(new GsonParse<Map<String, String>>("$.result") {
			@Override
			public void onFinish(GsonParse<Map<String, String>> t) {
				super.onFinish(t);

				switch (t.getStatus()) {
				case SUSSCESS:
					payMap = t.getGson();
					// Shows the one-month total, with the amount in red, until the gallery
					// selection replaces it.
					if (payMap.get("1") != null) {

						tv_show.setText(Html.fromHtml(
								"1个月合计" + "<font color=\"#FF5151\">" + payMap.get("1") + "</font>" + "元"));
					}
					galleryUI();
					break;
				default:
					DebugToast.mustShow(t.getMessage());
					break;
				}
			}

			private void galleryUI() {
				// Posted so that gallery.getWidth and getHeight return measured sizes when the
				// adapter is built.
				gallery.post(new Runnable() {

					@Override
					public void run() {
						if (payMap != null && !payMap.isEmpty()) {
							gallery.setAdapter(adapter = new HorizontalSelectorAdapter(payMap, Activity_ShopProperty_Main.this, gallery.getWidth(), gallery.getHeight()));
							gallery.setCallbackDuringFling(true);

							gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
									current_gl_index = position;
									// Looks up the amount by the month count at this position; for
									// example, "120" is formatted as "120.00", and a non-numeric
									// value is shown unchanged.
									String result = payMap.get(adapter.numbers.get(position)).toString();
									Log.d("test", result.toString());
									DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
									String filesize;
									try {
										filesize = df.format(Double.parseDouble(result.toString()));
									} catch (Exception ex) {
										ex.printStackTrace();
										filesize = result.toString();
									}
									tv_show.setText(Html.fromHtml(adapter.numbers.get(current_gl_index) + "个月合计<font color=\"#FF5151\">" + filesize + "</font>元"));
								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});
							try {
								// Starts near the middle: with 12 entries the index is 5; with one
								// entry it is -1, the lookup throws, and the exception is caught,
								// so no selection is made.
								current_gl_index = (adapter.numbers.size() / 2) - 1;
								if (adapter.numbers.get(current_gl_index) != null)
									gallery.setSelection(current_gl_index);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});
			}
		});

		label_msg.setVisibility(View.GONE);

		TaskMessageCenter.send(TaskMessage.UPDATA_USER);

	}

	/**
	 * Rounds half-up to two places through BigDecimal; for example, 12.5 becomes "12.50".
	 */
	public String changDouble(Double d) {
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}

	@OnClick(R.id.btn_submit)
	public void onSubmit(View v) {
		// adapter stays null until a non-empty fee map has loaded, so submit is ignored before
		// then.
		if (adapter == null)
			return;
		if ("".equals(et_address2.getText().toString().trim())) {
			DebugToast.mustShow("发票客户名称为空时不能交费");
			return;
		}
		// The key includes the user id, so each user's invoice name is stored separately.
		DataShare.save(DataShare.Data.pro_wuye_shaop_data.name()+MemoryCache.getInstance().getCurrentMember().getUser_id(),et_address2.getText().toString());
		
	
        Http_Fee_Reservation req = new Http_Fee_Reservation();
        req.user_id = "" + MemoryCache.getInstance().getCurrentMember().getUser_id();
        if(MemoryCache.getInstance().getCurrentMember().getShop()==null){
			DebugToast.mustShow("当前用户没有商铺");
			return;
		}
        req.xiaoqu_family_id = "" + MemoryCache.getInstance().getCurrentMember().getShop().getId();
        // The month count is read from the gallery entry at current_gl_index.
        req.months = "" + adapter.numbers.get(current_gl_index);
        req.receipt_title = et_address2.getText().toString();
        req.fee_type = "10";
        req.xiaoqu_family_id_type = "1";
        TaskFactory.create(TaskFactory.DefaultHTTP)//
                .setParameter(req.getFullUrlToString())//
                .setOnFinishListen(new GsonParse<Data_Fee_Reservation>() {
                    public void onFinish(com.community.custom.android.request.GsonParse<Data_Fee_Reservation> parse) {
                        switch (parse.getStatus()) {
                            case SUSSCESS:
                            	  Data_Fee_Reservation account = parse.getGson();
                                 // On success it opens the payment screen with the reservation's
                                 // total_amount and id; the other arguments are fixed values.
                                 IntentUtils.gotoPayActivity(// 
                                 		account.result.total_amount,
                                		Activity_ShopProperty_Main.this, 
                                		  "18",//
                                	  ""+account.result.id,
                                	  "", 
                                	  false, 
                                	  "", 
                                	  "", 
                                	  "");//
                                 
                               
                                break;
                            default:
                            	 DebugToast.mustShow(parse.getMessage());
                                break;
                        }
                    }
                }).requestProxy(new ProxyNetWorkDialog(this))//
                .setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
		
		
		
	}

}
