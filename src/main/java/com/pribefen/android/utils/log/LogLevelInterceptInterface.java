package com.pribefen.android.utils.log;

/**
 * 日志打印等级限制
 */
public interface LogLevelInterceptInterface {

    /**
     * 日志打印等级拦截
     *
     * @return 日志等级
     */
    int logLevelIntercept();
}
