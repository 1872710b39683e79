package com.pribefen.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告错误信息
 */
public class YFAdError {
    private static final Map<String, String> MSG = new HashMap<>();

    static {
        MSG.put("9901", "no ad returned");
        MSG.put("9902", "ad load failed");
        MSG.put("9903", "supplier load timeout");
        MSG.put("9904", "all suppliers failed");
        MSG.put("9905", "sdk not init");
        MSG.put("9906", "strategy unavailable");
        MSG.put("9907", "day frequency reached");
        MSG.put("9908", "adapter not found");
        MSG.put("9909", "total load timeout");
        MSG.put("9916", "channel sdk init failed");
        MSG.put("9920", "no ad data to show");
        MSG.put("9923", "context is not an activity");
        MSG.put("9924", "context is not an activity");
        MSG.put("9925", "context is not an activity");
    }

    public String code;
    public String msg;

    public YFAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static YFAdError parseErr(String code) {
        String msg = MSG.get(code);
        return new YFAdError(code, msg != null ? msg : "error " + code);
    }

    public static YFAdError parseErr(String code, String msg) {
        return new YFAdError(code, msg);
    }

    public static YFAdError parseErr(int code, String msg) {
        return new YFAdError(String.valueOf(code), msg);
    }

    @Override
    public String toString() {
        return "[" + code + "] " + msg;
    }
}
