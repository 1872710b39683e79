/*
 * Collects a written reason and up to four images, then dismisses the group once the user confirms
 * in a popup. The dismissal request goes to GroupInfoViewModel. When its result comes back as
 * success, the activity stores the checkbox choice, posts a RemoveGroupEvent, notifies the chat
 * kit and finishes. The grid shows lifePhotos, which is picked paths plus an empty "" entry that
 * acts as the add tile. basePhotos holds the matching ImageItem objects, kept in the same order.
 * initView must run before any click handler, because it assigns userInfoViewModel.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.Manifest
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithRightTxtActivity
import com.pritelor.hexun.event.RemoveGroupEvent
import com.pritelor.hexun.kotlin.adapter.JubaoPicUploadAdapter
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType

import kotlinx.android.synthetic.main.activity_delgroup_feedback.*

import net.moyokoo.diooto.Diooto
import net.moyokoo.diooto.config.DiootoConfig

import org.greenrobot.eventbus.EventBus

/**
 * 解散通讯群反馈页面
 */
class DelGroupFeedBackActivity : BaseWithRightTxtActivity() {

    /**
     * Hands the layout id to the base class through res; the synthetic view references used below
     * depend on this layout.
     */
    override fun setRes() {
        res = R.layout.activity_delgroup_feedback
    }

    /**
     * Backing list for the grid adapter: picked paths in pick order, followed by "" while fewer
     * than four images exist. With two images it is ["a","b",""]; with four it holds four paths
     * and no placeholder.
     */
    private val lifePhotos: MutableList<String> = ArrayList()
    private var jubaoPicUploadAdapter: JubaoPicUploadAdapter? = null
    /**
     * Picked images, where index i matches lifePhotos[i]. This list is what gets sent with the
     * dismissal request, and its size drives the "n/4" counter.
     */
    val basePhotos: MutableList<ImageItem> = ArrayList()

    /**
     * Checkbox state, only ever 0 or 1, toggled by sel_container. It is saved under
     * "isShowFeedBack" only after a successful dismissal.
     */
    private var isSel: Int = 0

    override fun initData() {}

