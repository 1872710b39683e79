package com.pritelor.hexun.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtil {

    public static String getDateToString(long milSecond, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milSecond));
    }

    public static boolean IsToday(long time) {
        return daysAgo(time) == 0;
    }

    public static boolean IsYesterday(long time) {
        return daysAgo(time) == 1;
    }

    /**
     * 两个时间是否在同一周（周一为一周的第一天）
     */
    public static boolean IsSameWeek(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setFirstDayOfWeek(Calendar.MONDAY);
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setFirstDayOfWeek(Calendar.MONDAY);
        c2.setTimeInMillis(time2);
        return c1.getWeekYear() == c2.getWeekYear() && c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 星期几：一 ~ 日
     */
    public static String getWeekNum(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static long daysAgo(long time) {
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        startOfDay(day);
        return (today.getTimeInMillis() - day.getTimeInMillis()) / (24L * 60 * 60 * 1000);
    }

    private static void startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
