/*
 * Handles the Vivo push registration ID: it saves the ID with a "vivo" prefix in MMKV and uploads
 * it to the server. The upload happens only when a nonzero "user_id" is stored. Notification
 * clicks are ignored.
 */
package com.pritelor.hexun.java.receiver;

import android.content.Context;

import com.pritelor.hexun.bean.VersionInfo;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.tencent.mmkv.MMKV;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {

    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        // The same prefixed value is stored and posted, so a regId "abc" becomes "vivoabc" in both
        // places.
        MMKV.defaultMMKV().encode("umeng_regid","vivo" + s);
        postPushToken("vivo" + s);
    }

    public static void postPushToken(String token) {
        // A missing "user_id" reads as 0, so the upload is skipped, but the stored token is still
        // kept.
        if(MMKV.defaultMMKV().decodeInt("user_id",0) != 0) {
            // The request runs on the IO scheduler and delivers its result on the main thread.
            // Both callbacks are empty, so success and failure are both discarded.
            RetrofitClient.api()
                    .postPushToken(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<VersionInfo>() {
                        @Override
                        protected void onSuccess(VersionInfo data) {
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                        }
                    });
        }
    }

}
