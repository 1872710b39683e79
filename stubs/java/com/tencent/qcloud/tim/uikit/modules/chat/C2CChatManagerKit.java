// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;

/** The open one-to-one chat. */
public class C2CChatManagerKit extends ChatManagerKit {
    private static C2CChatManagerKit instance;

    public static synchronized C2CChatManagerKit getInstance() {
        if (instance == null) {
            instance = new C2CChatManagerKit();
        }
        return instance;
    }

    @Override
    protected boolean isGroup() {
        return false;
    }
}
