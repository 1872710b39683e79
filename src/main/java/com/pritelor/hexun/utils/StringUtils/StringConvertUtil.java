package com.pritelor.hexun.utils.StringUtils;

/**
 * 字符串转数字
 */
public class StringConvertUtil {

    public static float convertToFloat(String number, float defaultValue) {
        if (number == null || number.trim().equals("")) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(number.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
