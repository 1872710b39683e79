/*
 * Decides whether an ad has reached its configured play limit for the day, using the stored time
 * and show count in the dayDataArray and the frequency field inherited from Frequency. No limit, a
 * stored time that fails the check, or any exception all give not hit.
 */
package com.pribefen.android.db.imp;

import android.text.TextUtils;

import com.pribefen.android.core.ErrorReporter;
import com.pribefen.android.db.inf.Frequency;
import com.pribefen.android.utils.YFLog;
import com.pribefen.android.utils.YFTimeUtils;

/**
 * 按天统计广告播放频次，存储键为 dayT
 */
public class DayFrequency extends Frequency {
    private static final String TAG = "DayFrequency";


    public DayFrequency(String frequency, long lastTime) {
        super(frequency, lastTime, "dayT");
    }

    @Override
    public boolean isHit() {
        try {
            if (isNoHintLimit()) {
                YFLog.debug("DayFrequencyhas no limit " + frequency);
                return false;
            }
            // The count only applies when the stored time passes YFTimeUtils.isEquals with
            // argument 5; otherwise the method falls through to false.
            if (YFTimeUtils.isEquals(dayDataArray[0], 5)) {
                int showNumber = 0;
                // An empty count field counts as zero shows, while a non-numeric one throws and is
                // reported below.
                if (!TextUtils.isEmpty(dayDataArray[1])){
                    showNumber = Integer.parseInt(dayDataArray[1]);
                }
                // 播放次数达到广告配置的频次，则禁止播放
                boolean isHit = showNumber >= frequency;
                YFLog.debug(TAG + " lastAdsTime = " + dayDataArray[0] + ", frequency = " + frequency + ", showNumbers = " + showNumber + " , isHit " + isHit);
                return isHit;
            }
        }catch (Exception e){
            ErrorReporter.report(e, new StringBuilder("DayFrequency isHit exception "));
        }
        return false;
    }

}
