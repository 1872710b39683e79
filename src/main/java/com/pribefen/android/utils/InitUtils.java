package com.pribefen.android.utils;

import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.upload.ReportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 渠道 SDK 初始化排队：同一 appId 只初始化一次，初始化过程中到来的请求排队等待结果
 */
public class InitUtils {

    public interface InitListener {
        void success();

        void fail(String code, String msg);
    }

    private static final Set<String> INIT_SUCCESS = new HashSet<>();
    private static final Map<String, List<InitListener>> QUEUE = new HashMap<>();

    /**
     * 已初始化成功则直接回调成功
     */
    public static synchronized boolean isInitSuc(String tag, String appId, InitListener listener) {
        if (INIT_SUCCESS.contains(appId)) {
            YFLog.high(tag + " has init " + appId);
            listener.success();
            return true;
        }
        return false;
    }

    /**
     * 正在初始化则加入队列；否则建立队列，由调用方开始初始化
     */
    public static synchronized boolean isInQueue(String tag, InitListener listener, String appId) {
        List<InitListener> list = QUEUE.get(appId);
        if (list != null) {
            YFLog.high(tag + " init in queue " + appId);
            list.add(listener);
            return true;
        }
        list = new ArrayList<>();
        list.add(listener);
        QUEUE.put(appId, list);
        return false;
    }

    public static void initReport(SdkSupplier sdkSupplier, int eType) {
        ReportManager.getInstance().report(sdkSupplier, eType);
    }

    public static void queueSuccess(String tag, String appId) {
        List<InitListener> list;
        synchronized (InitUtils.class) {
            INIT_SUCCESS.add(appId);
            list = QUEUE.remove(appId);
        }
        YFLog.high(tag + " init success " + appId);
        if (list != null) {
            for (InitListener l : list) {
                l.success();
            }
        }
    }

    public static void queueFail(String tag, String msg, String appId) {
        List<InitListener> list;
        synchronized (InitUtils.class) {
            list = QUEUE.remove(appId);
        }
        YFLog.error(tag + " init fail " + appId + " " + msg);
        if (list != null) {
            for (InitListener l : list) {
                l.fail("9916", msg);
            }
        }
    }

    public static void queueFail(String msg, String appId) {
        queueFail("", msg, appId);
    }
}
