// Stand-in for the Honor advertising-id client (com.hihonor.ads.identifier), not served: called members only.
// Honor's ad-id service is not on this device: asking for the id fails as the client does without it.
package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Honor advertising id service not available");
    }

    public static class Info {
        public String id;

        public boolean isLimit;
    }
}
