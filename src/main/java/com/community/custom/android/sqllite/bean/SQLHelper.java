/*
 * Stores a member's car plates and one car-wash order form row in the app's local database,
 * reached through BaseApplication.Companion.getDb(). Each method first reads the current member's
 * user_id from MemoryCache. If that lookup throws, the id stays 0, and queries and new rows then
 * use 0. searchUI finds the member's form row, and each saveUI_ method builds on it, so the plate,
 * address and date can be written at different times into the same row.
 */
package com.community.custom.android.sqllite.bean;

import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.utils.MemoryCache;

import java.util.List;

public class SQLHelper {

	/**
	 * Saves a new plate row on every call without looking for an existing one. Calling
	 * searchCarHistoryExist first keeps a plate from being listed twice.
	 */
	public static void addNewCar(String car_number, String car_type) {
		int user_id = 0;
		try {
			user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		} catch (Exception e) {
			// user id 是0；
			e.printStackTrace();
		}
		SQL_CarNumber db = new SQL_CarNumber();
		db.user_id = user_id;
		db.car_number = car_number;
		db.car_type = car_type;
		BaseApplication.Companion.getDb().save(db);
	}

	/**
	 * 搜索车牌历史记录
	 */
	public static List<SQL_CarNumber> searchCarHistory() {
		int user_id = 0;
		try {
			user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		} catch (Exception e) {
			// user id 是0；
			e.printStackTrace();
		}
		// The id is joined straight into the where clause, so member 42 gives "user_id=42". An
		// empty result is returned as the store gives it.
		return BaseApplication.Companion.getDb().findAllByWhere(SQL_CarNumber.class, "user_id=" + user_id);
	}

	/**
	 * Returns null when the member has no form row. If several rows exist, only the first one
	 * returned is used and the rest are ignored.
	 */
	public static SQL_CarWashOrderDownUI searchUI() {
		int user_id = 0;
		try {
			user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		} catch (Exception e) {
			// user id 是0；
			e.printStackTrace();
		}
		List<SQL_CarWashOrderDownUI> cars = BaseApplication.Companion.getDb().findAllByWhere(SQL_CarWashOrderDownUI.class, "user_id=" + user_id);
		if (cars != null && !cars.isEmpty()) {
			return cars.get(0);
		}
		return null;
	}

	/**
	 * Used by the saveUI_ methods when they create a row, so a failed member lookup still saves
	 * the row, under id 0.
	 */
	private static int currentUserId() {
		int user_id = 0;
		try {
			user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		} catch (Exception e) {
			// user id 是0；
			e.printStackTrace();
		}
		return user_id;
	}

	public static void saveUI_CarNumber(String car_number) {
		// Updates the found form row in place; otherwise saves a new row with only this field and the user set.
		SQL_CarWashOrderDownUI ui = searchUI();
		if (ui != null) {
			ui.car_numberAndType = car_number;
			BaseApplication.Companion.getDb().update(ui);
		} else {
			SQL_CarWashOrderDownUI createUI = new SQL_CarWashOrderDownUI();
			createUI.car_numberAndType = car_number;
			createUI.user_id = currentUserId();
			BaseApplication.Companion.getDb().save(createUI);
		}
	}

	/**
	 * Location text and its id are written together, so the pair in the row always comes from one
	 * call.
	 */
	public static void saveUI_Address(String car_location, String car_location_id) {
		SQL_CarWashOrderDownUI ui = searchUI();
		if (ui != null) {
			ui.car_location = car_location;
			ui.car_location_id = car_location_id;
			BaseApplication.Companion.getDb().update(ui);
		} else {
			SQL_CarWashOrderDownUI createUI = new SQL_CarWashOrderDownUI();
			createUI.car_location = car_location;
			createUI.car_location_id = car_location_id;
			createUI.user_id = currentUserId();
			BaseApplication.Companion.getDb().save(createUI);
		}
	}

	/**
	 * Follows the same find-then-update-or-create path as the other saveUI_ methods, touching only
	 * car_date.
	 */
	public static void saveUI_Date(String car_date) {
		SQL_CarWashOrderDownUI ui = searchUI();
		if (ui != null) {
			ui.car_date = car_date;
			BaseApplication.Companion.getDb().update(ui);
		} else {
			SQL_CarWashOrderDownUI createUI = new SQL_CarWashOrderDownUI();
			createUI.car_date = car_date;
			createUI.user_id = currentUserId();
			BaseApplication.Companion.getDb().save(createUI);
		}
	}

	/**
	 * 车牌信息是否存在.
	 * 
	 * @param carNumber
	 * @return true :存在 false :不存在.
	 */
	public static boolean searchCarHistoryExist(String carNumber) {
		// Loads every plate of the member and compares them in memory with exact, case-sensitive
		// equals. With no rows it returns false.
		int user_id = 0;
		try {
			user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		} catch (Exception e) {
			// user id 是0；
			e.printStackTrace();
		}
		List<SQL_CarNumber> cars = BaseApplication.Companion.getDb().findAllByWhere(SQL_CarNumber.class, "user_id=" + user_id);
		for (SQL_CarNumber sql_CarNumber : cars) {
			if (sql_CarNumber.car_number.equals(carNumber)) {
				return true;
			}
		}
		return false;
	}

}
