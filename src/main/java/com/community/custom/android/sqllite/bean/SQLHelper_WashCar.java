/*
 * Stores a member's car plates and one car-wash order form row in the local database, and can
 * clear every stored plate. Lookups read the current member's user_id from MemoryCache and fall
 * back to 0 if that read throws. When a saveUI_ method has no row to update, it creates one and
 * reads the member id without that guard. searchUI supplies the existing row, so each form field
 * can be saved on its own into the same row.
 */
package com.community.custom.android.sqllite.bean;

import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.utils.MemoryCache;

import java.util.List;

public class SQLHelper_WashCar {

	/**
	 * Adds a plate row every time it is called. Use searchCarHistoryExist to avoid saving the same
	 * plate twice.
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
		// The numeric id is joined into the clause, so member 7 gives "user_id=7".
		return BaseApplication.Companion.getDb().findAllByWhere(SQL_CarNumber.class, "user_id=" + user_id);
	}

	/**
	 * Returns the first form row of the member, or null if there is none.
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

	public static void saveUI_CarNumber(String car_number) {
		SQL_CarWashOrderDownUI ui = searchUI();
		if (ui != null) {
			ui.car_numberAndType = car_number;
			BaseApplication.Companion.getDb().update(ui);
		} else {
			SQL_CarWashOrderDownUI createUI = new SQL_CarWashOrderDownUI();
			createUI.car_numberAndType = car_number;
			// The member id is read without a try block here, so a failed lookup throws to the
			// caller and no row is saved.
			createUI.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			BaseApplication.Companion.getDb().save(createUI);
		}
	}

	/**
	 * Location text and id are set together, so they always come from one call.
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
			createUI.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
			BaseApplication.Companion.getDb().save(createUI);
		}
	}

	/**
	 * The date string is stored as given, with no parsing.
	 */
	public static void saveUI_Date(String car_date) {
		SQL_CarWashOrderDownUI ui = searchUI();
		if (ui != null) {
			ui.car_date = car_date;
			BaseApplication.Companion.getDb().update(ui);
		} else {
			SQL_CarWashOrderDownUI createUI = new SQL_CarWashOrderDownUI();
			createUI.car_date = car_date;
			createUI.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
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
		// Compares the stored plates in memory using exact equals. An empty history gives false.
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

	public static void clearAllCar() {
		// The clause "1=1" matches every row, so plates of all members are deleted, not just those
		// of the current one.
		BaseApplication.Companion.getDb().deleteByWhere(SQL_CarNumber.class, "1=1");
	}

}
