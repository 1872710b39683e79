/*
 * Forwards a hit check to the given Frequency's own isHit.
 */
package com.pribefen.android.db.proxy;

import com.pribefen.android.db.inf.Frequency;

public class FrequencyProxy {
    public boolean isHit(Frequency frequency){
        return  frequency.isHit();
    }
}
