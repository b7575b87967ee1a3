/*
 * Builds an Alipay order string from the merchant fields and an order, runs the blocking SDK
 * payment on a new thread, parses the raw reply into Result and reports the status on the UI
 * thread. PARTNER and SELLER must be set before pay, and the listener before the reply arrives.
 */
package utils.android.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 支付宝支付：把订单交给支付宝SDK，结果在主线程回调OnStatusListen(状态码, memo, Result)
 */
public class AlipayTools {
	/** 收款公司类型及其商户参数 */
	public String type;
	public String PARTNER;
	public String RSA_PRIVATE;
	public String SELLER;

	private final Activity activity;
	/** 订单最晚付款时间（毫秒时间戳） */
	private final long deadLine;
	private OnStatusListen listen;

	public AlipayTools(Activity activity, long deadLine) {
		this.activity = activity;
		this.deadLine = deadLine;
	}

	public void setOnStatusListen(OnStatusListen listen) {
		this.listen = listen;
	}

	public void pay(AlipayOrder order) {
		// Each value is wrapped in quotes and joined with &; the deadline becomes it_b_pay in the
		// default time zone, formatted yyyy-MM-dd HH:mm.
		final String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + order.out_trade_no
				+ "\"&subject=\"" + order.title + "\"&body=\"" + order.merchandise_dec + "\"&total_fee=\"" + order.pay
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\""
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(deadLine)) + "\"";
		// 支付宝SDK的pay会阻塞，放到子线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Result result = new Result(new PayTask(activity).pay(orderInfo, true));
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The status text is parsed as an int, e.g. 9000 on success or 6001 when
						// cancelled.
						listen.onStatus(Integer.valueOf(result.resultStatus), result.memo, result);
					}
				});
			}
		}).start();
	}
}
