// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    private String positionId;
    private int adCount = 1;

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final NativeAdParams params = new NativeAdParams();

        public Builder(String positionId) {
            params.positionId = positionId;
        }

        public Builder setAdCount(int count) {
            params.adCount = count;
            return this;
        }

        public NativeAdParams build() {
            return params;
        }
    }
}
