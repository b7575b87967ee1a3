/*
 * Builds Gregorian calendar grids as DefDate arrays by stepping a DefTime one day at a time: a
 * 6-by-7 month view and a 7-day week view. Both methods pass day numbers that can fall outside the
 * month, such as 0 or negative values, into new DefDate objects. They then read the year, month
 * and day back from DefTime.
 */
package org.jaltafen.utils.myjava.time.def;

public class CalendarCounter {
	/*
	 * Description: 获取某年某月的公历日历
	 */
	public static  DefDate[] getAllDayInMonthBy6$7(int year,int month){
		DefTime t=new DefTime();
		t.setTime(new DefDate(year, month, 1));
		// The loop increments before storing, so the first cell is day 1 - week. That puts the 1st
		// of the month at index getWeek(), followed by 42 consecutive days in total.
		t.setTime(new DefDate(year, month, -t.getWeek()));
		DefDate dayList[]=new DefDate[6*7];
		for(int i=0,index=0;i<6;i++){
			for(int j=0;j<7;j++){
				t.setTime(new DefDate(t.getYear(), t.getMonth(), t.getDay()+1));
				dayList[index++]=new DefDate(t.getYear(), t.getMonth(), t.getDay());
			}
		}
		return dayList;
	}

	/*
	 * Description: 获取某年某月某周的公历日历
	 */
	public static  DefDate[] getAllDayInMonthBy1$7(int year,int month,int day){
		
		DefDate dayList[]=new DefDate[7];
		DefTime t=new DefTime();
		t.setTime(new DefDate(year,month,day));
		//休整到一周开始
		t.setTime(new DefDate(t.getYear(), t.getMonth(), t.getDay()-1-t.getWeek()));
		
		for(int i=0;i<7;i++){
			// Incrementing before storing makes the first cell day - week, so the given day sits
			// at index getWeek() of the array.
			t.setTime(new DefDate(t.getYear(),t.getMonth(),t.getDay()+1));
			dayList[i]=new DefDate(t.getYear(), t.getMonth(), t.getDay());
		}
		return dayList;
	}
}
