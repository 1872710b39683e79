/*
 * Stores the SDK configuration in the same adsConfig preferences file as strategy models, so a key
 * shared with a strategy entry would overwrite it.
 */
package com.pribefen.android.db.imp;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribefen.android.YFAdsManager;
import com.pribefen.android.db.inf.AdsConfIF;
import com.pribefen.android.model.SdkConfModel;

public class SdkConfImp implements AdsConfIF<SdkConfModel> {

    @Override
    public SdkConfModel load(String key) {
        Context context = YFAdsManager.getInstance().getContext();
        SharedPreferences sp = context.getSharedPreferences(SPAdsConfImp.FILE_NAME, Context.MODE_PRIVATE);
        // A missing key gives an empty string rather than null before conversion.
        String data = sp.getString(key, "");
        SdkConfModel model = SdkConfModel.covertModel(data);
        // load never returns null: if conversion yields null, a default-constructed model is
        // returned instead.
        if (model == null){
            model = new SdkConfModel();
        }
        return model;
    }

    @Override
    public boolean save(String key, SdkConfModel vo) {
        if (vo == null) {
            return false;
        }
        // No isValid check is made here, so any non-null model is written, and apply() queues the
        // write asynchronously.
        SharedPreferences sp = YFAdsManager.getInstance().getContext().getSharedPreferences(SPAdsConfImp.FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, SdkConfModel.covertString(vo));
        editor.apply();
        return true;
    }

}
