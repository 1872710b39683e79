/*
 * Camera counterpart of the emblem album handler: once the camera permission is granted it takes a
 * photo and crops it with a rectangular crop. It then writes the cropped path and mime type into
 * the activity's emblem fields. The preview, the 800 ms overlay-then-delete-icon swap and the
 * button colouring match the album handler step for step, using the same view ids.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pritelor.hexun.R
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.selectconfig.CropConfig

internal class IdCardEmblemCameraPermission(private val owner: UploadIdCardActivity) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (!granted) {
            owner.showToastMsg("需要拍照权限哦")
        } else {
            val cropConfig = CropConfig()
            cropConfig.isCircle = false
            ImagePicker.takePhotoAndCrop(owner, WXImgPickerPresenter(), cropConfig
            ) { items ->
                if (null != items && items.size > 0 && null != items[0]) {
                    // Unlike the album path there is no GIF case, so the cropped file is always
                    // the one stored.
                    owner.cardPathLogo = items[0].cropUrl
                    owner.cardTypeLogo = items[0].mimeType
                    Glide.with(owner)
                        .load(owner.cardPathLogo)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(owner.findViewById<ImageView>(R.id.upload_logo_pic))

                    owner.findViewById<ImageView>(R.id.upload_hasgone_deltwo).visibility = View.GONE
                    owner.findViewById<View>(R.id.upload_hasgonetwo).visibility = View.VISIBLE
                    owner.findViewById<TextView>(R.id.upload_hasgone_tiptwo).visibility = View.VISIBLE
                    owner.findViewById<View>(R.id.upload_hasgonetwo).postDelayed({
                        owner.findViewById<View>(R.id.upload_hasgonetwo).visibility = View.GONE
                        owner.findViewById<TextView>(R.id.upload_hasgone_tiptwo).visibility = View.GONE
                        owner.findViewById<ImageView>(R.id.upload_hasgone_deltwo).visibility = View.VISIBLE
                    }, 800)

                    // Highlighted only once the face side also has a non-empty path.
                    if (owner.cardPathFace != "" && owner.cardPathLogo != "") {
                        owner.findViewById<TextView>(R.id.upload_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    } else {

                        owner.findViewById<TextView>(R.id.upload_btn).setBackgroundResource(R.drawable.bg_loginbtn)

                    }


                }

            }
        }
    }

}
