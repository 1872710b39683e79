package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType

internal class GroupManagerAlbumPermissionResult(private val activity: GroupManagerActivity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        ImagePicker.withMulti(WXImgPickerPresenter())
            .mimeTypes(MimeType.ofImage()) // 设置选择类型
            .setColumnCount(4)
            .showCamera(true)
            .setSelectMode(0).setCropRatio(1, 1)
            .crop(activity) {
                if (it.isNotEmpty()) {
                    //替换头像
                    var url = if (it[0].mimeType == "image/gif") it[0].path else it[0].cropUrl
                    var mime = it[0].mimeType
                    activity.showDialog()
                    activity.groupInfoViewModel.postEditAvatar(activity.mGroupId!!, url, mime)
                }
            }
    }
}
