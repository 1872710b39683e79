/*
 * Returns a fixed level set at construction; LogFileWorker drops entries whose level is lower.
 */
package com.pribefen.android.utils.log;

/**
 * 日志等级限制
 */
public class LogLevelInterceptImpl implements LogLevelInterceptInterface {

    private final int level;

    public LogLevelInterceptImpl(int level){
        this.level = level;
    }

    @Override
    public int logLevelIntercept() {
        return level;
    }
}
