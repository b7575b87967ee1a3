/*
 * Immutable year, month and day with no range check; DefTime's lenient Calendar normalises
 * out-of-range values.
 */
package org.jaltafen.utils.myjava.time.def;

/**
 * 年月日，月份从 1 开始；日可越界（如 0 为上月最后一天），由 DefTime 换算
 */
public class DefDate {
	public final int year;
	public final int month;
	public final int day;

	public DefDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
