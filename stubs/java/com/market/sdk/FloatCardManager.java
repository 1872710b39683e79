// Stand-in for the Xiaomi Market SDK (com.market.sdk), not served: called members only.
package com.market.sdk;

/**
 * Downloads through the Xiaomi Market app's float card. The Market app is not installed here, so no
 * request can be handed to it: each call reports that it was not accepted (false).
 */
public class FloatCardManager {
    public boolean downloadOnly(String url) {
        return false;
    }

    public boolean downloadByFloat(String url) {
        return false;
    }

    public boolean pauseByFloat(String url) {
        return false;
    }

    public boolean resumeByFloat(String url) {
        return false;
    }

    public boolean cancelByFloat(String url) {
        return false;
    }
}
