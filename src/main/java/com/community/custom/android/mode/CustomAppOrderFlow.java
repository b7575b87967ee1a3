package com.community.custom.android.mode;

/**
 * 订单流程的一步
 */
public class CustomAppOrderFlow extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 取消，1 创建，2 受理，3 处理中，4 完成，5 已评论
	 */
	private int active;
	private String updated_at;

	public int getActive() {
		return active;
	}

	public String getUpdated_at() {
		return updated_at;
	}
}
