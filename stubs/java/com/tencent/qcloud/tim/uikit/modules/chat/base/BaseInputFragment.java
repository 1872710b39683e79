// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

/** A custom input panel; it reaches the chat it is shown in. */
public class BaseInputFragment extends Fragment {

    public BaseInputFragment() {
    }

    /** The ChatLayout this fragment's view stands in, or null. */
    public ChatLayout getChatLayout() {
        View view = getView();
        ViewParent p = view == null ? null : view.getParent();
        while (p != null && !(p instanceof ChatLayout)) {
            p = p.getParent();
        }
        return (ChatLayout) p;
    }
}
