/*
 * Finishes sign-up by collecting a nickname and an optional avatar and sending them through
 * LogRegViewModel, together with the stored area, the stored phone and a password from the intent.
 * On success it saves the returned account fields, logs into the chat SDK and opens MainActivity.
 * initView wires all of it: it observes the view model result, asks for storage permission once at
 * start, and lets either avatar view open a square-crop picker. avatarPath and avatarType are
 * shared state. The picker or the logo fallback writes them, and the finish button reads them when
 * it submits. Nickname edits only restyle the button through justifyInfoIsPerfect.
 */
package com.pritelor.hexun.kotlin.activity

import android.Manifest
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.java.activity.MainActivity
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.pritelor.hexun.utils.ClickUtils.ClickUtil
import com.pritelor.hexun.utils.MyLog
import com.pritelor.hexun.utils.tim.DemoLog
import com.pritelor.hexun.utils.tim.UserInfo
import com.pritelor.hexun.viewmodel.LogRegViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener

import kotlinx.android.synthetic.main.activity_perfect.*

class PerfectActivity:BaseWithSupportBarActivity() {
    // Holds the local path of the chosen avatar. It stays empty until a pick completes, and every
    // permission-denied branch clears it again while showing the bundled logo.
    var avatarPath=""
    // Holds the MIME type sent with avatarPath. The denied branches set it to image/jpeg; a
    // completed pick sets it to the picked item's type.
    var avatarType=""

    private lateinit var logRegViewModel: LogRegViewModel
    override fun setRes() {
        res = R.layout.activity_perfect
    }

    override fun initData() {

    }

