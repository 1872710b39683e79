package com.pribefen.android.utils.log;

import java.util.Date;

/**
 * Generates names for log files
 */
public interface FileNameGenerator {

    /**
     * Generates a file name for a log file
     *
     * @param date Date about log occurrence
     * @return file name
     */
    String generateFileName(Date date);
}
