package com.pribefen.android.utils;

public class ReflectionUtils {
    /**
     * 类是否存在
     */
    public static boolean hasMethod(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
