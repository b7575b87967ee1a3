/*
 * Request carrying one car_wash_id with a plain getter and setter.
 */
package com.community.custom.android.webservices;

/**
 * 洗车详情
 * 
 */
public class CustomAppWashCarsDetailRequest extends CustomAppApiRequest {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until set.
	 */
	private int car_wash_id;

	public int getCar_wash_id() {
		return car_wash_id;
	}

	public void setCar_wash_id(int car_wash_id) {
		this.car_wash_id = car_wash_id;
	}
	
}
