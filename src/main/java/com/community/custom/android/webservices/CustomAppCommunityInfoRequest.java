/*
 * Request carrying one xiaoqu_id, set with setXiaoqu_id and read back through getHandleXiaoqu_id.
 */
package com.community.custom.android.webservices;

/**
 * 小区简介
 *
 */
public class CustomAppCommunityInfoRequest extends CustomAppApiRequest {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 when never set.
	 */
	private int xiaoqu_id;

	public int getHandleXiaoqu_id() {
		return xiaoqu_id;
	}

	public void setXiaoqu_id(int xiaoqu_id) {
		this.xiaoqu_id = xiaoqu_id;
	}

}
