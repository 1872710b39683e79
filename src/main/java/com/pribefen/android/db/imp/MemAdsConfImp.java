/*
 * Keeps strategy models in a static in-process map shared by every instance, so entries last only
 * while the process runs.
 */
package com.pribefen.android.db.imp;

import com.pribefen.android.db.inf.AdsConfIF;
import com.pribefen.android.model.StrategyModel;

import java.util.HashMap;
import java.util.Map;

public class MemAdsConfImp implements AdsConfIF<StrategyModel> {

    private final static Map<String, StrategyModel> ADS_MAP = new HashMap<>();

    @Override
    public StrategyModel load(String key) {
        return ADS_MAP.get(key);
    }

    @Override
    public boolean save(String key, StrategyModel value) {
        // Invalid models are not stored, but true is returned either way.
        if (value.isValid()){
            ADS_MAP.put(key, value);
        }
        return true;
    }

}
