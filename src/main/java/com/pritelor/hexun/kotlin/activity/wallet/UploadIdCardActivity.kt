/*
 * Lets the user pick an image for each side of an ID card by camera or album, previews it, and
 * uploads both as one multipart request before opening a returned web page. initView wires every
 * click handler. The front-side chooser writes its path and MIME type into the card fields. The
 * upload button reads those fields and calls postUploadCard only when both paths are non-empty. On
 * a 2000 response code postUploadCard chains into getSignUrl, which starts CommonWebActivity with
 * the returned data as its "url" extra and then finishes this screen.
 */
package com.pritelor.hexun.kotlin.activity.wallet

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.HttpNoData
import com.pritelor.hexun.bean.HttpWithData
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.pritelor.hexun.utils.http.BaseObserver
import com.pritelor.hexun.utils.http.RetrofitClient
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.bean.selectconfig.CropConfig
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import java.io.File

class UploadIdCardActivity : BaseWithSupportBarActivity() {

    /**
     * Local path and MIME type of the chosen front image. The upload button treats an empty path
     * as no image. The type starts as image/png, but each successful pick replaces it with the
     * picker item's own mimeType.
     */
    var cardPathFace = ""
    var cardTypeFace = "image/png"
    /**
     * Same pair for the other side. cardPathLogo is read by every readiness check here and by
     * postUploadCard, and its delete handler resets both values to empty strings.
     */
    var cardPathLogo = ""
    var cardTypeLogo = "image/png"

    /**
     * Built once in initView, so it is null before that and the safe calls do nothing. Both
     * request methods share this single instance.
     */
    private var loadingPopup: BasePopupView? = null

    override fun setRes() {
        res = R.layout.activity_wallet_uploadcard
    }

