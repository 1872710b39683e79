/*
 * Screen for managing a group's robot. It fetches the robot state for the group id passed in the
 * intent, then redraws the same views for one of three states: an active robot showing avatar,
 * name, group number and token; an addable slot; or a blocked slot. initView must run before
 * initData, because it creates the view model and attaches an observer to each of its six response
 * streams, and initData then starts the first fetch. User actions go through confirmation or edit
 * dialogs, or straight to view-model calls, and every observer ends by hiding the progress dialog.
 * robotId, robotAvatar and robotName hold the latest robot identity, so avatar and name updates
 * can post a full RefreshChatInfo event.
 */
package com.pritelor.hexun.kotlin.activity.group

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.RefreshChatInfo
import com.pritelor.hexun.ext.hide
import com.pritelor.hexun.ext.show
import com.pritelor.hexun.java.activity.CommonWebActivity
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.EditNameDialog
import com.pritelor.hexun.ui.imagepicker.WXImgPickerPresenter
import com.pritelor.hexun.ui.superbutton.SuperButton
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mmkv.MMKV
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.MimeType
import org.greenrobot.eventbus.EventBus

/**
 * The same views are reconfigured in place for each state rather than swapped, so a branch that
 * leaves a view untouched keeps whatever an earlier state set on it.
 */
class GroupManagerRobotActivity : BaseWithSupportBarActivity() {

    /**
     * Group id as a string from the "groupId" extra that actionStart puts in. It is read once on
     * first access and is null if the intent has no extras or no such key. Callers convert it with
     * toInt, so it must hold a decimal integer.
     */
    val mGroupId: String? by lazy { intent?.extras?.getString("groupId") }

    /**
     * Created in initView. initData and selectAvatar both call into it, so neither may run before
     * initView.
     */
    lateinit var groupInfoViewModel: GroupInfoViewModel
    private var robotCode = 0
    /**
     * Latest robot identity, filled from a get or open response and updated by the avatar and name
     * responses. All three are sent together in each RefreshChatInfo, so the avatar observer
     * reuses the stored name and the name observer reuses the stored avatar.
     */
    private var robotId = 0
    private var robotAvatar = ""
    private var robotName = ""

    override fun setRes() {
        res = R.layout.activity_group_manager_robot
    }

