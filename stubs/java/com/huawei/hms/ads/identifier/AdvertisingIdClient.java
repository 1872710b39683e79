// Stand-in for the Huawei HMS advertising-id client (com.huawei.hms.ads.identifier), not served: called members only.
// HMS's ad-id service is not on this device: asking for the id fails as the client does without it.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS advertising id service not available");
    }

    public static class Info {
        private String id;

        private boolean limitAdTrackingEnabled;

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
