/*
 * Carries a list of selected chat messages. It starts as an empty ArrayList, and the getter hands
 * out that same list, so a receiver that changes it changes the event itself.
 */
package com.pritelor.hexun.event;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

/*
*选中的图片和视频（聊天界面）
* */
public class RefreshChatMedia {
    private List<V2TIMMessage> isSelChatMedia=new ArrayList<>();

    public List<V2TIMMessage> getIsSelChatMedia() {
        return isSelChatMedia;
    }

    public void setIsSelChatMedia(List<V2TIMMessage> isSelChatMedia) {
        this.isSelChatMedia = isSelChatMedia;
    }
}
