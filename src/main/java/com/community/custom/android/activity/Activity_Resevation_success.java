/*
 * Shows the amount of a booking just made and, when the need_pay extra is true, a button that pays
 * that order. The pay button builds the payment from the same intent extras, and a 1002 task
 * message hides the button once payment is confirmed. The message sink is registered in onCreate
 * and destroyed in onDestroy, so it only receives messages while this screen exists.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.pay.AfuPayParams;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

/**
 * 预约成功: shows the booked amount; with need_pay the order (order_id, of business type "type")
 * can be paid from here. Extras as IntentUtils.gotoSuccess / gotoSuccessAndPay put them.
 */
public class Activity_Resevation_success extends AppSuperAutoActivity {

	@ViewInject(R.id.tv_amount)
	public TextView tv_amount;
	@ViewInject(R.id.btn_pay)
	public TextView btn_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resevation_success);
		ViewUtils.inject(this);
		setTitle("预约成功");
		String order_amount = getIntent().getStringExtra("order_amount");
		// With no order_amount extra the amount line is left empty rather than showing "null".
		tv_amount.setText(order_amount == null ? "" : "订单金额：" + order_amount + "元");
		// need_pay defaults to false, so the button stays hidden unless the caller asks for it.
		btn_pay.setVisibility(getIntent().getBooleanExtra("need_pay", false) ? View.VISIBLE : View.GONE);
		sink.register();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sink.destroy();
	}

	/**
	 * 1002: the payment started here was confirmed by the server.
	 */
	private TaskMessageSink sink = new TaskMessageSink() {
		@Override
		public void receiver(Task task) {
			if (task.getTaskID() == 1002) {
				// Hiding the button stops an already paid order from being offered for payment
				// again.
				btn_pay.setVisibility(View.GONE);
			}
		}
	};

	@OnClick({ R.id.btn_pay, R.id.tv_orderlist })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pay:
			Intent intent = getIntent();
			// The payment covers one item of the given business type; the int type extra defaults
			// to 0 and is sent as text, e.g. type 3 becomes "3".
			new AfuPayParams(this)
					.setXiaoqu_id(MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id() + "")
					.setGold(intent.getStringExtra("order_amount"))
					.setType(intent.getIntExtra("type", 0) + "")
					.setCount("1")
					.setId(intent.getStringExtra("order_id"))
					.buildPay();
			break;
		case R.id.tv_orderlist:
			IntentUtils.gotoOrderList(this);
			break;
		}
	}
}
