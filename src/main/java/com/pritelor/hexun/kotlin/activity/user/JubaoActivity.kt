/*
 * Collects a report or feedback entry from free text and up to four picked photos, then submits it
 * through UserInfoViewModel. lifePhotos feeds the photo grid and keeps an empty-string entry at
 * its end as the add tile while fewer than four photos are picked. basePhotos holds the picked
 * ImageItems in the same order, so the first basePhotos.size entries of lifePhotos are their
 * paths. selectLifePhoto grows both lists, the child-click handler shrinks them, and the submit
 * button sends basePhotos. A success code from the view model posts FinishJubaoEnterence and
 * closes this screen.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithRightTxtActivity
import com.pritelor.hexun.event.FinishJubaoEnterence
import com.pritelor.hexun.kotlin.adapter.JubaoPicUploadAdapter
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import io.reactivex.functions.Consumer
import net.moyokoo.diooto.Diooto
import net.moyokoo.diooto.config.DiootoConfig
import org.greenrobot.eventbus.EventBus

class JubaoActivity : BaseWithRightTxtActivity() {
    var jubaoPicUploadAdapter: JubaoPicUploadAdapter? = null
    private lateinit var userInfoViewModel: UserInfoViewModel//用户相关
    /**
     * Grid data: picked photo paths followed by a "" add tile, which is dropped once four photos
     * are picked.
     */
    val lifePhotos = mutableListOf<String>()//用于生活照相关
    /**
     * Picked images in the same order as the paths in lifePhotos; its size is the photo count,
     * from 0 to 4.
     */
    val basePhotos = mutableListOf<ImageItem>()//用于生活照相关
    override fun initData() {

    }


    override fun setRes() {
        res = R.layout.activity_jubao
    }

    override fun initView() {
        // fbType defaults to 1 when absent; 1 gives the report title, and any other value gives
        // the feedback title.
        if (intent.getIntExtra("fbType", 1) == 1) {
            tv_bar_title.text = "投诉举报"
        } else {
            tv_bar_title.text = "建议反馈"
        }

        tv_right.text = "提交"

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Runs when postJubao answers. Only code 2000 counts as success, and only then is
        // FinishJubaoEnterence posted, so the reason-picker screen closes along with this one. Any
        // other code keeps the screen open and shows data.msg.
        userInfoViewModel.jubaoCalllBack.observe(this) { data ->
            if (data.code == 2000) {
                if (intent.getIntExtra("fbType", 1) == 1) {
                    showToastMsg("举报成功")
                } else {
                    showToastMsg("反馈成功")
                }
                EventBus.getDefault().post(FinishJubaoEnterence())
                hideDialog()
                finish()
            } else {
                hideDialog()
                showToastMsg(data.msg)
            }
        }

        findViewById<EditText>(R.id.jubao_editcontent).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Shows the current length against 200, e.g. 37 characters gives "37/200".
                findViewById<TextView>(R.id.jubao_contentlen).text = charSequence.toString().length.toString() + "/200"
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        // Seeds the grid with the "" add tile, so an empty form shows one tile that opens the
        // picker.
        lifePhotos.add("")
        jubaoPicUploadAdapter = JubaoPicUploadAdapter(R.layout.item_jubao_uploadpic, lifePhotos)
        findViewById<RecyclerView>(R.id.rv_jubao_photo).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_jubao_photo).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_jubao_photo).adapter = jubaoPicUploadAdapter
        jubaoPicUploadAdapter?.apply {
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rv_jubao_photo))
        }

        // A non-empty item is a picked photo and opens the full-screen viewer at that position;
        // the "" tile opens selectLifePhoto instead.
        jubaoPicUploadAdapter?.setOnItemClickListener { adapter, _, position ->
            val str = adapter.getItem(position) as String
            if (str != "") {
                //预览大图
                val arrPaths = mutableListOf<String>()
                // Only the first basePhotos.size entries are paths, which keeps the trailing add
                // tile out of the viewer's urls.
                for (i in 0 until basePhotos.size) {
                    arrPaths.add(lifePhotos[i])
                }
                val urls: Array<String> = arrPaths.toTypedArray()
                // With four photos the add tile is gone and every grid item is a photo, so all
                // itemCount views are passed. Otherwise the last item is the tile and is skipped,
                // e.g. 2 photos give itemCount 3 and 2 views.
                if (basePhotos.size == 4) {
                    val views = arrayOfNulls<View>(adapter.itemCount)
                    for (i in 0 until adapter.itemCount) {
                        views[i] = adapter.getViewByPosition(findViewById<RecyclerView>(R.id.rv_jubao_photo), i, R.id.jubao_pic)
                    }
                    Diooto(this@JubaoActivity)
                        .urls(urls)
                        .type(DiootoConfig.PHOTO)
                        .immersive(true)
                        .position(position, 0)
                        .views(views)
                        .loadPhotoBeforeShowBigImage { photoView, position -> photoView.displayImage(urls[position]) }.start()

                } else {
                    val views = arrayOfNulls<View>(adapter.itemCount - 1)
                    for (i in 0 until adapter.itemCount - 1) {
                        views[i] = adapter.getViewByPosition(findViewById<RecyclerView>(R.id.rv_jubao_photo), i, R.id.jubao_pic)
                    }
                    Diooto(this@JubaoActivity)
                        .urls(urls)
                        .type(DiootoConfig.PHOTO)
                        .immersive(true)
                        .position(position, 0)
                        .views(views as Array<View>)
                        .loadPhotoBeforeShowBigImage { photoView, position -> photoView.displayImage(urls[position]) }.start()
                }

            } else {
                //添加图片
                selectLifePhoto()
            }
        }

        // A child click on a photo removes it from both lists; the check position <
        // basePhotos.size keeps the add tile from being handled as a photo.
        jubaoPicUploadAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val str = adapter.getItem(position) as String
            if (str != "" && position < basePhotos.size) {
                basePhotos.removeAt(position)
                // Removed by value, so the first entry with this path is the one taken out.
                lifePhotos.remove(str)
                jubaoPicUploadAdapter?.notifyDataSetChanged()
                // With no photos left, the submit text turns grey, matching the state in which
                // submit sends nothing.
                if (basePhotos.size == 0) {
                    tv_right.setTextColor(Color.parseColor("#ffd1d1d1"))
                }
                findViewById<TextView>(R.id.jubao_photonum).text = basePhotos.size.toString() + "/4"
                // A count of 3 means there were 4 photos before this removal, when the add tile
                // had been dropped, so the tile is appended again.
                if (basePhotos.size == 3) {
                    lifePhotos.add("")
                    jubaoPicUploadAdapter?.notifyDataSetChanged()
                }
            }
        }


        // Submits only with at least one photo; with none, the button text stays grey and nothing
        // is sent.
        rl_right_btn.setOnClickListener {
            if (basePhotos.size > 0) {
                tv_right.setTextColor(Color.parseColor("#4A51F0"))
                showDialog()
                // The request goes out only when objId was passed in. The id is stripped of the
                // "hxg_" and "hx_" prefixes, e.g. "hx_35" becomes "35".
                if (intent.getStringExtra("objId") != null) {
                    val strId = intent.getStringExtra("objId")!!
                    userInfoViewModel.postJubao(
                        strId.replace("hxg_", "").replace("hx_", ""),
                        intent.getStringExtra("fbSort"),
                        findViewById<EditText>(R.id.jubao_editcontent).text.toString(),
                        intent.getIntExtra("fbType", 1),
                        intent.getIntExtra("objType", 1),
                        basePhotos
                    )
                }

            } else {
                tv_right.setTextColor(Color.parseColor("#ffd1d1d1"))
            }
        }
    }

    /**
     * 选择生活照图片
     */
    @SuppressLint("CheckResult")
    private fun selectLifePhoto() {
        // Asks for storage write permission first; a refusal only shows a toast, and no picker
        // opens.
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(object : Consumer<Boolean> {
                override fun accept(aBoolean: Boolean) {
                    if (!aBoolean) {
                        showToastMsg("图片选择需要读写手机存储哦，否则无法选择相册图片哦")
                    } else {
                        ImagePicker
                            .withMulti(WXImgPickerPresenter())//指定presenter
                            .mimeTypes(MimeType.ofImage())//设置要加载的文件类型
                            .setColumnCount(4) // 每列数量
                            .showCamera(true)
                            .setSelectMode(1) //设置多选
                            .setMaxCount(4 - basePhotos.size) //设置最大选中数量
                            .setOriginal(false) // 是否显示原图
                            .setDefaultOriginal(false)
                            .pick(this@JubaoActivity, object : OnImagePickCompleteListener {
                                override fun onImagePickComplete(items: java.util.ArrayList<ImageItem>?) {
                                    if (items != null && items.size > 0) {
                                        for (item in items) {
                                            // Inserting at size - 1 keeps the "" tile last: [a,
                                            // ""] plus b and c becomes [a, b, ""] and then [a, b,
                                            // c, ""].
                                            lifePhotos.add(lifePhotos.size - 1, item.path)
                                        }
                                        basePhotos.addAll(items)
                                        // At four photos the trailing add tile is removed, so the
                                        // grid shows only photos.
                                        if (basePhotos.size == 4) {
                                            jubaoPicUploadAdapter?.remove(lifePhotos.size - 1)
                                        }
                                        jubaoPicUploadAdapter?.notifyDataSetChanged()
                                    }
                                    // Runs even when the picker returns no items, so the text
                                    // turns blue and the count is rewritten either way.
                                    tv_right.setTextColor(Color.parseColor("#4A51F0"))
                                    findViewById<TextView>(R.id.jubao_photonum).text = basePhotos.size.toString() + "/4"
                                }
                            })
                    }
                }
            })
    }

}
