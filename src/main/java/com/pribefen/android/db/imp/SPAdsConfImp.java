/*
 * Persists strategy models as strings in the private adsConfig SharedPreferences file, using
 * StrategyModel.covertString to save and covertModel to load.
 */
package com.pribefen.android.db.imp;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribefen.android.YFAdsManager;
import com.pribefen.android.db.inf.AdsConfIF;
import com.pribefen.android.model.StrategyModel;

public class SPAdsConfImp implements AdsConfIF<StrategyModel> {

    public static final String FILE_NAME = "adsConfig";

    @Override
    public StrategyModel load(String key) {
        SharedPreferences sp = YFAdsManager.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key yields null, which is handed to covertModel unchanged.
        String data = sp.getString(key, null);
        StrategyModel model = StrategyModel.covertModel(data);
        return model;
    }

    @Override
    public boolean save(String key, StrategyModel vo) {
        if (vo == null) {
            return false;
        }
        // Only valid models are written. Because apply() writes asynchronously, true means the
        // write was queued, not flushed to disk.
        if (vo.isValid()) {
            SharedPreferences sp = YFAdsManager.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, StrategyModel.covertString(vo));
            editor.apply();
            return true;
        }
        return false;
    }

}
