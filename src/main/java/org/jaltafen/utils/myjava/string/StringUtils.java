/*
 * Static helpers for strings, for checking phone numbers, emails and integers, for parsing and
 * reformatting dates in the pattern yyyy-MM-dd HH:mm:ss, and for choosing bookable days. The
 * booking helpers share one rule through getAfterDate. A day is rejected when its weekday (0 for
 * Sunday through 6 for Saturday) is in the holiday array. Today counts only if four hours from now
 * is not past 20:00. isWorkDay and getNextDays call getAfterDate repeatedly with growing day
 * offsets. Date parse failures are printed, and the caller gets 0 or an empty string instead of an
 * exception.
 */
package org.jaltafen.utils.myjava.string;

import android.annotation.SuppressLint;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltafen.utils.myjava.time.MDDate;

@SuppressLint("DefaultLocale")
public class StringUtils {


    /**
     * True only when both strings are non-null and compareTo gives 0, so two nulls count as not
     * equal.
     */
    public static boolean isEqual(String a, String b) {
        return ((a != null && b != null) && a.compareTo(b) == 0) ? true : false;
    }

    public static boolean isEmptyString(String string) {
        return (string == null || string.length() == 0) ? true : false;
    }

    public static String escapeNewLine(String str) {

        // Drops blank lines and returns null for null or empty input. Example: "a\n\nb\n" splits
        // into a, "" and b, builds "a\nb\n", and the trailing newline is then removed, giving
        // "a\nb".
        if (isEmptyString(str))
            return null;
        else {
            if (str.contains("\n")) {
                StringBuilder sb = new StringBuilder();
                String[] s = str.split("\n");
                for (int i = 0; i < s.length; i++) {
                    if (s[i].length() > 0) {
                        sb.append(s[i]);
                        sb.append("\n");
                    }
                }
                // The loop leaves a newline after the last kept line, and only that final one is
                // deleted here.
                int i = sb.lastIndexOf("\n");
                if (i >= 0 && i == sb.length() - 1) {
                    sb.deleteCharAt(i);
                }
                return sb.toString();
            } else {
                return str;
            }

        }

    }

    /**
     * 验证电话号码
     *
     * @param str
     * @return
     */
    public static boolean isPatternMobile(String str) {
        String eL1 = "^[1][3,4,5,7,8][0-9]{9}$";
        Pattern p1 = Pattern.compile(eL1);
        Matcher m1 = p1.matcher(str);
        // matches() needs the whole string to fit the pattern, so surrounding spaces make it fail.
        return m1.matches();
    }

    public static boolean isNumeric(String str) {
        // Used with matches(), so the whole string must fit: "-12" passes, while "1.5", "+3" and
        // "" fail.
        String eL1 = "^-?[0-9]+";
        Pattern p1 = Pattern.compile(eL1);
        Matcher m1 = p1.matcher(str);
        return m1.matches();
    }
    /**
     * Accepts exactly 11 characters that are all digits.
     */
    public static boolean isMobile(String s) {
        if (isEmptyString(s)) {
            return false;
        }
        if (s.length() != 11) {
            return false;
        }
        if (!StringUtils.isNumeric(s)){
            return false;
        }

        // isNumeric also accepts a leading minus, so this digits-only check rejects input such as
        // "-1234567890", which is 11 characters long.
        String regex = "[0-9]*";
        Pattern p = Pattern.compile(regex);
        return p.matcher(s).matches();
    }

    public static boolean isEmail(String email) {
        if (isEmptyString(email)) {
            return false;
        }
        // The pattern is anchored with ^ and $, so find() still needs the whole address to match,
        // and the last label must be at least two letters.
        Pattern pattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

    /**
     * 价格字符串，去掉末尾的0
     * */
    public  static String isPrice(double p) {
    	// Example: 250 becomes 25.0 and prints "25" once ".0" is cut, and 255 gives "25.5". For
    	// 1000, indexOf finds the first ".0" at the decimal point, which gives "100".
    	p/=10;
    	String ps =p+"";
    	if (ps.endsWith(".0")) {
    		ps = ps.substring(0, ps.indexOf(".0"));
    	}
    	return ps;
    }
    
    /**
     * string转换为int数组
     */
    public static int[] stringToInts(String limits) {
        // Null or empty input returns this zero-length array.
        int[] re = new int[]{};
        if (isEmptyString(limits)) {
            return re;
        }
        String[] strings = null;
        // split drops trailing empty items, so "1,2," gives [1, 2]. An inner empty item as in
        // "1,,2", or a space, makes parseInt throw NumberFormatException.
        strings = limits.split(",");
        re = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            re[i] = Integer.parseInt(strings[i]);
        }
        return re;
    }

