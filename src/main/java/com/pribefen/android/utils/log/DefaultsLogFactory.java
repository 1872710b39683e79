package com.pribefen.android.utils.log;

import com.pribefen.android.model.YFLogLevel;

/**
 * LogFileWorker 未指定时的默认配置
 */
public class DefaultsLogFactory {

    public static LogContentGenerator createLogContentGenerator() {
        return new DateLogContentGenerator();
    }

    public static FileNameGenerator createFileNameGenerator() {
        return new DateFileNameGenerator();
    }

    /** 5 MB */
    public static long createLogMaxSize() {
        return 5L * 1024 * 1024;
    }

    /** 1 分钟 */
    public static int createLogUploadIntervalTime() {
        return 60 * 1000;
    }

    public static LogLevelInterceptInterface createLogLevel() {
        return new LogLevelInterceptImpl(YFLogLevel.DEFAULT.level);
    }
}
