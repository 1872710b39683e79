/*
 * Lists log verbosity options, each carrying a numeric level.
 */
package com.pribefen.android.model;

public enum YFLogLevel {
    /**
     * The only negative level, below NONE's zero.
     */
    CUSTOM(-1),
    /**
     * 不打印日志
     */
    NONE(0),
    /**
     * 默认打印
     */
    DEFAULT(1),
    /**
     * 精简打印
     */
    SIMPLE(2),
    /**
     * 高级打印
     */
    HIGH(3),
    /**
     * 详细打印
     */
    MAX(10);

    /**
     * Public and not final, so any caller can change it at runtime.
     */
    public int level;

    YFLogLevel(int level) {
        this.level = level;
    }
}
