/*
 * Runs a feedback form with a text box, a grid of up to four picked images and a submit text in
 * the title bar, all handed to UserInfoViewModel. lifePhotos backs the grid and holds the picked
 * paths plus one trailing empty string that acts as the add tile. basePhotos holds the matching
 * ImageItem objects that are sent on submit. The two lists are edited together, so index i refers
 * to the same image in both. Submitting calls postJubao, and the jubaoCalllBack observer either
 * finishes the screen or shows the server message, while getFeedBackContent fills the bottom text
 * through feedbackCalllBack.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.Manifest
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithRightTxtActivity
import com.pritelor.hexun.event.FinishJubaoEnterence
import com.pritelor.hexun.kotlin.adapter.JubaoPicUploadAdapter
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.pritelor.hexun.utils.StringUtils.StringUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import kotlinx.android.synthetic.main.activity_feedback.*
import net.moyokoo.diooto.Diooto
import net.moyokoo.diooto.config.DiootoConfig
import org.greenrobot.eventbus.EventBus

class FeedBackActivity : BaseWithRightTxtActivity() {


    private lateinit var userInfoViewModel: UserInfoViewModel

    var jubaoPicUploadAdapter: JubaoPicUploadAdapter? = null
    /**
     * Grid data: image paths, followed by an empty string while fewer than four images are picked;
     * that empty entry is the add tile.
     */
    val lifePhotos: MutableList<String> =mutableListOf()
    /**
     * Picked images in grid order, without the add tile; its size drives the n/4 counter, the
     * picker limit and the list passed to postJubao.
     */
    val basePhotos: MutableList<ImageItem> =mutableListOf()

    override fun setRes() {
        res= R.layout.activity_feedback
    }
    override fun initView() {
        buttonBeyondKeyboardLayout()
        tv_bar_title.setText("意见反馈")
        tv_right.setText("提交")
        userInfoViewModel= ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Result of postJubao: the dialog opened on submit is hidden first. Only code 2000 counts
        // as success, which posts FinishJubaoEnterence on EventBus and closes this screen; any
        // other code shows its msg.
        userInfoViewModel?.jubaoCalllBack?.observe(this, { it ->
            hideDialog()
            if(it.code==2000){
                showToastMsg("反馈成功")
                EventBus.getDefault().post(FinishJubaoEnterence())
                finish()
            }else{
                showToastMsg(it.msg)
            }
        })

        // Fills the bottom text only on code 2000 with a non-empty businessCooperation; otherwise
        // the layout's own text stays.
        userInfoViewModel?.feedbackCalllBack?.observe(this, { it ->
            if(it.code==2000){
                if(it.data!=null){
                    if(StringUtils.isNotEmpty(it?.data?.businessCooperation)){
                        tv_feedback_bottom.text=it.data?.businessCooperation
                    }
                }
            }
        })

        jubao_editcontent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The counter uses the raw length including spaces, e.g. "ab " shows 3/100. The
                // color check below uses the trimmed text, so whitespace-only input keeps the grey
                // color.
                jubao_contentlen.text=""+s.toString().length+"/100"
                if (jubao_editcontent.text.toString().trim().length > 0) {
                    tv_right.setTextColor(Color.parseColor("#4A51F0"))
                } else {
                    tv_right.setTextColor(Color.parseColor("#ffd1d1d1"))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        //照片墙
        lifePhotos?.add("")
        // The empty string added just before this is the initial add tile, so the grid starts with
        // a single cell.
        jubaoPicUploadAdapter= JubaoPicUploadAdapter(R.layout.item_jubao_uploadpic,lifePhotos)
        rv_jubao_photo.setLayoutManager(
            GridLayoutManager(
                this,
                4
            )
        )
        rv_jubao_photo.setHasFixedSize(true)
        rv_jubao_photo.setAdapter(jubaoPicUploadAdapter)
        jubaoPicUploadAdapter?.openLoadAnimation(1)
        jubaoPicUploadAdapter?.disableLoadMoreIfNotFullPage(rv_jubao_photo)
        jubaoPicUploadAdapter?.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // An empty item is the add tile and opens the picker; any other item opens the
                // full-screen viewer at the tapped position.
                var item = adapter.getItem(position) as String
                // 1、图片预览 2、点击+

                if (!item.equals("")) {
                    var listStr= mutableListOf<String>()
                    // Takes the first basePhotos.size entries of lifePhotos, which are exactly the
                    // image paths without the add tile.
                    for (i in 0 until basePhotos!!.size) {
                        listStr?.add(lifePhotos.get(i))
                    }
                    val urls = listStr.toTypedArray()
                    // With four images there is no add tile, so every grid cell is a source view.
                    // Otherwise the last cell is the tile and is left out, e.g. 2 images give 3
                    // cells and 2 views.
                    if (basePhotos!!.size == 4) {
                        val views = arrayOfNulls<View>(adapter.getItemCount())
                        for (i in 0 until adapter?.getItemCount()!!) {
                            views[i] = adapter.getViewByPosition(rv_jubao_photo, i, R.id.jubao_pic)
                        }
                        Diooto(this@FeedBackActivity)
                            .urls(urls)
                            .type(DiootoConfig.PHOTO)
                            .immersive(true)
                            .position(position, 0)
                            .views(views)
                            .loadPhotoBeforeShowBigImage { sketchImageView, position -> sketchImageView.displayImage(urls[position]) }
                            .start()
                    } else {
                        val views = arrayOfNulls<View>(adapter.getItemCount() - 1)
                        for (i in 0 until adapter.getItemCount() - 1) {
                            views[i] = adapter.getViewByPosition(rv_jubao_photo, i, R.id.jubao_pic)
                        }
                        Diooto(this@FeedBackActivity)
                            .urls(urls)
                            .type(DiootoConfig.PHOTO)
                            .immersive(true)
                            .position(position, 0)
                            .views(views)
                            .loadPhotoBeforeShowBigImage { sketchImageView, position -> sketchImageView.displayImage(urls[position]) }
                            .start()
                    }
                } else {
                    selectLifePhoto()
                }
            }
        })
        // A child click deletes an image. It removes the entry at the same position from
        // basePhotos, relying on both lists sharing order, and removes the path from lifePhotos.
        jubaoPicUploadAdapter?.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as String
            if (!item.equals("")) {
                basePhotos?.removeAt(position)
                lifePhotos?.remove(item)
                jubaoPicUploadAdapter?.notifyDataSetChanged()
                jubao_photonum.text =basePhotos!!.size.toString() + "/4"
                // Dropping from 4 to 3 means the add tile was absent, so it is appended again;
                // below 3 it is already present.
                if (basePhotos!!.size == 3) {
                    lifePhotos?.add("")
                    jubaoPicUploadAdapter?.notifyDataSetChanged()
                }
            }
        })
        // With empty trimmed text, submit only keeps the grey color. postJubao is called only when
        // the objId extra exists, with its hx_ prefix stripped and fbType and objType defaulting
        // to 1.
        rl_right_btn.setOnClickListener(View.OnClickListener {
            if (jubao_editcontent.text.toString().trim().length > 0) {
                tv_right.setTextColor(Color.parseColor("#4A51F0"))
                showDialog()
                if(intent.getStringExtra("objId")!=null){
                    userInfoViewModel.postJubao(intent.getStringExtra("objId")!!.replace("hx_",""),
                        intent.getStringExtra("fbSort"),jubao_editcontent.text.toString()
                        ,intent.getIntExtra("fbType",1),intent.getIntExtra("objType",1),basePhotos)
                }
            } else {
                tv_right.setTextColor(Color.parseColor("#ffd1d1d1"))
            }
        })

        // Loads the bottom text, which arrives through the feedbackCalllBack observer set up
        // above.
        userInfoViewModel.getFeedBackContent()
    }

    private fun selectLifePhoto() {
        // Storage permission is requested on each tap of the add tile; a refusal only shows a
        // toast.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { aBoolean ->
                if (aBoolean) {
                    ImagePicker.withMulti(WXImgPickerPresenter()) //指定presenter
                        .mimeTypes(MimeType.ofImage()) //只展示照片
                        .setColumnCount(4) //指定列数
                        .showCamera(true) //显示拍照
                        .setSelectMode(1)
                        .setMaxCount(4 - basePhotos!!.size) //最大选择数量
                        .setDefaultOriginal(true)
                        .pick(
                            this@FeedBackActivity,
                            object :
                                OnImagePickCompleteListener {
                                override fun onImagePickComplete(
                                    items: ArrayList<ImageItem>?
                                ) {
                                    // Each path is inserted at lifePhotos.size - 1, just before
                                    // the add tile, so order is kept: with [a, ""], picking b and
                                    // c gives [a, b, c, ""].
                                    if (items != null && items.size > 0) {
                                        for (item in items) {
                                            jubaoPicUploadAdapter?.addData(
                                                lifePhotos.size - 1,
                                                item.path
                                            )
                                        }
                                        basePhotos?.addAll(items)
                                        // Reaching four images removes the trailing add tile. The
                                        // picker limit of 4 - basePhotos.size keeps the total from
                                        // going above four, e.g. one existing image allows three
                                        // more.
                                        if (basePhotos?.size == 4) {
                                            jubaoPicUploadAdapter?.remove(
                                                lifePhotos.size - 1
                                            )
                                        }
                                        jubaoPicUploadAdapter?.notifyDataSetChanged()
                                    }
                                    // The counter is refreshed even when the picker returns no
                                    // items.
                                    jubao_photonum.text =
                                        basePhotos?.size.toString() + "/4"
                                }
                            })
                } else {
                    showToastMsg("图片选择需要读写手机存储哦，否则无法选择相册图片哦")
                }
            }
    }


    /**
     * [键盘弹出时隐藏底部文字]
     */
    fun buttonBeyondKeyboardLayout() {
        val relativeLayout= findViewById<RelativeLayout>(R.id.feedback_container)
        val listener: ViewTreeObserver.OnGlobalLayoutListener =
            ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                // Treats the keyboard as open when more than a third of the window lies below the
                // visible frame. E.g. with height 1920 and bottom 1000, 920 > 640 hides the bottom
                // text; otherwise it is shown.
                if (window.decorView.height - rect.bottom > window.decorView.height / 3) tv_feedback_bottom.visibility=View.GONE else tv_feedback_bottom.visibility=View.VISIBLE
            }
        // The listener runs on every global layout pass of the container, so visibility follows
        // each keyboard change.
        relativeLayout.getViewTreeObserver()
            ?.addOnGlobalLayoutListener(listener)
    }

    override fun initData() {

    }
}