    override fun initView() {
        tv_bar_title.text = "上传身份证"
        // Can be dismissed by an outside tap or by back, so the user may hide it while a request
        // is still running.
        loadingPopup = XPopup.Builder(this)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asLoading("正在加载中")
        // Held here because inside the anonymous OnImagePickCompleteListener object below, this
        // refers to the listener and not the activity.
        val activity = this
        // Front-side chooser. Dialog index 0 is the first string (take a photo) and 1 is the
        // second (album), matching the when branches below.
        findViewById<RelativeLayout>(R.id.upload_face).setOnClickListener {
            val strings: MutableList<String> = ArrayList()
            strings.add("拍摄")
            strings.add("从相册选择")
            XPopup.Builder(activity)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(BottomSelectDialog(activity,strings,"请选择上传方式"
                ) { position ->
                    when (position) {
                        // Camera path asks for CAMERA first. A denial only shows a toast and
                        // leaves the current image as it was.
                        0 -> {
                            val rxPermissions = RxPermissions(activity)
                            rxPermissions.request(
                                Manifest.permission.CAMERA
                            ).subscribe { granted ->
                                if (!granted) {
                                    showToastMsg("需要拍照权限哦")
                                } else {
                                    // Rectangular crop, since setCircle(false). The result's
                                    // cropUrl becomes the path kept for upload.
                                    val cropConfig = CropConfig()
                                    cropConfig.setCircle(false)
                                    val mImagePicker = WXImgPickerPresenter()
                                    ImagePicker.takePhotoAndCrop(
                                        activity,
                                        mImagePicker,
                                        cropConfig
                                    ) { itemList ->
                                        if (itemList != null && itemList.size > 0) {
                                            if (itemList[0] == null) {
                                                return@takePhotoAndCrop
                                            }
                                            cardPathFace = itemList[0].cropUrl
                                            cardTypeFace = itemList[0].mimeType
                                            // The preview loads straight from the local file path.
                                            Glide.with(activity).load(cardPathFace)
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(findViewById<ImageView>(R.id.upload_face_pic))
                                            // Brief overlay: the delete icon is hidden and a tip
                                            // view is shown. After 800 ms the tip hides and the
                                            // delete icon returns. The delayed runnable looks the
                                            // views up again when it fires.
                                            findViewById<ImageView>(R.id.upload_hasgone_delone).setVisibility(View.GONE)
                                            findViewById<View>(R.id.upload_hasgoneone).setVisibility(View.VISIBLE)
                                            findViewById<TextView>(R.id.upload_hasgone_tipone).setVisibility(View.VISIBLE)
                                            findViewById<View>(R.id.upload_hasgoneone).postDelayed(
                                                {
                                                    findViewById<View>(R.id.upload_hasgoneone).setVisibility(View.GONE)
                                                    findViewById<TextView>(R.id.upload_hasgone_tipone).setVisibility(View.GONE)
                                                    findViewById<ImageView>(R.id.upload_hasgone_delone).setVisibility(View.VISIBLE)
                                                }, 800
                                            )
                                            // Only the background changes here. For example, a
                                            // front image with cardPathLogo still empty gives the
                                            // plain bg_loginbtn. The click handler checks both
                                            // paths again before posting.
                                            if (cardPathFace != "" && cardPathLogo != "")
                                                findViewById<TextView>(R.id.upload_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                            else
                                                findViewById<TextView>(R.id.upload_btn).setBackgroundResource(R.drawable.bg_loginbtn)
                                        }
                                    }
                                }
                            }
                        }
                        // Album path asks for WRITE_EXTERNAL_STORAGE before opening the picker.
                        1 -> {
                            val rxPermissions = RxPermissions(activity)
                            rxPermissions.request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).subscribe { granted ->
                                if (!granted) {
                                    showToastMsg("需要读写手机存储权限哦")
                                } else {
                                    // Opens a picker limited to image MIME types, with four
                                    // columns and no camera tile. The mode value is passed
                                    // straight to the picker.
                                    var picker = ImagePicker.withMulti(WXImgPickerPresenter())//指定presenter
                                        .mimeTypes(MimeType.ofImage())
                                        .setColumnCount(4)////显示列数
                                        .showCamera(false)////显示拍照
                                        .setSelectMode(0)////单选还是多选
                                    picker.crop(activity,object : OnImagePickCompleteListener{
                                        override fun onImagePickComplete(itemList: ArrayList<ImageItem>?) {
                                            // Null or empty results fall through the first two
                                            // empty branches, so the previous selection stays.
                                            if (itemList == null || itemList.size <= 0) {
                                            }else if (itemList[0] == null) {
                                            } else {
                                                // For a GIF the original path is kept instead of
                                                // cropUrl, so a GIF is sent as its original file.
                                                // Every other type uses the cropped file.
                                                if(itemList[0].mimeType == "image/gif"){
                                                    cardPathFace = itemList[0].path
                                                }else{
                                                    cardPathFace = itemList[0].cropUrl
                                                }

                                                // The type comes from the item in both cases, so a
                                                // GIF part is sent as image/gif.
                                                cardTypeFace = itemList[0].mimeType
                                                Glide.with(activity).load(cardPathFace)
                                                    .skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(findViewById<ImageView>(R.id.upload_face_pic))
                                                findViewById<ImageView>(R.id.upload_hasgone_delone).setVisibility(
                                                    View.GONE)
                                                findViewById<View>(R.id.upload_hasgoneone).setVisibility(
                                                    View.VISIBLE)
                                                findViewById<TextView>(R.id.upload_hasgone_tipone).setVisibility(
                                                    View.VISIBLE)
                                                findViewById<View>(R.id.upload_hasgoneone).postDelayed(
                                                    {
                                                        findViewById<View>(R.id.upload_hasgoneone).setVisibility(View.GONE)
                                                        findViewById<TextView>(R.id.upload_hasgone_tipone).setVisibility(
                                                            View.GONE)
                                                        findViewById<ImageView>(R.id.upload_hasgone_delone).setVisibility(
                                                            View.VISIBLE)
                                                    }, 800
                                                )
                                                if (cardPathFace != "" && cardPathLogo != "") findViewById<TextView>(R.id.upload_btn).setBackgroundResource(
                                                    R.drawable.bg_loginbtn_highlight
                                                ) else findViewById<TextView>(R.id.upload_btn).setBackgroundResource(
                                                    R.drawable.bg_loginbtn)
                                            }
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
                ).show()
        }
        // Chooser for the other side, with the same two options. Here the permission results are
        // handed to IdCardEmblemCameraPermission and IdCardEmblemAlbumPermission, each built with
        // this activity.
        findViewById<RelativeLayout>(R.id.upload_logo).setOnClickListener {
            val strings: MutableList<String> = ArrayList()
            strings.add("拍摄")
            strings.add("从相册选择")
            XPopup.Builder(activity)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(BottomSelectDialog(activity,strings,"请选择上传方式",
                        BottomSelectDialog.SelectCallBack { position ->
                    when (position) {
                        0 -> {
                            val rxPermissions = RxPermissions(activity)
                            rxPermissions.request(
                                Manifest.permission.CAMERA
                            ).subscribe(IdCardEmblemCameraPermission(activity))
                        }
                        1 -> {
                            val rxPermissions = RxPermissions(activity)
                            rxPermissions.request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ).subscribe(IdCardEmblemAlbumPermission(activity))
                        }
                    }
                }
                        ))
                        .show()
        }

        // Gate for the upload. With both paths non-empty it highlights the button and posts.
        // Otherwise it only sets the plain background and sends nothing.
        findViewById<TextView>(R.id.upload_btn).setOnClickListener {
            if (cardPathFace != "" && cardPathLogo != ""){
                findViewById<TextView>(R.id.upload_btn).setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                postUploadCard()
            }else {
                findViewById<TextView>(R.id.upload_btn).setBackgroundResource(R.drawable.bg_loginbtn)
            }
        }
        // Clears the front selection and restores the placeholder image and plain button. The type
        // is refilled by the next pick, and the button will not post until a path is set again.
        findViewById<ImageView>(R.id.upload_hasgone_delone).setOnClickListener {
            cardPathFace = ""
            cardTypeFace = ""
            findViewById<View>(R.id.upload_hasgoneone).setVisibility(View.GONE)
            findViewById<TextView>(R.id.upload_hasgone_tipone).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.upload_hasgone_delone).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.upload_face_pic).setImageResource(R.mipmap.pic_idcard_face)

            findViewById<TextView>(R.id.upload_btn).setBackgroundResource(R.drawable.bg_loginbtn)
        }

        // Same reset for the other side, restoring its placeholder image and hiding its overlay
        // views.
        findViewById<ImageView>(R.id.upload_hasgone_deltwo).setOnClickListener {
            cardPathLogo = ""
            cardTypeLogo = ""
            findViewById<View>(R.id.upload_hasgonetwo).setVisibility(View.GONE)
            findViewById<TextView>(R.id.upload_hasgone_tiptwo).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.upload_hasgone_deltwo).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.upload_logo_pic).setImageResource(R.mipmap.pic_idcard_emblem)

            findViewById<TextView>(R.id.upload_btn).setBackgroundResource(R.drawable.bg_loginbtn)
        }
    }

    override fun initData() {
    }


    /**
     * Builds one multipart part per file that exists on disk. A path whose file is missing is
     * skipped, and the request is still sent with whatever parts remain.
     */
    private fun postUploadCard() {
        loadingPopup?.show()

        // Keys are the part names. Values carry the file contents with the stored MIME type.
        // toMediaTypeOrNull yields null for a malformed type string, which leaves that body
        // without a content type.
        var mRequestBodyMap: MutableMap<String, RequestBody> = HashMap()


        var filecard = File(cardPathFace)
        if (filecard.exists()) {
            var fileReqBody1 = RequestBody.create(cardTypeFace.toMediaTypeOrNull(), filecard)
            // The key closes the quoted part name and appends a filename attribute. Written as a
            // multipart part name it reads firstSide with filename set to the file's own name,
            // e.g. firstSide"; filename="a.jpg.
            mRequestBodyMap["firstSide\"; filename=\"" + filecard.name] = fileReqBody1
        }
        var filelogo = File(cardPathLogo)
        if (filelogo.exists()) {
            var fileReqBody2 = RequestBody.create(cardTypeLogo.toMediaTypeOrNull(), filelogo)
            // Same pattern under secondSide for the other image.
            mRequestBodyMap["secondSide\"; filename=\"" + filelogo.name] = fileReqBody2
        }
        // The request runs on the io scheduler. Results arrive on the main thread, so the
        // callbacks can touch views and start activities.
        RetrofitClient.api()
            .postUploadIdCard(mRequestBodyMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpNoData>() {

                override fun onSuccess(data: HttpNoData) {
                    loadingPopup?.dismiss()
                    // Only code 2000 moves on to getSignUrl. Any other code shows the server
                    // message and stays on this screen, so the user can press upload again.
                    if (2000 == data.code) {
                        getSignUrl()
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    showToastMsg(errorMessage)
                }
            })
    }

    /**
     * Second step after a 2000 upload response. It shows the popup again because postUploadCard
     * dismissed it just before calling here.
     */
    fun getSignUrl() {
        loadingPopup?.show()
        RetrofitClient.api()
            .getSingUrl("")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<HttpWithData<String>>() {
                override fun onSuccess(data: HttpWithData<String>) {
                    loadingPopup?.dismiss()
                    // On 2000 the data string is passed as the url extra to CommonWebActivity.
                    // finish then removes this screen, so going back from the web page does not
                    // return here.
                    if (data.code == 2000) {
                        var intent = Intent(this@UploadIdCardActivity,CommonWebActivity::class.java)
                        intent.putExtra("url",data.data)
                        startActivity(intent)
                        finish()
                    } else {
                        showToastMsg(data.msg)
                    }
                }

                // Errors here use a long Toast shown with AppManager.currentActivity() as the
                // context, unlike showToastMsg used elsewhere in this class.
                override fun onError(errorCode: Int, errorMessage: String) {
                    loadingPopup?.dismiss()
                    Toast.makeText(AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show()
                }

            })
    }

    private fun postSetPwd() {
    }
}
