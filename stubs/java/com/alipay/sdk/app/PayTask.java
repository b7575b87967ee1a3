// Stand-in for the Alipay SDK (not served): a payment service that always answers unpaid, user cancelled (6001).
// Only code among the tests may put another answer in PayTask.answer (to follow the paid path).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** Answers an order's text; unpaid unless a test sets it. */
	public interface Answer {
		String pay(String orderInfo);
	}

	public static final Answer UNPAID = new Answer() {
		@Override
		public String pay(String orderInfo) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
	};

	public static Answer answer = UNPAID;

	public PayTask(Activity activity) {
	}

	/** Blocks like the real one (call it off the main thread); answers resultStatus={..};memo={..};result={..}. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return answer.pay(orderInfo);
	}
}
