package com.pritelor.hexun.kotlin.activity.user

import com.pritelor.hexun.bean.Info
import com.pritelor.hexun.ui.dialog.QrcodeShareDialog
import com.pritelor.hexun.utils.DrawLongPicUtil.DrawLongPictureUtil
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV

import io.reactivex.functions.Consumer

/**
 * 分享二维码名片
 */
class ShareQrcodePermission(private val activity: UserQrcodeActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (!granted) {
            activity.showToastMsg("分享图片需要读写手机存储哦")
            return
        }
        val bitmap = activity.qrCodeBitmap
        if (activity.isReadyQrShow != 1 || bitmap == null) {
            activity.showToastMsg("二维码生成中，请稍后")
            return
        }
        activity.drawLongPictureUtil = DrawLongPictureUtil(activity, bitmap)
        activity.drawLongPictureUtil?.setListener(object : DrawLongPictureUtil.Listener {
            override fun onSuccess(filePath: String) {
                activity.runOnUiThread {
                    XPopup.Builder(activity)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            QrcodeShareDialog(
                                activity, filePath,
                                MMKV.defaultMMKV().decodeInt("user_id", 0).toString(),
                                MMKV.defaultMMKV().decodeString("user_avatar", ""),
                                MMKV.defaultMMKV().decodeString("user_name", "")
                            )
                        ).show()
                }
            }

            override fun onFail() {
                activity.runOnUiThread { activity.showToastMsg("生成失败,应该是存储权限未开启,请至设置-权限管理中开启") }
            }
        })
        val info = Info()
        info.content = ""
        activity.drawLongPictureUtil?.setData(info)
        activity.drawLongPictureUtil?.startDraw()
    }
}