    override fun initView() {
        tv_bar_title.text = "解散群原因反馈"

        tv_right.text = "提交并解散"

        userInfoViewModel =
            ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        // A response code of 2000 counts as success. Either way the loading dialog opened in
        // sure() is hidden at the end.
        userInfoViewModel.getRemoveGroupDataNew().observe(this) {
            if(it.code == 2000) {
                //已操作解散群聊
                MMKV.defaultMMKV().encode("isShowFeedBack", isSel)

                showToastMsg("解散成功")
                // The event carries the groupId extra parsed as an Int, while the chat kit is told
                // the id with the "hxg_" prefix added.
                EventBus.getDefault().post(RemoveGroupEvent(intent.getStringExtra("groupId")!!.toInt()))
                GroupChatManagerKit.getInstance()
                    .notifyGroupDismissed("hxg_" + intent.getStringExtra("groupId")) //解散群
                finish()
            } else {
                showToastMsg(it.msg)
            }

            hideDialog()
        }

        jubao_editcontent.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Counts raw characters, spaces included, so typing "ab " shows "3/100".
                jubao_contentlen.text = s.toString().length.toString() + "/100"

                // The label colour signals whether the trimmed text is non-empty; the submit click
                // at the right button applies the same test.
                if (jubao_editcontent.text.toString().trim().isNotEmpty()) {
                    tv_right.setTextColor(Color.parseColor("#4A51F0"))
                } else {
                    tv_right.setTextColor(Color.parseColor("#ffd1d1d1"))
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Seeds the placeholder so that an empty grid starts with a single add tile.
        lifePhotos.add("")
        jubaoPicUploadAdapter =
            JubaoPicUploadAdapter(
                R.layout.item_jubao_uploadpic,
                lifePhotos
            )
        // Four columns let the maximum of four images fit in one row.
        rv_jubao_photo.layoutManager = GridLayoutManager(this, 4)
        rv_jubao_photo.setHasFixedSize(true)
        rv_jubao_photo.adapter = jubaoPicUploadAdapter
        jubaoPicUploadAdapter?.openLoadAnimation(1)
        jubaoPicUploadAdapter?.disableLoadMoreIfNotFullPage(rv_jubao_photo)
        jubaoPicUploadAdapter?.setOnItemClickListener { adapter, view, position ->
            when (view.id) {
                else -> {
                    // An empty path marks the add tile; any other path is a real image to preview.
                    val path = adapter.getItem(position) as String

                    if (path != "") { //查看大图
                        // Takes only the first basePhotos.size paths, so the trailing placeholder
                        // never becomes a preview URL.
                        val listT: MutableList<String> = ArrayList()
                        for (i in 0 until basePhotos.size) {
                            listT.add(lifePhotos[i])
                        }
                        val urls = listT.toTypedArray()
                        // With four images there is no placeholder, so every item view is passed.
                        // Otherwise the last item is the add tile and is left out, so the number
                        // of views matches the URLs. For example, two images give an itemCount of
                        // 3 and two views.
                        if (basePhotos.size == 4) {
                            val viewList = arrayOfNulls<View>(adapter.getItemCount())
                            for (i in 0 until adapter.getItemCount()) {
                                val itemView = adapter.getViewByPosition(
                                    rv_jubao_photo,
                                    i,
                                    R.id.jubao_pic
                                )
                                viewList[i] = itemView
                            }
                            Diooto(
                                this
                            )
                                .urls(urls)
                                .type(DiootoConfig.PHOTO) //设置图片类型
                                .immersive(true)
                                .position(position, 0)
                                .views(viewList)
                                .loadPhotoBeforeShowBigImage { imageView, index ->
                                    imageView.displayImage(urls[index])
                                }
                                .start()

                        } else {
                            val viewList = arrayOfNulls<View>(adapter.getItemCount() - 1)
                            for (i in 0 until adapter.getItemCount() - 1) {
                                val itemView = adapter.getViewByPosition(
                                    rv_jubao_photo,
                                    i,
                                    R.id.jubao_pic
                                )
                                viewList[i] = itemView
                            }
                            Diooto(this)
                                .urls(urls)
                                .type(DiootoConfig.PHOTO) //设置图片类型
                                .immersive(true)
                                .position(position, 0)
                                .views(viewList)
                                .loadPhotoBeforeShowBigImage { imageView, index ->
                                    imageView.displayImage(urls[index])
                                }
                                .start()
                        }

                    } else { //继续添加
                        selectLifePhoto()
                    }
                }
            }
        }

        // Child clicks on real images delete that image; a click on the placeholder does nothing.
        jubaoPicUploadAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val path = adapter.getItem(position) as String

            if (path != "") {
                // Removes by position from basePhotos, relying on index alignment, and by value
                // from lifePhotos, which drops the first entry equal to path.
                basePhotos.removeAt(position)
                lifePhotos.remove(path)
                jubaoPicUploadAdapter?.notifyDataSetChanged()

                jubao_photonum.text = basePhotos.size.toString() + "/4"

                // Going from four images to three means the placeholder had been removed, so it is
                // appended again. Below three it is still present.
                if (basePhotos.size == 3) {
                    lifePhotos.add("")
                    jubaoPicUploadAdapter?.notifyDataSetChanged()
                }
            }
        }

        // Submission needs non-blank reason text; with a blank reason the click only greys the
        // label.
        rl_right_btn.setOnClickListener {
            if (jubao_editcontent.text.toString().trim().isNotEmpty()) {
                tv_right.setTextColor(Color.parseColor("#4A51F0"))

                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true) //按返回键是否关闭弹窗，默认为true
                    .dismissOnTouchOutside(true) //点击外部是否关闭弹窗，默认为true
                    .asCustom(
                        CommonSecondSureDialog(
                            this,
                            "解散群聊确认",
                            "解散后，群成员将被移除群聊，一旦解散将永久无法恢复。",
                            "取消",
                            "解散",
                            "#FE474C",
                            object : CommonSecondSureDialog.SecondSureCallBack {
                                override fun sure() {
                                    showDialog()

                                    // The request is sent only when the groupId extra exists, with
                                    // any "hxg_" prefix stripped, and the reason text and picked
                                    // images go along with it.
                                    if (intent.getStringExtra("groupId") != null)
                                        userInfoViewModel.postDelGroupWithReason(
                                            intent.getStringExtra("groupId")!!
                                                .replace("hxg_", ""),
                                            jubao_editcontent.text.toString(),
                                            basePhotos
                                        )
                                }

                                override fun cancel() {

                                }
                            })
                    )
                    .show()

            } else {
                tv_right.setTextColor(Color.parseColor("#ffd1d1d1"))
            }
        }

        // Flips isSel between 0 and 1 and swaps the icon to match.
        sel_container.setOnClickListener {
            if (isSel == 1) {
                isSel = 0
                sel_icon.setImageResource(R.mipmap.icon_selection_unselected_12)
            } else {
                isSel = 1
                sel_icon.setImageResource(R.mipmap.icon_selection_selected_12)
            }
        }
    }

    /**
     * Asks for storage permission, then opens a multi-image picker capped at the remaining slots.
     * With one image already picked, at most three more can be chosen.
     */
    private fun selectLifePhoto() {
        RxPermissions(this)
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { granted ->
                if (!granted) {
                    showToastMsg("图片选择需要读写手机存储哦，否则无法选择相册图片哦")
                } else {
                    ImagePicker.withMulti(WXImgPickerPresenter())
                        .mimeTypes(MimeType.ofImage())
                        .setColumnCount(4)
                        .showCamera(true)
                        .setSelectMode(1)
                        .setMaxCount(4 - basePhotos.size)
                        .setDefaultOriginal(true)
                        .pick(this) { items ->
                            if (items != null && items.size > 0) {
                                // Each path is inserted at lifePhotos.size - 1, just ahead of the
                                // placeholder, so new images keep their pick order and the add
                                // tile stays last.
                                for (i in items.indices) {
                                    jubaoPicUploadAdapter?.addData(
                                        lifePhotos.size - 1,
                                        items[i].path
                                    )
                                }

                                // The ImageItems are appended after the paths, keeping both lists
                                // aligned.
                                basePhotos.addAll(items)

                                // Reaching four images removes the trailing placeholder so no add
                                // tile is offered.
                                if (basePhotos.size == 4) {
                                    jubaoPicUploadAdapter?.remove(lifePhotos.size - 1)
                                }

                                jubaoPicUploadAdapter?.notifyDataSetChanged()
                            }

                            // Refreshes the counter even when the picker returns no items.
                            jubao_photonum.text =
                                basePhotos.size.toString() + "/4"
                        }
                }
            }
    }

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var userInfoViewModel: GroupInfoViewModel
}
