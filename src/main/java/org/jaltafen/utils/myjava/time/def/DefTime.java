/*
 * Normalises a DefDate through a lenient Calendar and reads back the real date; call setTime
 * before the getters.
 */
package org.jaltafen.utils.myjava.time.def;

import java.util.Calendar;

/**
 * 把 DefDate 换算成实际日期
 */
public class DefTime {
	private final Calendar calendar = Calendar.getInstance();

	public void setTime(DefDate date) {
		calendar.clear();
		// clear zeroes the time of day, and overflow rolls over, so month 3 with day 0 becomes the
		// last day of February.
		calendar.set(date.year, date.month - 1, date.day);
	}

	/**
	 * 星期几，0 为星期日
	 */
	public int getWeek() {
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
