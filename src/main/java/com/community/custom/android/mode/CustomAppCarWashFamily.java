/*
 * Family record for car washing, holding a room string, a numeric family ID and an array of owner
 * names, serializable through the base class.
 */
package com.community.custom.android.mode;

import java.util.Arrays;

public class CustomAppCarWashFamily extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private String room;// 楼号 户号
	private int xiaoqu_family_id;// ID
	private String[] owner_name;

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public int getXiaoqu_family_id() {
		return xiaoqu_family_id;
	}

	public void setXiaoqu_family_id(int xiaoqu_family_id) {
		this.xiaoqu_family_id = xiaoqu_family_id;
	}

	public String[] getOwner_name() {
		return owner_name;
	}

	public void setOwner_name(String[] owner_name) {
		this.owner_name = owner_name;
	}

	/**
	 * Arrays.toString prints the owner names as contents, or null when the array is unset.
	 */
	@Override
	public String toString() {
		return "CustomAppCarWashFamily [room=" + room + ", xiaoqu_family_id="
				+ xiaoqu_family_id + ", owner_name="
				+ Arrays.toString(owner_name) + "]";
	}

}
