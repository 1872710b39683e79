/*
 * Holds a frequency limit and a session id, and loads that session's stored day data as
 * "&"-separated parts; subclasses decide in isHit, and isNoHintLimit reports whether the limit
 * applies.
 */
package com.pribefen.android.db.inf;

import android.text.TextUtils;

import com.pribefen.android.YFAdsManager;
import com.pribefen.android.db.PreferenceUtils;

public abstract class Frequency {
    public long frequency;
    public String sessionId;
    public String[] dayDataArray;

    public Frequency(String sessionId, long frequency, String frequencyKey) {
        this.sessionId = sessionId;
        this.frequency = frequency;
        // The stored string is read in the constructor, so a new instance is needed to see later
        // changes.
        String dayData = PreferenceUtils.getAdsData(YFAdsManager.getInstance().getContext(), frequencyKey, sessionId);
        if (!TextUtils.isEmpty(dayData)) {
            // An empty or missing stored value leaves dayDataArray null, which isNoHintLimit
            // treats as no limit.
            dayDataArray = dayData.split("&");
        }
    }

    public abstract boolean isHit();

    /**
     * True when frequency is zero or fewer than two parts are stored; for example "a&b" gives two
     * parts and returns false, while "a" returns true.
     */
    public boolean isNoHintLimit() {
        if (frequency == 0) {
            return true;
        }
        return !(dayDataArray != null && dayDataArray.length >= 2);
    }
}
