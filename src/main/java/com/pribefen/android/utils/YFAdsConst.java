package com.pribefen.android.utils;

public class YFAdsConst {

    /**
     * 渠道 id，与策略下发的 adnId 一致
     */
    public enum ReportAdnIdValue {
        CSJ(1), YLH(2), HW(6), OPPO(8), JD(9), VIVO(10), CSJ_GROMORE(11), ADX(12), RY(13), TANX(14);

        private final int value;

        ReportAdnIdValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 上报事件类型；NEW_EVENT_TYPE 及以上只在 debug 时上报
     */
    public enum ReportETypeValue {
        ADS_REQUEST(1), SDK_REQUEST(2), SDK_SUCCESS(3), SDK_FAIL(4), SDK_EXPOSURE(5), SDK_CLICK(6), SDK_CLOSE(7),
        SDK_RENDER_FAIL(8), SDK_REWARD(9), ADS_INIT_START(10), ADS_INIT_SUCCESS(11), ADS_INIT_FAIL(12),
        ADS_SUCCESS(13), ADS_FAIL(14), NEW_EVENT_TYPE(100), SDK_TIMEOUT(101);

        private final int value;

        ReportETypeValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
