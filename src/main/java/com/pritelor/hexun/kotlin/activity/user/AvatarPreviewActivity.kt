/*
 * Shows the avatar passed in the launching intent and lets the user replace it, either by taking a
 * photo or by picking an image from the gallery, with cropping in both cases. Each chosen image
 * goes to UserInfoViewModel.postEditAvatar as a path plus a mime type, after showDialog. The
 * observer registered in initView then hides the dialog. When the response code is 2000 with
 * non-empty data, it broadcasts a RefreshUserInfo event, stores the returned value in MMKV under
 * "user_avatar", reloads the thumbnail and finishes. onActivityResult also uploads the capture
 * file at path when request 300 returns RESULT_OK.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshUserInfo
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.selectconfig.CropConfig
import kotlinx.android.synthetic.main.activity_avatat_preview.*
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.ArrayList

class AvatarPreviewActivity : BaseActivity() {


    /**
     * Capture file location built in initView and uploaded by onActivityResult; it stays empty if
     * neither cache directory is available.
     */
    private var path = ""
    private lateinit var userInfoViewModel: UserInfoViewModel;
    /**
     * Path and mime type of the last gallery pick, overwritten just before each gallery upload;
     * the defaults only matter until the first pick.
     */
    var avatarPath = ""
    var avatarType = "image/png"
    override fun setRes() {
        res = R.layout.activity_avatat_preview
    }

    override fun initView() {
        // Paints the status bar black and pushes the title bar below it so the two do not overlap.
        mImmersionBar?.statusBarColor(android.R.color.black)?.titleBarMarginTop(avatar_titlebar)?.init()
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)

        // The external cache is preferred over the internal one, e.g.
        // "<externalCache>/capture.png".
        if (externalCacheDir != null){
            path = externalCacheDir?.absolutePath + File.separator + "capture.png"
        } else if (cacheDir != null){
            path = cacheDir?.absolutePath + File.separator + "capture.png"
        }
        // Registered once, before any menu action can start an upload, so every postEditAvatar
        // response from any of the three upload paths ends up here.
        userInfoViewModel.getEditAvatar().observe(this,  Observer {
            hideDialog()
            // Only code 2000 takes the success branch; any other code just shows the server's msg
            // and leaves the screen open.
            if (it.code == 2000) {
                showToastMsg("修改头像成功")
                // With null or empty data the toast still shows, but nothing is broadcast, stored
                // or closed.
                it.data?.let { s->
                    if (s.isNotEmpty()) {
                        val info = RefreshUserInfo()
                        info.avatar = it.data
                        EventBus.getDefault().post(info)
                        val mmkv = MMKV.defaultMMKV()
                        // The same value sent in the event is saved, so later reads of
                        // "user_avatar" match what listeners received.
                        mmkv?.encode("user_avatar", it.data)
                        Glide.with(this).load(it.data).into(avatar_preview_thumb)
                        finish()
                    }
                }
            } else {
                showToastMsg(it.msg)
            }
        })

        // The initial image comes from the "avatar" extra; the new one is only loaded after a
        // successful upload.
        Glide.with(this).load(intent.getStringExtra("avatar")).into(avatar_preview_thumb)

        avatar_preview_back.setOnClickListener {
            finish()
        }

        avatar_preview_more.setOnClickListener {

            // The list order fixes the index the dialog callback receives: 0 is the first title
            // (camera flow), 1 the second (gallery flow).
            val titles: MutableList<String> = ArrayList()
            titles.add("拍照")
            titles.add("从相册选择")

            XPopup.Builder(this)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(BottomSelectDialog(this, titles, "") {
                    when (it) {
                        0 -> {
                            //权限判断
                            RxPermissions(this).request(WRITE_EXTERNAL_STORAGE)
                                .subscribe { grant ->
                                    if (grant) {
                                        val cropConfig = CropConfig()
                                        // Photos are cropped without a circular mask.
                                        cropConfig.isCircle = false

                                        val imgPickerPresenter = WXImgPickerPresenter()

                                        ImagePicker.takePhotoAndCrop(
                                            this,
                                            imgPickerPresenter,
                                            cropConfig
                                        ) {
                                            // Only the first result is uploaded, always as its
                                            // cropped file and always typed "image/png".
                                            if (it != null && it.size > 0) {
                                                if (it[0] != null) {
                                                    showDialog()
                                                    userInfoViewModel.postEditAvatar(
                                                        it[0].cropUrl,
                                                        "image/png"
                                                    )
                                                }
                                            }
                                        }
                                    } else {
                                        showToastMsg("需要读写手机存储和拍照权限哦")
                                    }
                                }
                        }
                        1 -> {
                            // The picker is built inside the permission subscription, so it only
                            // opens once the permission request has completed.
                            RxPermissions(this).request(WRITE_EXTERNAL_STORAGE)
                                .subscribe { grant ->
                                    val imgPickerPresenter = WXImgPickerPresenter()
                                    ImagePicker.withMulti(imgPickerPresenter) //指定presenter
                                        .mimeTypes(MimeType.ofImage()) //设置要加载的文件类型，可指定单一类型
                                        .setColumnCount(4) //设置列数
                                        .showCamera(false)
                                        .setSelectMode(0)
                                        .setCropRatio(1, 1) //设置裁剪比例
                                        .crop(this) {
                                            if (it.isNotEmpty()) {
                                                // A GIF is uploaded from its original path, any
                                                // other type from its cropped file. Its own mime
                                                // type goes along, e.g. an image/jpeg item sends
                                                // cropUrl with "image/jpeg".
                                                avatarPath = if (it[0].mimeType == "image/gif") {
                                                    it[0].path
                                                } else {
                                                    it[0].cropUrl
                                                }
                                                avatarType =
                                                    it[0].mimeType
                                                showDialog()
                                                userInfoViewModel.postEditAvatar(
                                                    avatarPath,
                                                    avatarType
                                                )
                                            }
                                        }
                                }

                        }
                    }
                }).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code or result code only reach super.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            showDialog()
            userInfoViewModel.postEditAvatar(path, "image/png")
        }
    }



    /**
     * All setup and the first image load happen in initView, so nothing is needed here.
     */
    override fun initData() {
    }
}
