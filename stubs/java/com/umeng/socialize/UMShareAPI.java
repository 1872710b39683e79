// Stand-in for Umeng Share (com.umeng.socialize), not served: called members only. No share or sign-in platform is reachable:
// a sign-in answers with the identity that system properties name (umeng.<platform>.openid, .unionid, .name, e.g.
// umeng.weixin.openid), the run's own input; without one it reports a failure.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    /** getPlatformInfo's action code. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    /** Reports start, then the identity the settings name for the platform, or failure where none is named. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String prefix = "umeng." + platform.toString().toLowerCase(Locale.ROOT) + ".";
        if (System.getProperty(prefix + "openid") == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " 登录不可用"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        for (String key : new String[]{"openid", "unionid", "name"}) data.put(key, System.getProperty(prefix + key, ""));
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    /** Finishes a sign-in that a restart interrupted; none is ever pending here. */
    public void fetchAuthResultWithBundle(Activity activity, Bundle savedInstanceState, UMAuthListener listener) {
    }

    /** Answers from a platform's app; none is ever started here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
