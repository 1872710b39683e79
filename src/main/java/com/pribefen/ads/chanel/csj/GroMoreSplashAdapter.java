/*
 * Loads splash ads through GroMore by initializing its SDK with CsjUtil and loading from the init
 * success callback. Loading goes to the parent CSJ splash adapter only when the context is an
 * Activity. Init failures and other contexts both fail through handleFailed.
 */
package com.pribefen.ads.chanel.csj;

import android.app.Activity;
import android.content.Context;

import com.pribefen.ads.chanel.csj.utils.CsjUtil;
import com.pribefen.android.core.splash.YFSplashSetting;
import com.pribefen.android.model.YFAdError;
import com.pribefen.android.utils.InitUtils;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

public class GroMoreSplashAdapter extends CsjSplashAdapter {


    public GroMoreSplashAdapter(YFSplashSetting s) {
        super(s);
    }

    @Override
    public void doLoadAD(final Context context) {
        CsjUtil.initGroMore(tag, sdkSupplier, context, getInitBean(), new InitUtils.InitListener() {
            @Override
            public void success() {
                startLoadAD(context);
            }

            @Override
            public void fail(String code, String message) {
                handleFailed(code, message);
            }
        });
        // Runs as soon as init is requested; the listener may fire before or after this call.
        sendInterruptMsg();
    }

    @Override
    public void startLoadAD(Context context) {
        if (context instanceof Activity) {
            super.startLoadAD(context);
        } else {
            // GroMore needs an Activity context to load
            YFLog.error(tag + " groMore context " + context);
            // Fails with the parsed 9924 error, so the parent splash load is never started for
            // this context.
            handleFailed(YFAdError.parseErr("9924"));
        }
    }


    @Override
    public int getAdnId() {
        // Reporting id is the CSJ GroMore network value, shared with the GroMore reward-video
        // adapter.
        return YFAdsConst.ReportAdnIdValue.CSJ_GROMORE.getValue();
    }
}
