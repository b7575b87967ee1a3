/*
 * Plain holder for a payment order's number, title, description and price, all kept as strings;
 * toString prints all four.
 */
package utils.android.pay.alipay;

/**
 * 支付宝订单 详细
 */
public class AlipayOrder {
	/** 订单号 */
	public String out_trade_no;
	/** 标题 */
	public String title;
	/** 描述 */
	public String merchandise_dec;
	/** 价格 */
	public String pay;

	@Override
	public String toString() {
		return "AlipayOrder [out_trade_no=" + out_trade_no
				+ ", title=" + title + ", merchandise_dec="
				+ merchandise_dec + ", pay=" + pay + "]";
	}
}
