/*
 * Contract for SDK setup from either an Application or a plain Context.
 */
package com.hihonor.adsdk.base.adid;

import android.app.Application;
import android.content.Context;

public interface AdSdkInitializer {

    void initApplication(Application application);

    void initContext(Context context);

}
