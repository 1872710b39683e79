package com.pribefen.android.utils.log;

/**
 * 一条文件日志
 */
public class LogFileBean {
    public long time;
    public String tag;
    public String msg;
    public int level;

    public LogFileBean(long time, String tag, String msg, int level) {
        this.time = time;
        this.tag = tag;
        this.msg = msg;
        this.level = level;
    }
}
