package com.pribefen.android.core.banner;

import com.pribefen.android.callback.BaseAdapterEvent;

public interface YFBannerSetting extends BaseAdapterEvent {
    /** 期望宽度，dp */
    int getViewWidth();

    /** 期望高度，dp；0 为按模板比例 */
    int getViewHeight();
}
