/*
 * Community record pairing an integer ID with a name.
 */
package com.community.custom.android.mode;

public class CustomAppCommunity extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private int xiaoqu_id;// ID
	private String xiaoqu_name;// 小区名称

	/**
	 * Returns xiaoqu_id, which is written through setXiaoqu_id.
	 */
	public int getHandleXiaoqu_id() {
		return xiaoqu_id;
	}

	public void setXiaoqu_id(int xiaoqu_id) {
		this.xiaoqu_id = xiaoqu_id;
	}

	public String getXiaoqu_name() {
		return xiaoqu_name;
	}

	public void setXiaoqu_name(String xiaoqu_name) {
		this.xiaoqu_name = xiaoqu_name;
	}

	@Override
	public String toString() {
		return "CustomAppCommunity [xiaoqu_id=" + xiaoqu_id + ", xiaoqu_name="
				+ xiaoqu_name + "]";
	}

}
