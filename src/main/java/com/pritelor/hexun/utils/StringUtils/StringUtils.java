package com.pritelor.hexun.utils.StringUtils;

/**
 * 字符串判断
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 不区分大小写的包含
     */
    public static boolean containNoStict(String source, String key) {
        if (source == null || key == null) {
            return false;
        }
        return source.toLowerCase().contains(key.toLowerCase());
    }
}
