/*
 * Handles the IM SDK's answer to deleting the selected chat media messages. On success it leaves
 * selection mode, resets every item's selection flags, posts a RefreshChatMedia event and removes
 * the deleted items from the adapter, together with time entries left without a message. When
 * nothing remains, it switches to the empty view. On failure it only shows a toast. It reads and
 * changes the activity's isSelChatMedia, isSelPosi and chatMediaPreviewAdpter, so isSelPosi must
 * hold the adapter positions of the messages that were deleted.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.widget.TextView

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.hexun.R
import com.pritelor.hexun.event.RefreshChatMedia
import com.pritelor.hexun.kotlin.bean.ChatMediaMessage
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.tencent.imsdk.v2.V2TIMCallback
import org.greenrobot.eventbus.EventBus

//聊天消息删除
internal class ChatMediaDeleteCallback(private val activity: ChatMediaListActivity

) : V2TIMCallback {

    override fun onSuccess() {
        activity.isSelChatMedia.clear()

        activity.findViewById<TextView>(R.id.tv_right).setText("选择")
        // The bottom margin is set back to 0 so the list fills its parent now that the selection
        // bar is hidden.
        val lp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        lp.bottomMargin = ScreenUtil.dpToPxByOld(activity, 0)
        activity.findViewById<RecyclerView>(R.id.rv_chatmediapreview).setLayoutParams(lp)
        for (v3Msg in activity.chatMediaPreviewAdpter.data){
            v3Msg.isSel = 0
            v3Msg.isShow = 0
        }
        activity.chatMediaPreviewAdpter.notifyDataSetChanged()

        activity.findViewById<LinearLayout>(R.id.chatmedia_selecting).setVisibility(View.GONE)
        val refChatMedia = RefreshChatMedia()
        refChatMedia.setIsSelChatMedia(activity.isSelChatMedia)
        EventBus.getDefault().post(refChatMedia)
        activity.showToastMsg("删除成功")
        // Sorting and then reversing gives descending positions, so removing a later item never
        // shifts an earlier one still waiting. For example, with positions 2 and 5, position 5
        // goes first and position 2 still points to the same item.
        activity.isSelPosi.sort()
        activity.isSelPosi.reverse()
        for (posi in activity.isSelPosi) {
            val posi2 = posi.toInt()
            //时间也要删除
            if (posi2 - 1 < activity.chatMediaPreviewAdpter.data.size &&  posi2+1 < activity.chatMediaPreviewAdpter.data.size) {

                if (activity.chatMediaPreviewAdpter.data[posi2 - 1].msgType == ChatMediaMessage.chatMsgTime && activity.chatMediaPreviewAdpter.data[posi2+1].msgType == ChatMediaMessage.chatMsgTime) {
                    // The item is removed before the time entry at posi2 - 1, so the lower index
                    // stays valid.
                    activity.chatMediaPreviewAdpter.remove(posi2)
                    activity.chatMediaPreviewAdpter.remove(posi2 - 1 )
                } else {
                    activity.chatMediaPreviewAdpter.remove(posi2)
                }
            }else if (posi2 - 1 < activity.chatMediaPreviewAdpter.data.size){

                if (activity.chatMediaPreviewAdpter.data[posi2 - 1].msgType == ChatMediaMessage.chatMsgTime) {
                    activity.chatMediaPreviewAdpter.remove(posi2)
                    activity.chatMediaPreviewAdpter.remove(posi2 - 1 )
                } else {
                    activity.chatMediaPreviewAdpter.remove(posi2)
                }

            }else{
                activity.chatMediaPreviewAdpter.remove(posi2)
            }

        }
        activity.chatMediaPreviewAdpter.notifyDataSetChanged()
        activity.isSelPosi.clear()
        // Once the list is empty, up-fetch and load-more are turned off and the empty layout is
        // shown. The right button is greyed and given a click listener that does nothing.
        if(activity.chatMediaPreviewAdpter.data.size == 0){
            activity.chatMediaPreviewAdpter.setNewData(null)
            activity.chatMediaPreviewAdpter.setUpFetching(false)
            activity.chatMediaPreviewAdpter.setUpFetchEnable(false)
            val lp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            lp.bottomMargin = ScreenUtil.dpToPxByOld(activity, 0)
            activity.findViewById<RecyclerView>(R.id.rv_chatmediapreview).setLayoutParams(lp)
            val emptyView: View = LayoutInflater.from(activity).inflate(R.layout.empty_chatmedialist, activity.findViewById<RecyclerView>(R.id.rv_chatmediapreview), false)
            activity.chatMediaPreviewAdpter.setEmptyView(emptyView)
            activity.chatMediaPreviewAdpter.loadMoreEnd();
            activity.findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#C9C9C9"))
            activity.findViewById<RelativeLayout>(R.id.rl_right_btn).setOnClickListener {

            }

        }

    }

    /**
     * The selection state is left as it was, so the user can try again.
     */
    override fun onError(code: Int, desc: String) {
        activity.showToastMsg("删除失败")
    }
}
