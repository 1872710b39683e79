/*
 * Joins a fetched batch of messages to the already loaded list and passes it to the activity's
 * dealImage with the flag true. A null or empty batch, or an SDK error, passes the loaded list
 * alone.
 */
package com.pritelor.hexun.kotlin.activity.im

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

import java.util.Collections

class ChatPicGroupHistoryCallback(
    private val activity: ChatPicPreviewFromChatActivity,
    t: MutableList<out V2TIMMessage>
) : V2TIMValueCallback<MutableList<out V2TIMMessage>> {
    private val getlist: MutableList<V2TIMMessage> = t as MutableList<V2TIMMessage>
    override fun onSuccess(tadd: MutableList<out V2TIMMessage>?) {
        if (tadd.isNullOrEmpty()) {
            activity.dealImage(getlist, true)
        } else {
            val newList = arrayListOf<V2TIMMessage>()
            // The reversal changes the constructor's list in place. The merged order puts tadd
            // reversed ahead of getlist in its original order, so [A,B] plus [C,D] yields
            // [D,C,A,B].
            Collections.reverse(getlist) //反转getlist后与tadd拼接，再整体反转
            newList.addAll(getlist)
            newList.addAll(tadd)
            newList.reverse()
            activity.dealImage(newList, true)
        }
    }

    override fun onError(code: Int, desc: String) {
        activity.dealImage(getlist, true)
    }

}
