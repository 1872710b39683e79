/*
 * Lets the user write a quick reply of text plus at most one picture and saves it, either as a new
 * entry or as an edit of an existing one. The grid is driven by lifePhotos, whose empty-string
 * entry is the tile that opens the image picker; basePhotos holds the picked ImageItems that are
 * actually submitted. Intent extras prefill the text and picture, and an "id" extra above zero
 * switches saving to the edit call. Each save result arrives through a view-model LiveData; on
 * code 2000 the activity posts a RefreshQuickReplyList event, toasts and finishes.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.Manifest
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithRightTxtActivity
import com.pritelor.hexun.event.RefreshQuickReplyList
import com.pritelor.hexun.kotlin.adapter.JubaoPicUploadAdapter
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener

import kotlinx.android.synthetic.main.activity_quickreply.*

import net.moyokoo.diooto.Diooto
import net.moyokoo.diooto.config.DiootoConfig

import org.greenrobot.eventbus.EventBus

class QuickReplyActivity : BaseWithRightTxtActivity() {
    /**
     * Backs the photo grid, which is four columns wide; it is created in initView over lifePhotos,
     * so it stays null until then.
     */
    var jubaoPicUploadAdapter: JubaoPicUploadAdapter? = null//图片上传适配器
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Holds displayed picture paths; while no picture is set it holds only the empty-string entry,
     * which the grid shows as the add tile.
     */
    val lifePhotos: MutableList<String> = ArrayList()
    //base图片
    val basePhotos: MutableList<ImageItem> = ArrayList()
    var isEdit:Int = 1
    override fun setRes() {
        res = R.layout.activity_quickreply
    }

    /**
     * Wires the two save observers, the photo grid with its click and delete handlers, and the
     * save button, which chooses between the create and the edit request.
     */
    override fun initView() {
        tv_bar_title.setText("快捷回复")
        tv_right.setText("保存")
        userInfoViewModel = ViewModelProviders.of(this)[UserInfoViewModel::class.java]

        // Result of creating a new reply; the progress dialog is hidden in both branches so it
        // never stays up after a failure.
        userInfoViewModel.postQuickReply.observe(this, Observer {
            if (it.code == 2000) {
                hideDialog()
                EventBus.getDefault().post(RefreshQuickReplyList())
                showToastMsg("保存成功")
                finish()
            } else {
                hideDialog()
                showToastMsg(it.msg)
            }
        })


        // Result of editing; the refresh event gets type 1 here, which tells its receiver it comes
        // from an edit rather than a create.
        userInfoViewModel.postEditQuickReply.observe(this, Observer {
            if (it.code == 2000) {
                hideDialog()
                val events = RefreshQuickReplyList()
                events.type =1
                EventBus.getDefault().post(events)
                showToastMsg("修改成功")
                finish()
            } else {
                hideDialog()
                showToastMsg(it.msg)
            }
        })
        //照片
        lifePhotos.add("")
        jubaoPicUploadAdapter = JubaoPicUploadAdapter(R.layout.item_jubao_uploadpic, lifePhotos)
        rv_jubao_photo.layoutManager = GridLayoutManager(this, 4)
        rv_jubao_photo.setHasFixedSize(true)
        rv_jubao_photo.adapter = jubaoPicUploadAdapter
        jubaoPicUploadAdapter?.openLoadAnimation(1)
        jubaoPicUploadAdapter?.disableLoadMoreIfNotFullPage(rv_jubao_photo)
        // Clicking a real photo opens the full-screen viewer; clicking the empty-string tile opens
        // the picker instead.
        jubaoPicUploadAdapter?.setOnItemClickListener { adapter, view, position ->
            val image = adapter.getItem(position) as String
            if (image !="") {
                //查看大图
                val datas = ArrayList<String>()
                datas.addAll(lifePhotos)
                // remove drops only the first empty-string entry, which is enough because the list
                // never holds more than one.
                datas.remove("")
                  val arr:MutableList<String>  = ArrayList()
                for(item in datas){
                    arr.add(item)
                }
                val dataArr = arr.toTypedArray()

                // The start views give the viewer its enter animation. With one photo the add tile
                // has been removed, so every item is a photo; otherwise the last item is the add
                // tile and is left out, e.g. three photos plus the tile give 4 items and 3 views.
                if (datas.size == 1) {
                    val startImageViews = arrayOfNulls<View>(adapter.getItemCount())
                    for (i in 0 until adapter.getItemCount()) {
                        startImageViews[i] = adapter.getViewByPosition(rv_jubao_photo, i, R.id.jubao_pic)
                    }
                    Diooto(this)
                        .urls(dataArr)
                        .type(DiootoConfig.PHOTO)
                        .immersive(true)
                        .position(position, 0)
                        .views(startImageViews)
                        .loadPhotoBeforeShowBigImage { imageView, url ->
                            imageView.displayImage(dataArr.get(url))
                        }
                        .start()
                } else {
                    val startImageViews = arrayOfNulls<View>(adapter.getItemCount() - 1)
                    for (i in 0 until adapter.getItemCount() - 1) {
                        startImageViews[i] = adapter.getViewByPosition(rv_jubao_photo, i, R.id.jubao_pic)
                    }
                    Diooto(this)
                        .urls(dataArr)
                        .type(DiootoConfig.PHOTO)
                        .immersive(true)
                        .position(position, 0)
                        .views(startImageViews)
                        .loadPhotoBeforeShowBigImage { imageView, url ->
                            imageView.displayImage(dataArr.get(url))
                        }
                        .start()
                }
            } else {
                selectLifePhoto()
            }

        }
        // Deletes the tapped photo. Since at most one picture can be picked, removing index 0 of
        // basePhotos drops the matching ImageItem; a prefilled picture has no ImageItem, so then
        // only the path goes.
        jubaoPicUploadAdapter?.setOnItemChildClickListener { adapter, view, position ->
            //删除照片
            val path = adapter.getItem(position) as String
            if (path != "") {
               isEdit = 1
                if (basePhotos.size > 0) {
                    basePhotos.removeAt(0)
                }
                lifePhotos.remove(path)
                jubaoPicUploadAdapter?.notifyDataSetChanged()

                val datalist = ArrayList<String>()
                datalist.addAll(lifePhotos)
                datalist.remove("")
                // Both text and photos are empty, so the save label takes the same color the text
                // watcher uses for the empty state.
                if (datalist.size == 0&&jubao_editcontent.text.toString().isNotEmpty().not()) {
                    tv_right.setTextColor(Color.parseColor("#ffd1d1d1"))
                }
                jubao_photonum.text= "${datalist.size}/1"
                // Once the last photo is gone the add tile is put back so a new picture can be
                // chosen.
                if (datalist.size == 0) {
                    lifePhotos.add("")
                    jubaoPicUploadAdapter?.notifyDataSetChanged()
                }
            }
        }
        //提交
        rl_right_btn.setOnClickListener {
            val datalist = ArrayList<String>()
            datalist.addAll(lifePhotos)
            datalist.remove("")
            // With neither text nor picture nothing is sent; the label is only recolored.
            if (datalist.size <= 0&&jubao_editcontent.text.toString().isNotEmpty().not()) {
                tv_right.setTextColor(Color.parseColor("#ffd1d1d1"))
            } else {
                tv_right.setTextColor(Color.parseColor("#4A51F0"))
                showDialog()
                // An id above zero, defaulting to 0 when absent, marks an existing reply to edit.
                val id = intent.getIntExtra("id",0)
                if(id >0){
                    userInfoViewModel.postEditQuickReply(jubao_editcontent.text.toString(),basePhotos, intent.getIntExtra("id",0))
                }else{
                    userInfoViewModel.postQuickReply(jubao_editcontent.text.toString(),basePhotos,1)
                }

            }
        }

    }

    /**
     * Asks for storage permission first and opens a single-select picker only if it is granted; a
     * denial just shows a toast.
     */
    private fun selectLifePhoto() {
        //选择本地相册照片
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { aBoolean ->
                if (!aBoolean) {
                    showToastMsg("图片选择需要读写手机存储哦，否则无法选择相册图片哦")
                } else {
                    ImagePicker.withMulti(WXImgPickerPresenter())//指定presenter
                        .mimeTypes(MimeType.ofImage())// 设置要加载的文件类型，可指定单一类型
                        .setColumnCount(4) //指定图片列数，默认为四列
                        .showCamera(true)//是否显示拍照按钮
                        .setSelectMode(1)//选择模式 单选  Single or Multi
                        .setMaxCount(1-basePhotos.size)//指定图片选择张数
                        .setOriginal(true)//原图
                        .setDefaultOriginal(false)
                        .setDefaultOriginal(true)
                        .pick(this, object : OnImagePickCompleteListener {
                            override fun onImagePickComplete(items: ArrayList<ImageItem>?) {
                                if (items != null && items.size > 0) {
                                    isEdit = 1
                                    for (item in items) {
                                        // Inserts before the last element, which is the add tile,
                                        // so new paths stay ahead of it: [""] becomes [path, ""].
                                        lifePhotos.add(lifePhotos.size - 1, item.path)
                                    }
                                    basePhotos.addAll(items)
                                    // With one picture picked the limit is reached, so the add
                                    // tile is removed and the grid shows only that picture.
                                    if (basePhotos.size == 1) {
                                        lifePhotos.remove("")
                                    }
                                    jubaoPicUploadAdapter?.notifyDataSetChanged()

                                }
                                // The label color and the "n/1" counter are updated even when the
                                // picker returns no items.
                                tv_right.setTextColor(Color.parseColor("#4A51F0"))
                                jubao_photonum.text = "${basePhotos.size}/1"
                            }
                        })
                }
            }
    }

    /**
     * Prefills from the intent. The branches mean: no content and no picture only attach the
     * watcher and return early; no content with a picture attaches the watcher; content present is
     * written into the editor first. The picture step, color and counter run only when one of the
     * extras is present.
     */
    override fun initData() {

         intent.getStringExtra("content").isNullOrEmpty().let {
             if(it){
                val picture= intent.getStringExtra("picture").isNullOrEmpty()
                 if(picture){
                    jubao_editcontent.addTextChangedListener(object :TextWatcher{
                        // Updates the character counter against 200 and recolors the save label:
                        // active when there is text, the empty-state color only when the text and
                        // the picked photos are both empty.
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            isEdit = 1
                            jubao_contentlen.text= "${s.toString().length}/200"
                           if(jubao_editcontent.text.toString().length>0){
                               tv_right.setTextColor(Color.parseColor("#4A51F0"))
                           }else{
                               if(basePhotos.size==0){
                                   tv_right.setTextColor(Color.parseColor("#d1d1d1"))
                               }
                           }
                        }
                        override fun afterTextChanged(s: Editable?) {

                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {

                        }

                    })
                    // Returns from initData, so the picture, color and counter steps below are
                    // skipped when neither extra is set.
                    return
                 }
             }
        }
        // Reached only when at least one extra is present; the empty-content case therefore means
        // a picture came in alone.
        intent.getStringExtra("content").isNullOrEmpty().let {
            if(it){
                jubao_editcontent.addTextChangedListener(object :TextWatcher{
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        isEdit = 1
                        jubao_contentlen.text= "${s.toString().length}/200"
                        if(jubao_editcontent.text.toString().length>0){
                            tv_right.setTextColor(Color.parseColor("#4A51F0"))
                        }else{
                            if(basePhotos.size==0){
                                tv_right.setTextColor(Color.parseColor("#d1d1d1"))
                            }
                        }
                    }
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                })

            }else{
                // The text is set before the watcher is attached, so the watcher reacts only to
                // later edits and not to this prefill.
                jubao_editcontent.setText(intent.getStringExtra("content"))
                jubao_editcontent.addTextChangedListener(object :TextWatcher{
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        isEdit = 1
                        jubao_contentlen.text= "${s.toString().length}/200"
                        if(jubao_editcontent.text.toString().length>0){
                            tv_right.setTextColor(Color.parseColor("#4A51F0"))
                        }else{
                            if(basePhotos.size==0){
                                tv_right.setTextColor(Color.parseColor("#d1d1d1"))
                            }
                        }
                    }
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                })
            }
        }

        intent.getStringExtra("picture").isNullOrEmpty().let {
            if(it.not()){
                // A prefilled picture takes the single slot, so the add tile is removed; it is
                // added to lifePhotos only, not to basePhotos.
                lifePhotos.add(0, intent.getStringExtra("picture") ?: "")
                lifePhotos.remove("")
                jubaoPicUploadAdapter?.notifyDataSetChanged()
            }
        }

        // Makes the save label active when text or a picked photo is already present.
        if(basePhotos.size>0||jubao_editcontent.text.toString().length>0){
            tv_right.setTextColor(Color.parseColor("#4A51F0"))
        }
        val datalist = ArrayList<String>()
        datalist.addAll(lifePhotos)
        datalist.remove("")

        // Counts shown pictures without the add tile, e.g. a prefilled picture gives "1/1".
        jubao_photonum.text= "${datalist.size}/1"
    }
}
