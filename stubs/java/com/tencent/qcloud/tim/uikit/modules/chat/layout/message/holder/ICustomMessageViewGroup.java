// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/** A message row a custom message is drawn into. */
public interface ICustomMessageViewGroup {
    /** Puts view into the row's content area, in place of what was there. */
    void addMessageContentView(View view);

    /** Empties the row's content area. */
    void removeChildView();
}
