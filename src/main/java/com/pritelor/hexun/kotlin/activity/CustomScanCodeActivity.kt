package com.pritelor.hexun.kotlin.activity

import android.content.Intent
import android.graphics.BitmapFactory

import androidx.lifecycle.ViewModelProviders

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.kotlin.activity.group.ConfirmAddGroupActivity
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import kotlinx.android.synthetic.main.activity_custom_scancode.*

/**
 * 扫一扫：识别二维码图片，个人名片打开用户主页，群二维码打开加群确认页
 */
class CustomScanCodeActivity : BaseWithSupportBarActivity() {
    private lateinit var userInfoViewModel: UserInfoViewModel

    override fun setRes() {
        res = R.layout.activity_custom_scancode
    }

    override fun initView() {
        tv_bar_title.text = "扫一扫"
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.searchUserByScanInfoCallBack.observe(this) {
            hideDialog()
            if (it.code == 2000 && it.data != null) {
                startActivity(
                    Intent(this, UserHomeActivity::class.java)
                        .putExtra("targetId", it.data.userId.toString())
                        .putExtra("remarkSource", it.data.remarkScore)
                )
                finish()
            } else {
                showToastMsg(it.msg)
            }
        }
        scan_album.setOnClickListener {
            ImagePicker.withMulti(WXImgPickerPresenter())
                .mimeTypes(MimeType.ofImage())
                .showCamera(true)
                .setSelectMode(0)
                .setMaxCount(1)
                .pick(this, object : OnImagePickCompleteListener {
                    override fun onImagePickComplete(items: java.util.ArrayList<ImageItem>?) {
                        if (!items.isNullOrEmpty()) {
                            onScanResult(decodeQrcode(items[0].path))
                        }
                    }
                })
        }
    }

    override fun initData() {
    }

    /**
     * 识别图片里的二维码，识别不到返回null
     */
    fun decodeQrcode(path: String?): String? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return try {
            QRCodeReader().decode(
                BinaryBitmap(HybridBinarizer(source)),
                mapOf(DecodeHintType.TRY_HARDER to true, DecodeHintType.CHARACTER_SET to "utf-8")
            ).text
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 个人名片二维码：.../u/<openId>；其它为群二维码，末段为群二维码key
     */
    fun onScanResult(result: String?) {
        if (result.isNullOrEmpty()) {
            showToastMsg("未识别到二维码")
            return
        }
        val openId = result.trimEnd('/').substringAfterLast("/")
        if (result.contains("/u/")) {
            showDialog()
            userInfoViewModel.getSearchUserByScan(openId)
        } else {
            ConfirmAddGroupActivity.actionStart(this, openId)
            finish()
        }
    }
}
