package com.pritelor.hexun.kotlin.activity.user

import android.provider.MediaStore

import com.pritelor.hexun.bean.Info
import com.pritelor.hexun.utils.DrawLongPicUtil.DrawLongPictureUtil

import io.reactivex.functions.Consumer

/**
 * 保存二维码名片到相册
 */
class SaveQrcodePermission(private val activity: UserQrcodeActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (!granted) {
            activity.showToastMsg("保存图片需要读写手机存储哦")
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
                MediaStore.Images.Media.insertImage(activity.contentResolver, filePath, "hexun_qrcode", null)
                activity.runOnUiThread { activity.showToastMsg("已保存到相册") }
            }

            override fun onFail() {
                activity.runOnUiThread { activity.showToastMsg("保存失败,应该是存储权限未开启,请至设置-权限管理中开启") }
            }
        })
        val info = Info()
        info.content = ""
        activity.drawLongPictureUtil?.setData(info)
        activity.drawLongPictureUtil?.startDraw()
    }
}
