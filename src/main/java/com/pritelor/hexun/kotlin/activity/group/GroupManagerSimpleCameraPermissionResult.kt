package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.selectconfig.CropConfig

class GroupManagerSimpleCameraPermissionResult(
    private val activity: GroupManagerSimpleActivity
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            val config = CropConfig()
            config.isCircle = false
            ImagePicker.takePhotoAndCrop(
                activity, WXImgPickerPresenter(), config
            ) { images ->
                if (images != null && images.size > 0 && images[0] != null) {
                    activity.showDialog()
                    activity.groupInfoViewModel.postEditAvatar(
                        activity.mGroupId!!,
                        images[0].cropUrl, "image/png"
                    )
                }
            }
        } else {
            activity.showToastMsg("需要读写手机存储和拍照权限哦")
        }
    }
}
