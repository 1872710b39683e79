package com.pribefen.android.utils;

import java.util.Calendar;

public class YFTimeUtils {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    /**
     * time（毫秒字符串）与当前时间在 field（Calendar 字段，如 Calendar.DATE）及更大的单位上是否相同
     */
    public static boolean isEquals(String time, int field) {
        long t;
        try {
            t = Long.parseLong(time);
        } catch (Exception e) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(t);
        Calendar now = Calendar.getInstance();
        for (int f : FIELDS) {
            if (then.get(f) != now.get(f)) {
                return false;
            }
            if (f == field) {
                break;
            }
        }
        return true;
    }
}
