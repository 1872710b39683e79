// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.base;

import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/** A drawer of custom messages, registered with TUIKitListenerManager.addChatListener. */
public interface TUIChatControllerListener {
    List<IBaseAction> onRegisterMoreActions();

    /** The MessageInfo of a message this controller draws, or null. */
    IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage);

    /** A view holder for viewType (a MessageInfo's msgType), or null. */
    IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType);

    /** Draws baseInfo into the holder; false when it is not this controller's. */
    boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position);
}
