/*
 * Holds a Calendar in the default time zone, set once from a millisecond time, and reads its
 * fields with a one-based month and a Chinese weekday name.
 */
package org.jaltafen.utils.myjava.time;

import java.util.Calendar;

/**
 * 日期的各个字段，月份从 1 开始
 */
public class MDDate {
	private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private final Calendar calendar = Calendar.getInstance();

	/**
	 * @param ms 毫秒时间，0 表示当前时间
	 */
	public MDDate(long ms) {
		calendar.setTimeInMillis(ms == 0 ? System.currentTimeMillis() : ms);
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDate() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return calendar.get(Calendar.MINUTE);
	}

	public String getWeekdayStr() {
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
		// WEEKDAYS starting at Sunday.
		return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	public int getSecondsFrom1970() {
		return (int) (calendar.getTimeInMillis() / 1000);
	}
}
