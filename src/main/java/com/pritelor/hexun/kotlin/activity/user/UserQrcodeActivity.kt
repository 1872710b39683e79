/*
 * Shows the user's QR code card: the avatar, name and number come from MMKV, and the QR image is
 * either the cached file stored under "last_qrcode" or one generated from the server's qrCodePath.
 * initView registers for EventBus and wires the UserInfoViewModel observers and click handlers.
 * initData then shows a loading dialog and requests user info, and that observer calls
 * productQrCode. productQrCode renders the bitmap off the main thread, shows it, and saves it to a
 * file whose name goes back into "last_qrcode" so Glide can load it later. The "addfri_qrcode"
 * flag decides whether a cover hides the code and dims save and share.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshUserInfo
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.DrawLongPicUtil.DrawLongPictureUtil
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import com.uuzuche.lib_zxing.activity.CodeUtils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserQrcodeActivity : BaseActivity() {
    /**
     * Set to 1 whenever a QR image has been shown, either by Glide or by productQrCode; nothing
     * here sets it back to 0.
     */
    var isReadyQrShow = 0
    var drawLongPictureUtil: DrawLongPictureUtil? = null
    /**
     * Holds the most recently generated QR bitmap; it is written only on the UI thread inside
     * productQrCode.
     */
    var qrCodeBitmap: Bitmap? = null
    lateinit var userInfoViewModel: UserInfoViewModel

    override fun setRes() {
        res = R.layout.activity_user_qrcode
    }

    /**
     * Runs on the main thread. An empty userName is ignored, so the label keeps the number read
     * from MMKV in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshUserInfo: RefreshUserInfo) {
        if (refreshUserInfo.userName != "") {
            findViewById<TextView>(R.id.userqrocde_number).text = "何讯号：" + refreshUserInfo.userName
        }
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mImmersionBar?.transparentStatusBar()?.init()
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Every emission first hides the loading dialog shown in initData. A null result is
        // ignored, and only code 2000 with non-null data stores the path and regenerates the QR
        // image; otherwise the server message is shown.
        userInfoViewModel.mineUserInfo.observe(this, androidx.lifecycle.Observer {
            hideDialog()
            if (it != null) {
                if (it.code == 2000) {
                    if (it.data != null) {
                        MMKV.defaultMMKV()?.encode("user_qrcode", it.data!!.qrCodePath)
                        productQrCode(it.data!!.qrCodePath)
                    } else {
                        showToastMsg(it.msg)
                    }
                } else {
                    showToastMsg(it.msg)
                }
            }
        })
        // On code 2000, data is cast to String and used as the new QR content; data of any other
        // type would throw ClassCastException.
        userInfoViewModel.changeQrcode.observe(this, androidx.lifecycle.Observer {
            hideDialog()
            if (it.code == 2000) {
                productQrCode(it.data as String)
            } else {
                showToastMsg(it.msg)
            }
        })
        // On code 2000, data.type selects the MMKV key that stores res: 0 phone, 1 username, 2
        // qrcode, 3 profile. Only type 2 also removes the cover and restores full opacity. Any
        // other type stores nothing but still shows the success toast.
        userInfoViewModel.addFriCalLBack.observe(this, androidx.lifecycle.Observer {
            hideDialog()
            if (it.code == 2000) {
                if (it.data!!.type == 0) {
                    MMKV.defaultMMKV().encode("addfri_phone", it.data!!.res)
                } else if (it.data!!.type == 1) {
                    MMKV.defaultMMKV().encode("addfri_username", it.data!!.res)
                } else if (it.data!!.type == 2) {
                    MMKV.defaultMMKV().encode("addfri_qrcode", it.data!!.res)
                    findViewById<RelativeLayout>(R.id.userqrcode_cover).visibility = View.GONE
                    findViewById<TextView>(R.id.userqecode_save).alpha = 1.0f
                    findViewById<TextView>(R.id.userqecode_share).alpha = 1.0f
                } else if (it.data!!.type == 3) {
                    MMKV.defaultMMKV().encode("addfri_profile", it.data!!.res)
                }
                showToastMsg("开启成功")
            } else {
                showToastMsg(it.msg)
            }
        })
        // Both caches are on, so the avatar normally comes from cache; RoundedCorners takes a
        // radius of 28 pixels.
        Glide.with(this).load(MMKV.defaultMMKV().decodeString("user_avatar", ""))
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(28))).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(R.id.userqrocde_avatar))
        findViewById<TextView>(R.id.userqrocde_name).text = MMKV.defaultMMKV().decodeString("user_name", "")
        findViewById<TextView>(R.id.userqrocde_number).text = "何讯号：" + MMKV.defaultMMKV().decodeString("user_number", "")

        // Loads the cached QR file only when a file name exists, so a first visit waits for
        // productQrCode instead.
        if (MMKV.defaultMMKV().decodeString("last_qrcode", "") != "") {

            Glide.with(this).load(MMKV.defaultMMKV().decodeString("last_qrcode", "")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).listener(object : RequestListener<Drawable> {
                // Returning false lets Glide run its default failure handling on the target.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    // A missing key defaults to 1, which leaves the code uncovered. Any other
                    // stored value shows the cover and sets save and share to 0.2 alpha. Returning
                    // false lets Glide still place the drawable into the ImageView.
                    if (MMKV.defaultMMKV().decodeInt("addfri_qrcode", 1) == 1) {
                        findViewById<RelativeLayout>(R.id.userqrcode_cover).visibility = View.GONE
                        findViewById<TextView>(R.id.userqecode_save).alpha = 1.0f
                        findViewById<TextView>(R.id.userqecode_share).alpha = 1.0f

                    } else {
                        findViewById<RelativeLayout>(R.id.userqrcode_cover).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.userqecode_save).alpha = 0.2f
                        findViewById<TextView>(R.id.userqecode_share).alpha = 0.2f
                    }
                    isReadyQrShow = 1
                    return false
                }
            }).into(findViewById<ImageView>(R.id.userqrocde_path))
        }

        findViewById<RelativeLayout>(R.id.userqrocde_back).setOnClickListener { finish() }
        // The menu has one entry, so position 0 is the only choice acted on; it opens a
        // confirmation dialog whose confirm handling is given to ResetQrcodeCallBack.
        findViewById<RelativeLayout>(R.id.userqrocde_more).setOnClickListener {
            val listData = mutableListOf<String>()
            listData.add("重置二维码")
            XPopup.Builder(this).hasShadowBg(true).moveUpToKeyboard(false).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                    .asCustom(BottomSelectDialog(this, listData, "") { possition ->
                        if (possition == 0) {
                            XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true).dismissOnTouchOutside(true)
                                    .asCustom(CommonSecondSureDialog(this, "确定重置二维码？", "重置将更新现有二维码名片，以前的二维码名片都会失效", "取消", "确定", "#004CFF", ResetQrcodeCallBack(this))).show()
                        }
                    }).show()
        }
        // Requests setting 2 to 1; when it succeeds, the addFriCalLBack observer's type 2 branch
        // removes the cover.
        findViewById<TextView>(R.id.userqrcode_repeatbtn).setOnClickListener {
            userInfoViewModel.updateAddFriWaySet(2, 1)
        }

    }

    /**
     * showDialog is paired with the hideDialog calls in the observers, which run when the user
     * info response arrives.
     */
    override fun initData() {
        showDialog()
        userInfoViewModel.getUserInfo()
        findViewById<TextView>(R.id.userqecode_save).setOnClickListener {
            // Save and share both run only after the storage permission request; the result goes
            // to the subscriber objects built with this activity.
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(SaveQrcodePermission(this))
        }
        findViewById<TextView>(R.id.userqecode_share).setOnClickListener {
            RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(ShareQrcodePermission(this))
        }
    }

    /**
     * Bitmap generation and the file write run on a plain worker thread; only the view update is
     * posted back to the UI thread.
     */
    private fun productQrCode(url: String) {
        Thread(Runnable {
            // The size is 246 dp converted to pixels: at density 3.0, 246 × 3 + 0.5 = 738.5, which
            // truncates to 738 px square.
            val bmp = CodeUtils.createImage(url, dp2px(this, 246.0f), dp2px(this, 246.0f), null)
            runOnUiThread {
                qrCodeBitmap = bmp
                findViewById<ImageView>(R.id.userqrocde_path).setImageBitmap(bmp)
                isReadyQrShow = 1
            }
            // Runs on the worker thread after the UI update is posted. An empty name means nothing
            // was saved, so the previous "last_qrcode" entry is kept.
            var fileName = CommonUtils.saveImage(bmp)
            if (fileName != "") {
                MMKV.defaultMMKV()?.encode("last_qrcode", fileName)
            }

        }).start()
    }


    /**
     * Blocking HTTP GET that returns the decoded image, and it must not be called on the main
     * thread. It returns null on any exception and also on a non-200 response, which is only
     * logged. The read timeout is 2000 ms and the body is copied in 8 KB chunks before decoding.
     * decodeByteArray gives null if the bytes are not an image. Both streams are closed in finally
     * whatever the outcome.
     */
    fun getBitmap(imgUrl: String?): Bitmap? {

        var bitmap: Bitmap? = null
        //加载进来的图片赋值给inputStream
        var inputStream: InputStream? = null
        var outSputStream: ByteArrayOutputStream? = null
        try {
            val url = URL(imgUrl)
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.readTimeout = 2000
            conn.connect()

            if (conn.responseCode == 200) {
                inputStream = conn.inputStream

                outSputStream = ByteArrayOutputStream()

                val buffer = ByteArray(1024 * 8)
                var length: Int = inputStream.read(buffer)
                while (length != -1) {
                    outSputStream.write(buffer, 0, length)
                    length = inputStream.read(buffer)
                }

                val data = outSputStream.toByteArray()

                bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            } else {
                Log.e("33", "网络连接失败----" + conn.responseCode)
            }
        } catch (e: Exception) {
            return null
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                outSputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return bitmap

    }

    /**
     * Crops to a circle whose diameter is the source width. It paints an opaque disc, then uses
     * SRC_IN so source pixels survive only where the disc was drawn. With a 200×300 source, the
     * target is 200×200 and rows below 200 are dropped. A null source or any exception gives null.
     */
    fun circleBitmap(source: Bitmap?): Bitmap? {

        return try {
            if (source == null) {
                return null
            }
            val size = source.width
            val target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(target)
            val paint = Paint()
            paint.isAntiAlias = true
            canvas!!.drawCircle((size / 2).toFloat(), (size / 2).toFloat(), (size / 2).toFloat(), paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(source, 0f, 0f, paint)
            target
        } catch (e: java.lang.Exception) {
            null
        }

    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for positive values, e.g. 10 dp at
     * density 1.5 gives 15.5, which becomes 15.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Reloads the cached QR file each time the screen resumes, so a file written by productQrCode
     * while the screen was away appears on return. On a first start with a cached file, this load
     * runs alongside the one in initView. The listener applies the same "addfri_qrcode" cover
     * rule.
     */
    override fun onResume() {
        super.onResume()
        Glide.with(this).load(MMKV.defaultMMKV().decodeString("last_qrcode", "")).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                if (MMKV.defaultMMKV().decodeInt("addfri_qrcode", 1) == 1) {
                    findViewById<RelativeLayout>(R.id.userqrcode_cover).visibility = View.GONE
                    findViewById<TextView>(R.id.userqecode_save).alpha = 1.0f
                    findViewById<TextView>(R.id.userqecode_share).alpha = 1.0f

                } else {
                    findViewById<RelativeLayout>(R.id.userqrcode_cover).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.userqecode_save).alpha = 0.2f
                    findViewById<TextView>(R.id.userqecode_share).alpha = 0.2f
                }
                isReadyQrShow = 1
                return false
            }
        }).into(findViewById<ImageView>(R.id.userqrocde_path))
    }

    /**
     * Balances the registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
