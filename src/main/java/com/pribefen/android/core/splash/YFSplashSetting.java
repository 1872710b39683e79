package com.pribefen.android.core.splash;

import com.pribefen.android.callback.BaseAdapterEvent;
import com.pribefen.android.model.SdkSupplier;

public interface YFSplashSetting extends BaseAdapterEvent {
    /** 点击跳过 */
    void adapterDidSkip(SdkSupplier supplier);

    /** 倒计时结束 */
    void adapterDidTimeOver(SdkSupplier supplier);

    /** 是否指定了开屏高度 */
    boolean isCustom();

    /** 开屏高度，dp；0 为全屏 */
    int getHeight();
}
