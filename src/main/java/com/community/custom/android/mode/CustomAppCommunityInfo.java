/*
 * Groups the car-wash data for one community: family records, price and schedule entries, parking
 * spots and cancel-reason strings. Each setter assigns its argument directly and each getter
 * returns the same reference, so every field stays null until its setter runs.
 */
package com.community.custom.android.mode;

import java.util.HashMap;
import java.util.List;

public class CustomAppCommunityInfo extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Each list element is a map from string keys to family records; this class puts no rule on
	 * the keys.
	 */
	private List<HashMap<String, CustomAppCarWashFamily>> family;
	private List<CustomAppCarWashPrice> carwash_price;// 洗车价格信息
	private List<CustomAppCarWashTime> carwash_schedule;// 洗车时间信息
	private List<CustomAppCarWashLocation> carwash_location;// 停车位信息
	/**
	 * Plain string array, and callers get back the same array instance that was set.
	 */
	private String[] carwash_worker_cancel_reason;

	public List<HashMap<String, CustomAppCarWashFamily>> getFamily() {
		return family;
	}

	public void setFamily(
			List<HashMap<String, CustomAppCarWashFamily>> family) {
		this.family = family;
	}

	public List<CustomAppCarWashLocation> getCarwash_location() {
		return carwash_location;
	}

	public void setCarwash_location(
			List<CustomAppCarWashLocation> carwash_location) {
		this.carwash_location = carwash_location;
	}

	public List<CustomAppCarWashPrice> getCarwash_price() {
		return carwash_price;
	}

	public void setCarwash_price(List<CustomAppCarWashPrice> carwash_price) {
		this.carwash_price = carwash_price;
	}

	public List<CustomAppCarWashTime> getCarwash_schedule() {
		return carwash_schedule;
	}

	public void setCarwash_schedule(List<CustomAppCarWashTime> carwash_schedule) {
		this.carwash_schedule = carwash_schedule;
	}

	public String[] getCarwash_worker_cancel_reason() {
		return carwash_worker_cancel_reason;
	}

	public void setCarwash_worker_cancel_reason(
			String[] carwash_worker_cancel_reason) {
		this.carwash_worker_cancel_reason = carwash_worker_cancel_reason;
	}

}
