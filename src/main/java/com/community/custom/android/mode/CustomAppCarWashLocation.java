/*
 * Parking-spot record with an ID and a name; info holds a nested list of the same type, so one
 * object can carry a whole list of spots.
 */
package com.community.custom.android.mode;

import java.util.List;

public class CustomAppCarWashLocation extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private int car_location_id;// 停车位id
	private String location_name;// 停车位

	/**
	 * Stored and returned by reference, and null until set.
	 */
	private List<CustomAppCarWashLocation> info;

	public List<CustomAppCarWashLocation> getInfo() {
		return info;
	}

	public void setInfo(List<CustomAppCarWashLocation> info) {
		this.info = info;
	}

	public int getCar_location_id() {
		return car_location_id;
	}

	public void setCar_location_id(int car_location_id) {
		this.car_location_id = car_location_id;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

}
