package com.pritelor.hexun.kotlin.activity.group

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.lxj.xpopup.XPopup
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.GroupData
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.ui.dialog.GroupQrcodeShareDialog
import com.pritelor.hexun.utils.CommonUtils
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.activity_group_qrcode.*

/**
 * 群二维码名片
 */
class GroupQrcodeActivity : BaseWithSupportBarActivity() {

    companion object {
        fun actionStart(context: Context, groupId: String, groupData: GroupData) {
            context.startActivity(
                Intent(context, GroupQrcodeActivity::class.java)
                    .putExtra("groupId", groupId)
                    .putExtra("groupData", groupData)
            )
        }
    }

    private val mGroupData: GroupData by lazy { intent.getSerializableExtra("groupData") as GroupData }
    private var qrCodeBitmap: Bitmap? = null

    override fun setRes() {
        res = R.layout.activity_group_qrcode
    }

    override fun initView() {
        tv_bar_title.text = "群二维码"
        GlideEngine.loadImage(group_qrcode_avatar, mGroupData.groupAvatar)
        group_qrcode_name.text = mGroupData.groupNameStr
        //群主开启禁止二维码进群后，普通成员不展示二维码
        if (mGroupData.forbidQrcode == 1 && mGroupData.groupRole != 10 && mGroupData.groupRole != 5) {
            group_qrcode_tip.text = "群主已关闭通过二维码加入群聊"
            group_qrcode_save.visibility = View.GONE
            group_qrcode_share.visibility = View.GONE
            return
        }
        val size = (246 * resources.displayMetrics.density).toInt()
        qrCodeBitmap = CodeUtils.createImage(mGroupData.groupQrCodeKey, size, size, null)
        group_qrcode_path.setImageBitmap(qrCodeBitmap)
        group_qrcode_save.setOnClickListener {
            showToastMsg(if (CommonUtils.saveImage(qrCodeBitmap) != "") "保存成功" else "保存失败")
        }
        group_qrcode_share.setOnClickListener {
            XPopup.Builder(this).asCustom(GroupQrcodeShareDialog(this, CommonUtils.saveImage(qrCodeBitmap))).show()
        }
    }

    override fun initData() {}
}
