/*
 * Pulls resultStatus and memo from the SDK reply: resultStatus={9000};memo={};result={} gives 9000
 * and an empty memo, and a missing key leaves its field null.
 */
package utils.android.pay.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝SDK返回的支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class Result {
	/** 9000 支付成功，6001 用户取消 */
	public String resultStatus;
	public String memo;

	public Result(String raw) {
		Matcher m = Pattern.compile("(\\w+)=\\{(.*?)\\}(;|$)").matcher(raw);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("memo".equals(m.group(1))) {
				memo = m.group(2);
			}
		}
	}
}
