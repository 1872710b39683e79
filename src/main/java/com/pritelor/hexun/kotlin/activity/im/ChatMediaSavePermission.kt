/*
 * Runs with the result of the storage permission request. When it is granted, it starts a download
 * for each selected image or video message, clears the selection and returns the list to normal
 * mode. When it is denied, it only shows a toast. Images go through ImageDownloadThread. Videos
 * download through the IM SDK into TUIKitConstants.IMAGE_DOWNLOAD_DIR, with MediaDownloadCallback
 * reporting the result.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.widget.TextView

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.hexun.R
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants

//存储权限结果：保存选中的图片和视频到相册
internal class ChatMediaSavePermission (private val activity: ChatMediaListActivity

)
    : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result){
            activity.showDialog()
            // Null messages and element types other than image and video are skipped.
            for(v3Msg in activity.isSelChatMedia){
                if (v3Msg != null) {
                    if (v3Msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE){
                        if (v3Msg.imageElem != null) {
                            if (v3Msg.imageElem.imageList != null && v3Msg.imageElem.imageList.isNotEmpty()) {
                                // Only the first entry of imageList is downloaded.
                                val url = v3Msg.imageElem.imageList[0].url
                                if (url != null) {
                                    if (url.isNotEmpty()) {
                                        val thread = ImageDownloadThread(url, activity)
                                        thread.start()

                                    }
                                }
                            }
                        }
                    }else if (v3Msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
                        // The file is named by videoUUID, so the same video always maps to the
                        // same path.
                        val path: String = TUIKitConstants.IMAGE_DOWNLOAD_DIR + v3Msg.videoElem.videoUUID
                        // 本地存储地址
                        v3Msg.videoElem.downloadVideo(path, MediaDownloadCallback(path,activity))

                    }



                }
            }

            // The selection is cleared only after the loop, because the loop iterates over
            // isSelChatMedia.
            activity.isSelChatMedia.clear()
            activity.isSelPosi.clear()


            activity.findViewById<TextView>(R.id.tv_right).setText("选择")

            activity.findViewById<LinearLayout>(R.id.chatmedia_selecting).setVisibility(View.GONE)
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
            // The downloads run asynchronously, so this toast and hideDialog come right after they
            // start, not after any of them finishes.
            activity.showToastMsg("已保存到手机相册")
            activity.hideDialog()
        }else{
            activity.showToastMsg("存储权限未开启")
        }
    }
}
