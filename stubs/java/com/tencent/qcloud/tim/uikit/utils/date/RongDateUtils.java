// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.utils.date;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Today "HH:mm", yesterday "昨天", this week "周x", this year "M月d日", else "yyyy年M月d日". */
    public static String getConversationListFormatDate(long millis, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = new Date(millis);
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 3600 * 1000;
        long today = startOfToday.getTimeInMillis();
        if (millis >= today) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (millis >= today - dayMillis) {
            return "昨天";
        }
        if (millis >= today - 6 * dayMillis) {
            return WEEK_DAYS[then.get(Calendar.DAY_OF_WEEK) - 1];
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
    }
}
