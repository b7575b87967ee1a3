/*
 * Request holding carwash_id, cancel_reason and type, the same three fields as
 * CustomAppWashCarCancelRequest, each with a plain getter and setter.
 */
package com.community.custom.android.webservices;

public class CustomAppWashCarsRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until set, while the two String fields stay null until set.
	 */
	private int carwash_id;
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
