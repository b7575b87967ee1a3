/*
 * Static string helpers used across the app. Null-safe equality and emptiness checks back
 * SharedPreferencesUtils. Regex checks cover mobile numbers, integers and email addresses.
 * Converters move between "yyyy-MM-dd HH:mm:ss" strings, timestamps and display formats, including
 * a relative "time ago" description and Chinese weekday names. The methods keep no state.
 */
package com.community.custom.android.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltafen.utils.myjava.time.MDDate;

@SuppressLint("DefaultLocale")
public class StringUtils {
	/**
	 * Two nulls also give false, so this is not a plain null-tolerant equals.
	 */
	public static boolean isEqual(String lhs,String rhs){
	    if(lhs == null || rhs == null){
	        return false;
	    }
		
		if(lhs.compareTo(rhs) == 0){
		    return true;
		}else{
		    return false;
		}
	}
	
	public static boolean isEmptyString(String string) {
		return (string == null || string.length() == 0);
	}
	
	/**
	 * Drops blank lines and any trailing newline, and returns null for empty input. For example,
	 * "a\n\nb\n" splits to ["a","","b"], is rebuilt as "a\nb\n", and then loses its final "\n" to
	 * give "a\nb".
	 */
	public static String escapeNewLine(String str){
		if(isEmptyString(str)){
			return null;
		}
		if(str.contains("\n")){
			StringBuilder strBuilder=new StringBuilder();
			String[] strs=str.split("\n");
			for(int i=0;i<strs.length;i++){
				if(strs[i].length()>0){
					strBuilder.append(strs[i]);
					strBuilder.append("\n");
				}
			}
			
			int index = strBuilder.lastIndexOf("\n");     
			if (index >= 0 && index == strBuilder.length() - 1) { 
				strBuilder.deleteCharAt(index); 
			}
			str=strBuilder.toString();
		}
		return str;
	}