    override fun initView(){
        tv_bar_title.text="完善资料"
        ScreenUtil.buttonBeyondKeyboardLayoutByRec(this,findViewById(R.id.canmove_container), finish_btn);
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // and its LiveData survive configuration changes.
        logRegViewModel = ViewModelProviders.of(this).get(LogRegViewModel::class.java)
        // LiveData delivers this result on the main thread, so hideDialog can close the dialog
        // opened at submit without a thread switch.
        logRegViewModel.getPerfectCallBack().observe(this, Observer { t ->
            hideDialog()
            // Only code 2000 takes the success path. Any other code just shows t.msg and leaves
            // the form as it was, so the user can submit again.
            if(t.code==2000){
                // The safe calls skip each write silently if defaultMMKV() returns null.
                MMKV.defaultMMKV()?.encode("signtoken",t.data.token)
                MMKV.defaultMMKV()?.encode("user_id",t.data.userId)
                MMKV.defaultMMKV()?.encode("user_avatar",t.data.avatar)
                MMKV.defaultMMKV()?.encode("user_name",t.data.nickName)
                MMKV.defaultMMKV()?.encode("user_number",t.data.username)
                MMKV.defaultMMKV()?.encode("user_sign",t.data.userSig)
                MMKV.defaultMMKV()?.encode("user_qrcode",t.data.qrCodePath)
                showToastMsg("注册成功")
                // UserInfo keeps userId as a string, so the numeric id from the response is
                // converted here.
                UserInfo.getInstance().userId = t.data.userId.toString()
                UserInfo.getInstance().userSig = t.data.userSig
                // The chat login id is the server userId with the prefix hx_. For example, userId
                // 42 logs in as hx_42, using the userSig from the same response.
                TUIKit.login("hx_" + t.data.userId, t.data.userSig, object : IUIKitCallBack {
                    override fun onError(module: String, code: Int, desc: String) {
                        // The SDK callback may run off the main thread, so the dialog and toast
                        // are posted through runOnUiThread. The log call stays outside that block.
                        runOnUiThread {
                            hideDialog()
                            ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + code + ", errInfo = " + desc)
                        }
                        DemoLog.i("hexun", "imLogin errorCode = $code, errorInfo = $desc")
                    }

                    override fun onSuccess(data: Any?) {
                        runOnUiThread { hideDialog() }
                        AppContext.getInstance().freeUserId
                        UserInfo.getInstance().isAutoLogin = true
                        // Calls AppManager.finishAllActivity() first and then starts MainActivity
                        // with isLogReg set to 1, which MainActivity can read to tell this entry
                        // path apart.
                        AppManager.finishAllActivity()
                        val intent = Intent(this@PerfectActivity, MainActivity::class.java)
                        intent.putExtra("isLogReg", 1)
                        startActivity(intent)
                    }

                })
            }else{
                showToastMsg(t.msg)
            }
        })
        // requestEach emits one Permission result. A grant does nothing here. Both denial
        // branches, with or without "never ask again", apply the same fallback: the avatar becomes
        // the app logo, with type image/jpeg and an empty path.
        RxPermissions(this)
            .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe {
                if (it.granted) {
                    // 用户已经同意该权限
                } else if (it.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框

                    avatarType = "image/jpeg"
                    avatarPath = ""
                    selectavatar_def.visibility = View.GONE
                    // RoundedCorners(48) rounds the center-cropped logo with a 48-pixel radius.
                    // skipMemoryCache(false) keeps the memory cache on, and DiskCacheStrategy.ALL
                    // caches both the source and the transformed result.
                    Glide.with(this).load(R.mipmap.ic_logo)
                        .apply(
                            RequestOptions().transforms(
                                CenterCrop(),
                                RoundedCorners(48)
                            )
                        ).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(perfect_avatar)
                    perfect_avatar.visibility = View.VISIBLE

                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』
                    avatarType = "image/jpeg"
                    avatarPath = ""
                    selectavatar_def.visibility = View.GONE
                    Glide.with(this).load(R.mipmap.ic_logo)
                        .apply(
                            RequestOptions().transforms(
                                CenterCrop(),
                                RoundedCorners(48)
                            )
                        ).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(perfect_avatar)
                    perfect_avatar.visibility = View.VISIBLE
                }
            }
        // Each tap asks for the permission again. request emits true only when it is granted, and
        // only then does the picker open.
        perfect_avatar.setOnClickListener {

            RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {// 用户已经同意该权限
                        // The picker crops to a 1:1 ratio and shows a camera entry plus four
                        // columns of images only.
                        ImagePicker
                            .withMulti(WXImgPickerPresenter())
                            .mimeTypes(MimeType.ofImage()) // 设置需要选择的视频/图片
                            .setColumnCount(4) //设置列数
                            .showCamera(true) //是否显示相机
                            .setSelectMode(0) //设置选择模式，多选和单选
                            .setCropRatio(1, 1)
                            .crop(this, OnImagePickCompleteListener { items ->
                                if (items.size > 0) {
                                    // GIF picks keep the original file path. Every other type uses
                                    // the crop output cropUrl. Only the first item is used, and an
                                    // empty result changes nothing.
                                    if (items[0].mimeType == "image/gif")
                                        avatarPath = items[0].path
                                    else
                                        avatarPath = items[0].cropUrl
                                    avatarType = items[0].mimeType
                                    selectavatar_def.visibility = View.GONE
                                    // Loads the chosen file, hides the placeholder view
                                    // selectavatar_def and shows perfect_avatar in its place, so
                                    // later taps land on perfect_avatar.
                                    Glide.with(this).load(avatarPath)
                                        .apply(
                                            RequestOptions().transforms(
                                                CenterCrop(),
                                                RoundedCorners(48)
                                            )
                                        ).skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(perfect_avatar)
                                    perfect_avatar.visibility = View.VISIBLE
                                }
                            })
                    } else {
                        // 用户拒绝了该权限
                        avatarType = "image/jpeg"
                        avatarPath = ""
                        selectavatar_def.visibility = View.GONE
                        Glide.with(this).load(R.mipmap.ic_logo)
                            .apply(
                                RequestOptions().transforms(
                                    CenterCrop(),
                                    RoundedCorners(48)
                                )
                            ).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(perfect_avatar)
                        perfect_avatar.visibility = View.VISIBLE
                    }
                }
        }
        // Same flow as the perfect_avatar handler, for the placeholder that is visible before any
        // avatar is set.
        selectavatar_def.setOnClickListener {
            RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {// 用户已经同意该权限
                        ImagePicker
                            .withMulti(WXImgPickerPresenter())
                            .mimeTypes(MimeType.ofImage()) // 设置需要选择的视频/图片
                            .setColumnCount(4) //设置列数
                            .showCamera(true) //是否显示相机
                            .setSelectMode(0) //设置选择模式，多选和单选
                            .setCropRatio(1, 1)
                            .crop(this, OnImagePickCompleteListener { items ->
                                if (items.size > 0) {
                                    if (items[0].mimeType == "image/gif")
                                        avatarPath = items[0].path
                                    else
                                        avatarPath = items[0].cropUrl
                                    avatarType = items[0].mimeType
                                    selectavatar_def.visibility = View.GONE
                                    Glide.with(this).load(avatarPath)
                                        .apply(
                                            RequestOptions().transforms(
                                                CenterCrop(),
                                                RoundedCorners(48)
                                            )
                                        ).skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(perfect_avatar)
                                    perfect_avatar.visibility = View.VISIBLE
                                }
                            })
                    }else{
                        avatarType = "image/jpeg"
                        avatarPath = ""
                        selectavatar_def.visibility = View.GONE
                        Glide.with(this).load(R.mipmap.ic_logo)
                            .apply(
                                RequestOptions().transforms(
                                    CenterCrop(),
                                    RoundedCorners(48)
                                )
                            ).skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(perfect_avatar)
                        perfect_avatar.visibility = View.VISIBLE
                    }
                }

        }
        nickname_input.addTextChangedListener(EdtListener())
        finish_btn.setOnClickListener {

            // Only when singleClick returns true is the form checked and sent; otherwise the click
            // is just logged.
            if(ClickUtil.singleClick(it)) {
                // A blank or all-space nickname does nothing and shows no message. The untrimmed
                // text is what gets sent, and the 12-character limit used for button styling is
                // not enforced here.
                if (  nickname_input.text.toString().trim() != "" ) {
                    showDialog()
                    // Area and phone come from MMKV and default to empty. The password comes from
                    // the user_pwd extra, or is empty if missing. The avatar fields are sent as
                    // they are, even when empty.
                    logRegViewModel.perfectinfo(
                        MMKV.defaultMMKV().decodeString("user_area", ""),
                        MMKV.defaultMMKV().decodeString("userphone", ""),
                        nickname_input.text.toString(),
                        avatarPath, avatarType, intent.getStringExtra("user_pwd") ?: ""
                    )
                }
            }else{
                MyLog.print("Perfect finishbtn click")
            }
        }
    }

    // Declared inner so it can reach the activity's views. Only afterTextChanged does anything,
    // after every edit.
    inner class EdtListener : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            justifyInfoIsPerfect()
        }
    }

    //判断是否完善了注册信息
    private fun justifyInfoIsPerfect() {

        // Highlights the button only when the trimmed text is non-empty and the raw length, spaces
        // included, is at most 12. For example, "  abc" (length 5) highlights, and a 13-character
        // name reverts to bg_loginbtn.
        if (  nickname_input.getText().toString().trim() != ""  &&  nickname_input.getText().toString().length<=12 ) {
            finish_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
        } else {
            finish_btn.setBackgroundResource(R.drawable.bg_loginbtn)
        }
    }


}
