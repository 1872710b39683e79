package com.pritelor.hexun.ui.TextView;

import android.text.method.LinkMovementMethod;

/**
 * 消息文本里的链接可点击（AiConsultTIMUIController）
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    private static CustomLinkMovementMethod sInstance;

    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
        }
        return sInstance;
    }
}
