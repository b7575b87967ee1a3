/*
 * Request carrying a carwash_id, a cancel_reason and a type, each held in a field with a plain
 * getter and setter and no checks.
 */
package com.community.custom.android.webservices;

public class CustomAppWashCarCancelRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 if never set.
	 */
	private int carwash_id;
	/**
	 * Null until set, as is type below.
	 */
	private String cancel_reason;
	private String type;
	
	public int getCarwash_id() {
		return carwash_id;
	}

	public void setCarwash_id(int carwash_id) {
		this.carwash_id = carwash_id;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