    /**
     * Registers one observer per view-model stream, each bound to this activity's lifecycle so it
     * stops receiving after destruction. It then sets the title and the docs link.
     */
    override fun initView() {
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)
        //获取信息
        groupInfoViewModel.getGroupRobotData.observe(this, Observer { info ->
            robotCode = info.code
            // Three server codes pick the state: 2000 means a robot exists and its data is shown,
            // 2002 lets the user add one, and 2001 shows the add button but only answers with a
            // toast. Any other code just shows the message.
            if (info.code == 2000) {
                // A 2000 response with no data is treated as an error, and its message is shown
                // instead.
                if (info.data != null) {
                    robotId = info.data.robotId
                    robotAvatar = info.data.robotAvatar
                    robotName = info.data.robotName
                    // Glide.with throws on a destroyed activity, so the whole active-state setup
                    // is skipped if the response lands after destruction.
                    if (!isDestroyed) {
                        // The avatar is center-cropped and then given 12 px rounded corners, in
                        // that order. DiskCacheStrategy.ALL keeps both the original and the
                        // transformed image on disk.
                        Glide.with(this)
                                .load(info.data.robotAvatar)
                                .apply(
                                        RequestOptions()
                                                .transforms(
                                                        CenterCrop(),
                                                        RoundedCorners(12)
                                                )
                                )
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(findViewById<ImageView>(R.id.group_robot_avatar))
                        findViewById<TextView>(R.id.group_robot_name).text = info.data.robotName
                        // The name icon, the avatar icon and the delete row appear only in the
                        // active state. The add button is hidden because a robot already exists.
                        findViewById<ImageView>(R.id.group_robot_nameicon).visibility = View.VISIBLE
                        findViewById<SuperButton>(R.id.btn_agree).hide()
                        findViewById<TextView>(R.id.group_robot_number).text =
                            info.data.groupNumber.toString()
                        // The token is shown in full, and the copy action below reads it back from
                        // this view.
                        findViewById<TextView>(R.id.group_robot_secret).text = info.data.robotKey
                        findViewById<LinearLayout>(R.id.group_robot_apiinfo).show()

                        // Asks for confirmation before removal. The dialog's callback is built
                        // from this activity and the whole response.
                        findViewById<TextView>(R.id.group_rebot_delbtn).setOnClickListener {
                            XPopup.Builder(this)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(CommonSecondSureDialog(this, "提示", "确定要从群中移除群机器人吗？", "取消", "确认", "#004CFF", GroupRobotRemoveCallBack(this, info)))
                                .show()
                        }
                        findViewById<RelativeLayout>(R.id.group_rebot_delbtnparent).show()
                        // The click captures robotId from this response, so the upload targets the
                        // robot shown here even if the fields change later.
                        findViewById<RelativeLayout>(R.id.group_robot_avatarparent)
                            .setOnClickListener { selectAvatar(info.data.robotId) }
                        // The active state uses a 92×80 dp box, wider than the 80×80 dp box of the
                        // other states, alongside the avatar icon made visible below.
                        var params = LinearLayout.LayoutParams(
                            ScreenUtil.dpToPx(this, 92),
                            ScreenUtil.dpToPx(this, 80)
                        )
                        params.gravity = Gravity.CENTER_HORIZONTAL
                        findViewById<RelativeLayout>(R.id.group_robot_avatarparent).layoutParams =
                            params
                        findViewById<ImageView>(R.id.group_robot_avataricon).visibility =
                            View.VISIBLE

                        // Opens a name editor seeded with this response's robot name, with
                        // autofocus and the soft keyboard opened. Its callback receives the
                        // activity and the response.
                        findViewById<LinearLayout>(R.id.group_robot_nameparent)
                            .setOnClickListener {
                                XPopup.Builder(this)
                                    .hasShadowBg(true)
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(true)
                                    .autoFocusEditText(true)
                                    .autoOpenSoftInput(true)
                                    .asCustom(
                                        EditNameDialog(
                                            this,
                                            "群机器人昵称",
                                            "请输入机器人昵称",
                                            info.data.robotName,
                                            "",
                                            "取消",
                                            "确认修改",
                                            1,
                                            12,
                                            false,
                                            false,
                                            GroupRobotRenameCallBack(this, info)
                                        )
                                    )
                                    .show()
                            }
                        // Token reset also goes through a confirmation. The postResetGroupRobot
                        // observer writes any returned token into the secret view.
                        findViewById<TextView>(R.id.group_robot_resetbtn).setOnClickListener {
                            XPopup.Builder(this)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(
                                    CommonSecondSureDialog(
                                        this,
                                        "提示",
                                        "确定要重置令牌吗？",
                                        "取消",
                                        "确认",
                                        "#004CFF",
                                        GroupRobotResetTokenCallBack(this, info)
                                    )
                                )
                                .show()
                        }
                        // Copies two lines, for example 群号：1001 followed by 令牌：abc. The token
                        // comes from the view rather than from this response, so a token replaced
                        // by a later reset is the one copied.
                        findViewById<TextView>(R.id.group_robot_copyapiifno).setOnClickListener {
                            val clipboard: ClipboardManager =
                                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.text =
                                "群号：" + info.data.groupNumber + "\n令牌：" + findViewById<TextView>(R.id.group_robot_secret).text
                            Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show()
                        }
                    }
                } else {
                    showToastMsg(info.msg)
                }
            } else if (info.code == 2002) {
                // 可添加
                findViewById<RelativeLayout>(R.id.group_robot_avatarparent).setOnClickListener { }
                // Empty listeners replace any avatar or name handlers left from an active state,
                // so taps on those views do nothing.
                findViewById<LinearLayout>(R.id.group_robot_nameparent).setOnClickListener { }
                findViewById<ImageView>(R.id.group_robot_nameicon).visibility = View.GONE
                // Non-active states shrink the avatar box to 80×80 dp and hide its icon.
                var params = LinearLayout.LayoutParams(
                    ScreenUtil.dpToPx(this, 80),
                    ScreenUtil.dpToPx(this, 80)
                )
                findViewById<RelativeLayout>(R.id.group_robot_avatarparent).layoutParams = params
                // Gravity is set after the params are attached. The view holds this same object,
                // so the new value is still read on the next layout pass.
                params.gravity = Gravity.CENTER_HORIZONTAL
                findViewById<ImageView>(R.id.group_robot_avataricon).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.group_rebot_delbtnparent).hide()

                // The token block is hidden because no robot exists yet.
                findViewById<LinearLayout>(R.id.group_robot_apiinfo).hide()

                findViewById<SuperButton>(R.id.btn_agree).setOnClickListener {
                    // A stored isread_robot of 1 skips the disclaimer and opens the robot at once.
                    // Any other value, including the default 0 when nothing was stored, shows the
                    // disclaimer, whose callback receives this activity.
                    if (MMKV.defaultMMKV().decodeInt("isread_robot", 0) == 1) {
                        // A null group id sends nothing and shows no progress dialog. Otherwise
                        // the dialog is shown before the request and hidden by the
                        // postOpenGroupRobotData observer.
                        mGroupId?.toInt()?.let { groupId ->
                            showDialog()
                            groupInfoViewModel.postOpenGroupRobotInfo(
                                groupId
                            )
                        }
                    } else {
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                CommonSecondSureDialog(
                                    this, "免责申明",
                                    "通过群机器人发出的消息均视为群主发出，请在使用中遵守《用户协议》并妥善保管群助手令牌Token，如违规使用。平台有权关闭群机器人功能。",
                                    "取消", "确定", "#004CFF", GroupRobotDisclaimerCallBack(this)
                                )
                            )
                            .show()
                    }
                }
                // The add button is shown for both 2002 and 2001; only its click handler differs.
                findViewById<SuperButton>(R.id.btn_agree).show()
            } else if (info.code == 2001) {
                // 不可添加
                findViewById<RelativeLayout>(R.id.group_robot_avatarparent).setOnClickListener { }
                findViewById<LinearLayout>(R.id.group_robot_nameparent).setOnClickListener { }
                findViewById<ImageView>(R.id.group_robot_nameicon).visibility = View.GONE
                var params = LinearLayout.LayoutParams(
                    ScreenUtil.dpToPx(this, 80),
                    ScreenUtil.dpToPx(this, 80)
                )
                findViewById<RelativeLayout>(R.id.group_robot_avatarparent).layoutParams = params
                params.gravity = Gravity.CENTER_HORIZONTAL
                findViewById<ImageView>(R.id.group_robot_avataricon).visibility = View.GONE

                findViewById<RelativeLayout>(R.id.group_rebot_delbtnparent).hide()
                findViewById<LinearLayout>(R.id.group_robot_apiinfo).hide()
                // In the blocked state the button stays visible but only answers with a toast.
                findViewById<SuperButton>(R.id.btn_agree).setOnClickListener {
                    showToastMsg("无法添加群机器人")
                }
                findViewById<SuperButton>(R.id.btn_agree).show()
            } else {
                showToastMsg(info.msg)
            }
            // Every branch, errors included, ends by hiding the progress dialog.
            hideDialog()
        })
        //开启免责声明后
        groupInfoViewModel.postOpenGroupRobotData.observe(this, Observer { info ->
            if (info.code == 2000) {
                // The open response rebuilds the same active state as a 2000 get response. Any
                // code other than 2000, or missing data, only shows the message.
                if (info.data != null) {
                    robotId = info.data.robotId
                    robotAvatar = info.data.robotAvatar
                    robotName = info.data.robotName
                    var params = LinearLayout.LayoutParams(
                        ScreenUtil.dpToPx(this, 92),
                        ScreenUtil.dpToPx(this, 80)
                    )
                    findViewById<RelativeLayout>(R.id.group_robot_avatarparent).layoutParams =
                        params
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    findViewById<ImageView>(R.id.group_robot_avataricon).visibility = View.VISIBLE
                    // Same center-cropped, 12 px rounded load as in the get observer.
                    Glide.with(this)
                        .load(info.data.robotAvatar)
                        .apply(
                            RequestOptions()
                                .transforms(
                                    CenterCrop(),
                                    RoundedCorners(12)
                                )
                        )
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(findViewById<ImageView>(R.id.group_robot_avatar))
                    findViewById<TextView>(R.id.group_robot_name).text = info.data.robotName
                    findViewById<ImageView>(R.id.group_robot_nameicon).visibility = View.VISIBLE
                    findViewById<SuperButton>(R.id.btn_agree).hide()
                    findViewById<TextView>(R.id.group_robot_number).text =
                        info.data.groupNumber.toString()
                    findViewById<TextView>(R.id.group_robot_secret).text = info.data.robotKey
                    findViewById<LinearLayout>(R.id.group_robot_apiinfo).show()

                    // Removal, rename and reset here use the Opened* callbacks instead of the ones
                    // used after a get. Each is built from this activity and the open response.
                    findViewById<TextView>(R.id.group_rebot_delbtn).setOnClickListener {
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                CommonSecondSureDialog(
                                    this,
                                    "提示",
                                    "确定要从群中移除群机器人吗？",
                                    "取消",
                                    "确认",
                                    "#004CFF",
                                    OpenedGroupRobotRemoveCallBack(this, info)
                                )
                            )
                            .show()
                    }
                    findViewById<RelativeLayout>(R.id.group_rebot_delbtnparent).show()
                    findViewById<RelativeLayout>(R.id.group_robot_avatarparent)
                        .setOnClickListener { selectAvatar(info.data.robotId) }
                    findViewById<LinearLayout>(R.id.group_robot_nameparent).setOnClickListener {
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .autoFocusEditText(true)
                            .autoOpenSoftInput(true)
                            .asCustom(
                                EditNameDialog(
                                    this,
                                    "群机器人昵称",
                                    "请输入机器人昵称",
                                    info.data.robotName,
                                    "",
                                    "取消",
                                    "确认修改",
                                    1,
                                    12,
                                    false,
                                    false,
                                    OpenedGroupRobotRenameCallBack(this, info)
                                )
                            )
                            .show()
                    }
                    findViewById<TextView>(R.id.group_robot_resetbtn).setOnClickListener {
                        XPopup.Builder(this)
                            .hasShadowBg(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asCustom(
                                CommonSecondSureDialog(
                                    this,
                                    "提示",
                                    "确定要重置令牌吗？",
                                    "取消",
                                    "确认",
                                    "#004CFF",
                                    OpenedGroupRobotResetTokenCallBack(this, info)
                                )
                            )
                            .show()
                    }
                    findViewById<TextView>(R.id.group_robot_copyapiifno).setOnClickListener {
                        val clipboard: ClipboardManager =
                            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Same copy format as in the get observer, again reading the token from
                        // the view.
                        clipboard.text =
                            "群号：" + info.data.groupNumber + "\n令牌：" + findViewById<TextView>(R.id.group_robot_secret).text
                        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show()
                    }
                } else {
                    showToastMsg(info.msg)
                }
            } else {
                showToastMsg(info.msg)
            }
            hideDialog()
        })
        //设置机器人头像
        groupInfoViewModel.postSetGroupRobotAvatar.observe(this, Observer {
            if (it.code == 2000) {
                // The response data is the new avatar URL. It replaces robotAvatar before the
                // event, so subscribers get the new image together with the stored id and name.
                robotAvatar = it.data
                EventBus.getDefault().post(RefreshChatInfo(robotId, robotAvatar, robotName))
                // Loads the returned URL rather than the picked file, so the view shows what the
                // server returned.
                Glide.with(this)
                    .load(it.data)
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(12)
                            )
                    )
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<ImageView>(R.id.group_robot_avatar))
            } else {
                showToastMsg(it.msg)
            }
            hideDialog()
        })
        //设置机器人昵称
        groupInfoViewModel.postSetGroupRobotName.observe(this, Observer {
            if (it.code == 2000) {
                // The name from the response, not the typed text, goes into robotName, the event
                // and the view.
                robotName = it.data
                EventBus.getDefault().post(RefreshChatInfo(robotId, robotAvatar, robotName))
                findViewById<TextView>(R.id.group_robot_name).text = it.data
            } else {
                showToastMsg(it.msg)
            }
            hideDialog()
        })
        //重置令牌
        groupInfoViewModel.postResetGroupRobot.observe(this, Observer {
            if (it.code == 2000) {
                // The returned token replaces the shown one, and the info block is made visible
                // again.
                findViewById<TextView>(R.id.group_robot_secret).text = it.data
                findViewById<LinearLayout>(R.id.group_robot_apiinfo).show()
            } else {
                showToastMsg(it.msg)
            }
            hideDialog()
        })
        //移除机器人
        groupInfoViewModel.postRemoveGroupRobot.observe(this, Observer {
            if (it.code == 2000) {
                // On success the screen returns to the addable layout: inert avatar and name, an
                // 80×80 dp box, the bundled placeholder avatar, the default name, and hidden token
                // and delete rows.
                findViewById<RelativeLayout>(R.id.group_robot_avatarparent)
                    .setOnClickListener { }
                findViewById<LinearLayout>(R.id.group_robot_nameparent)
                    .setOnClickListener { }
                findViewById<ImageView>(R.id.group_robot_nameicon).visibility = View.GONE
                var params = LinearLayout.LayoutParams(
                    ScreenUtil.dpToPx(this, 80),
                    ScreenUtil.dpToPx(this, 80)
                )
                findViewById<RelativeLayout>(R.id.group_robot_avatarparent).layoutParams =
                    params
                params.gravity = Gravity.CENTER_HORIZONTAL
                findViewById<ImageView>(R.id.group_robot_avataricon).visibility = View.GONE
                Glide.with(this)
                    .load(R.mipmap.pic_robot_80)
                    .apply(
                        RequestOptions()
                            .transforms(
                                CenterCrop(),
                                RoundedCorners(12)
                            )
                    )
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<ImageView>(R.id.group_robot_avatar))
                findViewById<TextView>(R.id.group_robot_name).text = "群机器人"
                findViewById<RelativeLayout>(R.id.group_rebot_delbtnparent).hide()
                findViewById<LinearLayout>(R.id.group_robot_apiinfo).hide()
                // After a removal the disclaimer is shown on every tap, regardless of
                // isread_robot, and it uses the reopen callback rather than the first-open one.
                findViewById<SuperButton>(R.id.btn_agree).setOnClickListener {
                    XPopup.Builder(this)
                        .hasShadowBg(true)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true)
                        .asCustom(
                            CommonSecondSureDialog(
                                this, "免责申明",
                                "通过群机器人发出的消息均视为群主发出，请在使用中遵守《用户协议》并妥善保管群助手令牌Token，如违规使用。平台有权关闭群机器人功能。",
                                "取消", "确定", "#004CFF", GroupRobotReopenDisclaimerCallBack(this)
                            )
                        )
                        .show()
                }
                findViewById<SuperButton>(R.id.btn_agree).show()
            } else {
                showToastMsg(it.msg)
            }
            hideDialog()
        })
        // The title is set after the observers are registered. The docs link opens
        // CommonWebActivity with the robot guide page passed as the url extra.
        setTitleBar()
        findViewById<TextView>(R.id.group_robot_doc).setOnClickListener {
            startActivity(
                Intent(this, CommonWebActivity::class.java).apply {
                    putExtra("url","https://robot-docs.example/web/robot.html")
                }
            )
        }

    }

    private fun setTitleBar() {
        tv_bar_title.text = "群机器人"
    }

    /**
     * Starts the first fetch. Nothing is requested when there is no group id, so the screen keeps
     * the layout's own defaults.
     */
    override fun initData() {
        mGroupId?.toInt()?.let { groupInfoViewModel.getGroupRobotInfo(it) }
    }

    /**
     * Changes the given robot's avatar. It asks for storage permission, opens a picker limited to
     * images with four columns, a camera entry and a 1:1 crop, and uploads the first item. The
     * postSetGroupRobotAvatar observer then shows the result and hides the progress dialog.
     */
    fun selectAvatar(robotId: Int) {
        val rxPermissions = RxPermissions(this)
        val observable = rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // RxPermissions emits true only when the permission is granted. A denial shows a toast and
        // opens no picker.
        observable.subscribe {
            if (it) {
                ImagePicker.withMulti(
                    WXImgPickerPresenter()
                )//指定presenter
                    .mimeTypes(MimeType.ofImage())
                    .setColumnCount(4)
                    .showCamera(true) // 是否显示拍摄图片
                    .setSelectMode(0)
                    .setCropRatio(1, 1).crop(this) { items ->
                        if (items.size > 0) {
                            // An empty result sends nothing. Otherwise the progress dialog is
                            // shown before the upload and hidden by the avatar observer.
                            showDialog()
                            // GIFs are uploaded from their original path and other images from the
                            // cropped file, each with the item's MIME type passed along.
                            if (items[0].mimeType == "image/gif") {
                                groupInfoViewModel.postSetGroupRobotAvatar(
                                    robotId,
                                    items[0].path, items[0].mimeType
                                )
                            } else {
                                groupInfoViewModel.postSetGroupRobotAvatar(
                                    robotId,
                                    items[0].cropUrl,
                                    items[0].mimeType
                                )
                            }
                        }
                    }
            } else {
                showToastMsg("图片选择需要读写手机存储和拍照权限哦，否则无法选择相册图片或拍照哦")
            }
        }
    }

    companion object {
        /**
         * Entry point for this screen. The group id is passed as a string and must parse as an Int
         * for initData to fetch anything.
         */
        fun actionStart(context: Context, groupId: String) {
            val intent = Intent(context, GroupManagerRobotActivity::class.java)
            intent.putExtra("groupId", groupId)
            context.startActivity(intent)
        }
    }
}
