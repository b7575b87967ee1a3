/*
 * Returns the absolute epoch-millisecond time of the next occurrence of a given hour, minute,
 * second and millisecond, for scheduling an alarm.
 */
package org.jaltafen.utils.myjava.time.def;

import java.util.Calendar;

/**
 * 计算设置定时器
 */
public class CalendarUtils {
    // 一天的毫秒数
    public static final long oneDayMillisTime = 24 * 60 * 60 * 1000L;

    /**
     * 根据时分秒毫秒，计算设置定时器
     */
    public static long setAlarmClockTimeDifference(int hour, int minute, int second, int millisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Seconds are ignored here, so a target equal to the current hour and minute counts as
        // passed. hour + 24 relies on lenient Calendar rolling: at 09:30 a 09:30 target becomes
        // 09:30 tomorrow.
        if (hour < calendar.get(Calendar.HOUR_OF_DAY)
                || (hour == calendar.get(Calendar.HOUR_OF_DAY) && minute <= calendar.get(Calendar.MINUTE))) {
            calendar.set(Calendar.HOUR_OF_DAY, hour + 24);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        }

        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);

        return calendar.getTimeInMillis();
    }
}
