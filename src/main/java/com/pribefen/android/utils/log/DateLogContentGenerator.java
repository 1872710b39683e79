package com.pribefen.android.utils.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * This class generates log content for log files.
 * Format : [time]:[tag]:[msg]
 */
public class DateLogContentGenerator implements LogContentGenerator {

    @Override
    public String generateLogContent(LogFileBean logInfo) {
        // Example: "03-07 14:05:09.123:Net:request sent". No line separator is appended here.
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(logInfo.time) +
                ":" + logInfo.tag + ":" + logInfo.msg;
    }
}
