package com.pritelor.hexun.kotlin.activity.group

import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.selectconfig.CropConfig

internal class GroupManagerCameraPermissionResult(private val activity: GroupManagerActivity) :
    (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (!isGranted) {
            activity.showToastMsg("需要读写手机存储和拍照权限哦")
        } else {
            var cropConfig = CropConfig()
            cropConfig.setCircle(false)
            var presenter = WXImgPickerPresenter()
            ImagePicker.takePhotoAndCrop(activity, presenter, cropConfig) { items ->
                if (items != null && items.isNotEmpty() && items[0] != null) {
                    activity.showDialog()

                    activity.groupInfoViewModel.postEditAvatar(
                        activity.mGroupId!!,
                        items[0].cropUrl,
                        "image/png"
                    )
                }
            }
        }
    }
}
