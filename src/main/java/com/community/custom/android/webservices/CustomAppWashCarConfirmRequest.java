/*
 * Request gathering the values for confirming a wash: user_id, license_plate_number,
 * car_location_id, schedule_id and price, each behind a plain getter and setter with no checks.
 */
package com.community.custom.android.webservices;

public class CustomAppWashCarConfirmRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	/**
	 * Each int field defaults to 0 and license_plate_number to null if its setter is never called.
	 */
	private int user_id;
	private String license_plate_number;
	private int car_location_id;
	private int schedule_id;
	/**
	 * Stored as an int, so a fractional amount cannot be held here.
	 */
	private int price;
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getLicense_plate_number() {
		return license_plate_number;
	}
	public void setLicense_plate_number(String license_plate_number) {
		this.license_plate_number = license_plate_number;
	}
	public int getCar_location_id() {
		return car_location_id;
	}
	public void setCar_location_id(int car_location_id) {
		this.car_location_id = car_location_id;
	}
	public int getSchedule_id() {
		return schedule_id;
	}
	public void setSchedule_id(int schedule_id) {
		this.schedule_id = schedule_id;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}

}
