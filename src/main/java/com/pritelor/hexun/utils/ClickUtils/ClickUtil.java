package com.pritelor.hexun.utils.ClickUtils;

import android.view.View;

/**
 * 防止重复点击
 */
public class ClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime = 0;

    /**
     * @return true 本次点击有效
     */
    public static boolean singleClick(View view) {
        long now = System.currentTimeMillis();
        int id = view == null ? View.NO_ID : view.getId();
        if (id == lastViewId && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastViewId = id;
        lastClickTime = now;
        return true;
    }
}
