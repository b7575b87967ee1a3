/*
 * Request carrying a repair_id that it also appends to its inherited object key.
 */
package com.community.custom.android.webservices;

/**
 * 物业报修详细（状态更新）
 * 
 */
public class CustomAppRepairsDetailRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private int repair_id;

	public int getRepair_id() {
		return repair_id;
	}

	public void setRepair_id(int repair_id) {
		this.repair_id = repair_id;
	}
	
	@Override
	public String getObjectKey() {
		// A parent key K with repair_id 12 gives K_12, so each repair id yields its own key.
		return super.getObjectKey() + "_" + repair_id;
	}

}