	/**
	 * 匹配手机号码
	 * @param str
	 * @return
	 */
	public static boolean isPatternMobile(String str) {
		// Requires exactly 11 characters: '1', one character from the bracketed class, then nine
		// digits.
		String regExp = "^[1][3,4,5,7,8][0-9]{9}$"; // 验证手机号
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	/**
	 * 是否为整型
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// Accepts an optional leading minus and digits only. "-12" passes and "1.5" fails.
		Pattern pattern = Pattern.compile("^-?[0-9]+");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	
	/**
	 * 是否为电话
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isMobile(String str) {
		// isNumeric allows a leading '-', so "-1234567890" passes the length and numeric checks.
		// The digits-only pattern below rejects it.
		if (isEmptyString(str) || str.length() != 11
				|| !isNumeric(str)) {
			return false;
		}

		Pattern pattern = Pattern.compile("[0-9]*"); 
		return pattern.matcher(str).matches(); 
	}
	
	/***
	 * 是否为邮箱
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email){  
		boolean flag =false;
		if(isEmptyString(email)){
			return flag;
		}
        String regex="^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";  
        Pattern pattern=Pattern.compile(regex);  
        Matcher matcher= pattern.matcher(email);  
        if(matcher.find()){  
            flag=true;  
        }
        return flag;  
    }
	
	/**
	 * 字符串转化为ints
	 * @param intsStr
	 * @return
	 */
	public static int[] stringToInts(String intsStr){
		// Empty or null input gives an empty array. "1,2,3" gives {1,2,3}. Any piece that is not
		// an integer, such as " 2" with a space, makes parseInt throw NumberFormatException.
		int[] ints = new int[0];
		if (!isEmptyString(intsStr)) {
			String[] strings = intsStr.split(",");
			ints = new int[strings.length];

			for (int i = 0; i < strings.length; i++) {
				ints[i] = Integer.parseInt(strings[i]);
			}
		}
		return ints;
	}

	/**
	 * 字符串日期转整型时间戳
	 * @param dateStr
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getTime(String dateStr) {
		// Divides the millisecond value by 1000 to get seconds: 1500000000123 becomes
		// 1500000000. Parse failure returns 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timeString = null;
		try {
			timeString = String
					.valueOf(sdf.parse(dateStr).getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeString != null ? Integer.parseInt(timeString) : 0;
	}
	
	public static String reservationTimeString(long time) {
		MDDate date = new MDDate(time);
		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDate();
		int hour = date.getHour();
		int minute = date.getMinute();

		// The three spaces before the weekday text are part of the output format.
		String result = String.format("%d-%02d-%02d %02d:%02d   %s", year,
				month, day, hour, minute,date.getWeekdayStr());
		return result;
	}
	
	/**
	 * 字符串日期转为指定格式的日期字符串
	 * @param dateStr
	 * @param type
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateString(String dateStr, int type) {
		if (isEmptyString(dateStr)) {
			return "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			try {
				date = sdf.parse(dateStr);
				SimpleDateFormat newSdf = null;
				// type 1 drops the seconds, type 2 keeps month and day with the characters 月 and
				// 日, and type 3 uses dot-separated year, month and day. The input must be in the
				// "yyyy-MM-dd HH:mm:ss" format.
				if (type == 1) {
					newSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				} else if (type == 2) {
					newSdf = new SimpleDateFormat("MM月dd日");
				} else if (type == 3) {
					newSdf = new SimpleDateFormat("yyyy.MM.dd");
				}
				return newSdf.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
				return "";
			}
		}

	}
	
	/** 将字符串的时间转换成long类型 */
	public static long getTimeLong(String time) {
		// Returns milliseconds, not seconds as getTime does. An unparseable string gives 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		Date date;
		long result = 0;
		try {
			date = format.parse(time);
			result = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

    /**
     * Any exception, such as one from a null path, is reported as not existing.
     */
    public static  boolean fileIsExists(String path) {
    	try {
    		File f = new File(path);
    		if(!f.exists()) {
    			return false;
    		}
    	} catch (Exception e) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * Builds a relative label for a time given in seconds, measured against the MDDate built from
     * 0L. A zero or negative input returns null.
     */
    public static String getTimeDescription(int seconds) {
		if (seconds <= 0) {
			return null;
		}
		MDDate now = new MDDate(0L);
		// The multiplication uses 1000L so it is done in long. 1500000000 * 1000 would overflow an
		// int.
		MDDate date = new MDDate(seconds * 1000L);
		int year = date.getYear();
		int nowYear = now.getYear();
		int month = date.getMonth();
		int day = date.getDate();
		int nowDay = now.getDate();
		StringBuilder temp = new StringBuilder();

		// A year prefix is added only when the years differ.
		if (year == nowYear) {
			temp.append("");
		} else {
			temp.append(String.format("%04d-", year));
		}

		boolean timeInvisible = false;
		int minute = (now.getSecondsFrom1970() - date.getSecondsFrom1970()) / 60;
		// 1440 minutes is one day. A 150-minute gap on the same day gives 150 / 60 = "2小时前". A
		// 90-minute gap across midnight gives "昨天" followed by the clock time.
		if (minute >= 1440) {
			temp.append(String.format("%02d-%02d", month, day));
		} else if (minute <= 1) {
			timeInvisible = true;
			temp.append("刚刚");
		} else if (minute < 60) {
			timeInvisible = true;
			temp.append(String.format("%d分钟前", minute));
		} else if (day != nowDay) {
			timeInvisible = false;
			temp.append("昨天");
		} else {
			timeInvisible = true;
			int hour = minute / 60;
			temp.append(String.format("%d小时前", hour));
		}

		// The clock time is appended only for the full-date and "昨天" branches. The space separator
		// is needed only when text is already present.
		if (!timeInvisible) {
			int hour = date.getHour();
			int minutes = date.getMinute();
			if (temp.length() > 0) {
				temp.append(String.format(" %02d:%02d", hour, minutes));
			} else {
				temp.append(String.format("%02d:%02d", hour, minutes));
			}
		}

		return temp.toString();
	}
    
    /**
     * Maps Calendar.SUNDAY through Calendar.SATURDAY to short Chinese names. Any other value
     * returns "".
     */
    public static String getWeekDayDesc(int weekday){
		String weekdayStr="";
		switch (weekday) {
		case Calendar.SUNDAY:
			weekdayStr="周日";
			break;
		case Calendar.MONDAY:
			weekdayStr="周一";
			break;
		case Calendar.TUESDAY:
			weekdayStr="周二";
			break;
		case Calendar.WEDNESDAY:
			weekdayStr="周三";
			break;
		case Calendar.THURSDAY:
			weekdayStr="周四";
			break;
		case Calendar.FRIDAY:
			weekdayStr="周五";
			break;
		case Calendar.SATURDAY:
			weekdayStr="周六";
			break;
		default:
			break;
		}
		return weekdayStr;
	}
}