    /**
     * 获取第一个可预约的日期
     *
     * @param holidays 不允许预约的星期数
     * @param orderDay 预约天数
     */
    public static Calendar isWorkDay(int[] holidays, int orderDay) {
        // Only the hour read from this calendar is used, and the returned value comes from
        // getAfterDate. For a two-day booking at 13:00 the hour becomes 17, which is past 16, so
        // the search starts at offset 1.
        Calendar calendar = Calendar.getInstance();
        int s = 0;
        if (orderDay == 2) {//如果是2天预约，就加4小时
            calendar.add(Calendar.HOUR_OF_DAY, 4);
        }
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        if (h > 16) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            s = 1;
        }

        // Tries offsets s, s+1 and so on until getAfterDate accepts one. holidays must leave at
        // least one weekday free, or this loop does not end.
        while (getAfterDate(s, holidays) == null) {
            ++s;
        }
        // The accepted offset is evaluated again, building a fresh Calendar from the current time.
        return getAfterDate(s, holidays);
    }

    @SuppressLint("SimpleDateFormat")
    public static int getTime(String data) {
        // Divides the millisecond value by 1000 to get seconds, e.g. 1500000000123 gives
        // 1500000000; unparsable input gives 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //时间字符串转为秒级时间戳
        String times = null;
        try {
            times = String.valueOf(simpleDateFormat.parse(data).getTime() / 1000);
        } catch (ParseException e) {
            //日期字符串格式错误才会有异常
            e.printStackTrace();
        }
        return (times != null) ? Integer.parseInt(times) : 0;
    }

    /**
     * 获取不是节假日的下几天
     *
     * @param afterdays 多少天
     * @param holidays  节假日
     * @return 按照格式的天数
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, List<Integer>> getNextDays(int afterdays, int[] holidays) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the +1.
        int thisIntMonth = calendar.get(Calendar.MONTH) + 1;
        List<Integer> days = new ArrayList<>();
        List<Integer> deays = new ArrayList<>();
        Map<Integer, List<Integer>> map = new HashMap<>();
        // Checks offsets 0 to afterdays-1 from today and skips rejected days, so the lists can
        // hold fewer than afterdays entries in total.
        for (int i = 0; i < afterdays; i++) {
            calendar = getAfterDate(i, holidays);
            if (calendar != null) {
                int month = calendar.get(Calendar.MONTH) + 1;
                // Days in the current month go into days. Days in any other month go into the
                // single list deays, which is put under that month's key.
                if (thisIntMonth == month) {
                    days.add(calendar.get(Calendar.DAY_OF_MONTH));
                    map.put(month, days);
                } else {
                    deays.add(calendar.get(Calendar.DAY_OF_MONTH));
                    map.put(month, deays);
                }
            }
        }
        return map;
    }

    /**
     * 获取date 天后的日期对象，并做工作时间处理
     */
    public static Calendar getAfterDate(int date, int[] holidays) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so after subtracting 1 the holiday
        // values mean 0 for Sunday through 6 for Saturday.
        for (int i : holidays) {
            //如果是禁约星期内，直接返回null,判断下一个日期
            if (calendar.get(Calendar.DAY_OF_WEEK) - 1 == i) {
                return null;
            }
        }

        // Example for today: at 17:30 the calendar becomes 21:30, and hour 21 exceeds 20, so today
        // is rejected. At 16:00 it becomes 20:00, which is kept.
        if (date == 0) {//当天
            calendar.add(Calendar.HOUR_OF_DAY, 4);//将当前的时间加上4个小时
            if (calendar.get(Calendar.HOUR_OF_DAY) > 20) {//如果大于20点就不是今天
                calendar = null;
            }
        } else {
            // Only the hour is reset, and the minutes and seconds keep their current values.
            calendar.set(Calendar.HOUR_OF_DAY, 10);//否则设置默认的上午10点
        }
        return calendar;

    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateString(String dateStr, int type) {

        if (isEmptyString(dateStr)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date preDate = null;
        try {
            preDate = simpleDateFormat.parse(dateStr);
            simpleDateFormat = null;
            // Only types 1, 2 and 3 set a formatter, and any other type leaves it null, so format
            // throws NullPointerException. Example: "2016-11-20 12:10:10" gives "2016-11-20 12:10"
            // for 1, "11月20日" for 2 and "2016.11.20" for 3.
            if (type == 1) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            } else if (type == 2) {
                simpleDateFormat = new SimpleDateFormat("MM月dd日");
            } else if (type == 3) {
                simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            }
            return simpleDateFormat.format(preDate);
        } catch (ParseException e) {
            //日期字符串格式错误才会有异常
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 获取时间字符串对应的毫秒值
     *
     * @param dateStr 2016-11-20 12:10:10
     * @return
     */
    public static long getMillisecond(String dateStr) {
        // Stays 0 when the text cannot be parsed, so a result of 0 also marks failure.
        long millisecond = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date d = format.parse(dateStr);
            millisecond = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millisecond;
    }

    /**
     * 判断文件是否为存在
     */
    public static boolean fileIsExists(String strFile) {

        // Any exception, such as NullPointerException from a null path, is reported as the file
        // not existing.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String getRefreshString() {
        // hh is the 12-hour clock with no AM/PM marker, so 15:05 on 20 November prints as "11-20
        // 03:05".
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm", Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }




    /**
     * 86400 seconds, which divided by 60 gives the 1440-minute limit for relative wording.
     */
    private static final int SEC_OF_ONE_DAY = 86400;

    /**
     * 设置几秒前
     *
     */
    public static String getTimeDescription(int timeStamp) {
        // The stamp is in seconds. It is cast to long before multiplying by 1000 so the product
        // cannot overflow int.
        if (timeStamp <= 0)
            return null;
        MDDate date = new MDDate(1000 * (long) timeStamp);
        MDDate currentDate = new MDDate(1000 * (long) 0);
        int dateYear = date.getYear();
        int currentDateYear = currentDate.getYear();
        int dateMonth = date.getMonth();
        int dateDate = date.getDate();
        int currentDateDate = currentDate.getDate();

        String t = "";
        boolean shouldShowTime = true;
        t = dateYear == currentDateYear ? "" : String.format("%04d-", dateYear);

        int timeDiffMinute = (currentDate.getSecondsFrom1970() - date.getSecondsFrom1970()) / 60;
        // Under 1440 minutes the text is relative. Example: 150 minutes on the same date gives 150
        // / 60 = 2, so "2小时前" with no clock time appended. On a different date it is 昨天 plus the
        // time.
        if (timeDiffMinute < SEC_OF_ONE_DAY / 60) {
            if (timeDiffMinute <= 1) {
                t += "刚刚";
                shouldShowTime = false;
            } else if (timeDiffMinute < 60) {
                t += String.format("%d分钟前", timeDiffMinute);
                shouldShowTime = false;
            } else {
                if (dateDate != currentDateDate) {
                    t += "昨天";
                } else {
                    int hour = timeDiffMinute / 60;
                    t += String.format("%d小时前", hour);
                    shouldShowTime = false;
                }
            }
        } else {
            // Older stamps show month and day, and the hour and minute are appended below.
            t += String.format("%02d-%02d", dateMonth, dateDate);
        }
        if (shouldShowTime) {
            int dateHour = date.getHour();
            int dateMin = date.getMinute();
            // A space is put before the time only when some text already precedes it.
            if (t.length() > 0) {
                t += String.format(" %02d:%02d", dateHour, dateMin);
            } else {
                t += String.format("%02d:%02d", dateHour, dateMin);
            }
        }
        return t;
    }

    /**
     * 星期几的描述
     */
    public static String getWeekDayDesc(int weekDay) {
        String weekDayDesc = "";
        // Expects Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday), and any other value
        // yields an empty string.
        switch (weekDay) {
            case Calendar.SUNDAY:
                weekDayDesc = "周日";
                break;
            case Calendar.MONDAY:
                weekDayDesc = "周一";
                break;
            case Calendar.TUESDAY:
                weekDayDesc = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekDayDesc = "周三";
                break;
            case Calendar.THURSDAY:
                weekDayDesc = "周四";
                break;
            case Calendar.FRIDAY:
                weekDayDesc = "周五";
                break;
            case Calendar.SATURDAY:
                weekDayDesc = "周六";
                break;
        }
        return weekDayDesc;
    }

}
