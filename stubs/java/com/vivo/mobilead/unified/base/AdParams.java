// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.mobilead.unified.base;

public class AdParams {
    String positionId;
    int fetchTimeout;
    String wxAppId;
    int splashOrientation;
    int nativeExpressWidth;
    int nativeExpressHeight;
    int refreshIntervalSeconds;

    public String getPositionId() {
        return positionId;
    }

    /** dp, 0 when not set */
    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    /** dp, 0 when not set */
    public int getNativeExpressHeight() {
        return nativeExpressHeight;
    }

    public static class Builder {
        private final AdParams params = new AdParams();

        public Builder(String positionId) {
            params.positionId = positionId;
        }

        public Builder setFetchTimeout(int timeout) {
            params.fetchTimeout = timeout;
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            params.wxAppId = wxAppId;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            params.splashOrientation = orientation;
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            params.nativeExpressWidth = width;
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            params.nativeExpressHeight = height;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            params.refreshIntervalSeconds = seconds;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
