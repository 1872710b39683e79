/*
 * Builds log file names from the app package name, the device id and the given date's local time,
 * joined by underscores, with no extension.
 */
package com.pribefen.android.utils.log;

import com.pribefen.android.YFAdsManager;
import com.pribefen.android.libs.utils.DeviceUtils;
import com.pribefen.android.libs.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class generates file name for log files.
 * <ol> bundleId_deviceId_Date </ol>
 */
public class DateFileNameGenerator implements FileNameGenerator {

    @Override
    public String generateFileName(Date date) {
        // Package name and device id both come from the context held by the YFAdsManager
        // singleton; the time uses underscores instead of colons, e.g. 03-14 09_05_07.
        return Util.getAppPackageName(YFAdsManager.getInstance().getContext()) + "_" + DeviceUtils.getDeviceId(YFAdsManager.getInstance().getContext())+
                "_" + new SimpleDateFormat("MM-dd HH_mm_ss", Locale.getDefault()).format(date);
    }
}
