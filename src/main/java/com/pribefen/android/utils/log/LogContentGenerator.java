package com.pribefen.android.utils.log;

/**
 * Generates a content for log files
 */
public interface LogContentGenerator {

    /**
     * generate a log content by tag, msg
     *
     * @param logInfo the log info
     * @return the log content
     */
    String generateLogContent(LogFileBean logInfo);
}
