package com.hihonor.adsdk.common.uikit.hwtextview.widget;

/**
 * 文案复制回调接口类
 */
public interface TextCopyFinishedListener {

    /**
     * 复制完成
     */
    void copyDone();
}
