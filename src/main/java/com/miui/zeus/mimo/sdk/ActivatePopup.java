package com.miui.zeus.mimo.sdk;

import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;

/**
 * 激活弹窗
 */
public interface ActivatePopup {
    /**
     * 显示激活通知
     *
     * @param info     展示内容
     * @param listener 监听
     */
    void show(ActivatePopupInfo info, ActivatePopupListener listener);

    /**
     * 关闭激活通知
     */
    void dismiss();

    interface ActivatePopupListener {
        /**
         * 展示
         */
        void onShown();

        /**
         * 视图展示
         *
         * @param actionView 展示的视图
         */
        void onViewShown(View actionView);

        /**
         * 关闭激活通知
         */
        void onCancel();

        /**
         * 关闭激活通知
         *
         * @param actionView 关闭的视图
         */
        void onViewCancel(View actionView);
    }
}
