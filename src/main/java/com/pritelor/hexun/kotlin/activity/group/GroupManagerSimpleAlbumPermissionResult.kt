package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType

class GroupManagerSimpleAlbumPermissionResult(
    private val activity: GroupManagerSimpleActivity
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        val imagePicker =
            ImagePicker.withMulti(WXImgPickerPresenter())
                .mimeTypes(MimeType.ofImage())
                .setColumnCount(4)
                .showCamera(true)
                .setSelectMode(0)
                .setCropRatio(1, 1)
        imagePicker.crop(activity) { images ->
            if (images.size > 0) {
                var avatarUrl = images[0].cropUrl
                val mimeType = images[0].mimeType
                // GIFs are not cropped, so the original file is uploaded
                if ("image/gif" == mimeType) {
                    avatarUrl = images[0].path
                }
                activity.showDialog()
                activity.groupInfoViewModel.postEditAvatar(
                    activity.mGroupId!!, avatarUrl, mimeType
                )
            }
        }
    }
}
