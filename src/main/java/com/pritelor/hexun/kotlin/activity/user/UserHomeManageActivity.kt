/*
 * Settings screen for another user that handles starring, blocking, editing tags and remarks,
 * sharing the contact, reporting, deleting the friend and removing them from a group. Intent
 * extras supply the target's identity and the starting state of every switch. Switch changes and
 * dialog confirmations call `UserInfoViewModel` or `GroupInfoViewModel`. The LiveData observers
 * set up in `initView` handle the server replies: they post EventBus refresh events, delete the IM
 * conversation where needed, and put a switch back when a request fails. The activity registers
 * itself on EventBus in `initView` so it receives remark updates, and unregisters in `onDestroy`.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppManager
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.CancelBlack
import com.pritelor.hexun.event.RefreshBlackList
import com.pritelor.hexun.event.RefreshBlackState
import com.pritelor.hexun.event.RefreshContact
import com.pritelor.hexun.event.RefreshUserRemarkInfo
import com.pritelor.hexun.event.UpdateGroupEvent
import com.pritelor.hexun.event.UserHomeBack
import com.pritelor.hexun.kotlin.activity.im.ChatActivity
import com.pritelor.hexun.kotlin.activity.im.ShareMsgActivity
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.utils.DrawLongPicUtil.DrawLongPictureUtil
import com.pritelor.hexun.utils.showToast
import com.pritelor.hexun.viewmodel.GroupInfoViewModel
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMManager
import com.uuzuche.lib_zxing.activity.CodeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserHomeManageActivity : BaseWithSupportBarActivity() {

    /**
     * Read once, on first use. It is -1 when the activity was not opened from a group, and that
     * value hides the remove-from-group button and skips the group-member request.
     */
    internal val mGroupId: Int by lazy {
        intent.getIntExtra("groupId", -1)
    }
    internal lateinit var userInfoViewModel: UserInfoViewModel
    internal lateinit var groupInfoViewModel: GroupInfoViewModel


    private var drawLongPictureUtil: DrawLongPictureUtil? = null

    override fun setRes() {
        res = R.layout.activity_userhome_manage
    }


    /**
     * Stays 0 until `productQrCode` finishes on the UI thread, then becomes 1 together with
     * `qrCodeBitmap`.
     */
    private var isReadyQrShow = 0
    private var qrCodeBitmap: Bitmap? = null
    /**
     * Holds the star event this activity posted itself, so the subscriber below can tell it apart
     * from updates posted elsewhere.
     */
    private var postedStarInfo: RefreshUserRemarkInfo? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshUserRemarkInfo: RefreshUserRemarkInfo) {
        // This is a reference check, not an equality check. Only the exact object posted by the
        // star observer is skipped, because it carries only `isStar` and would wipe the tag and
        // remark values from the listener.
        if (refreshUserRemarkInfo === postedStarInfo) return
        // Replaces the listener set in `initView`, so the next edit screen opens with the values
        // from this event instead of the original intent extras. `targetId` and `nickname` still
        // come from the intent.
        findViewById<RelativeLayout>(R.id.usermore_remark).setOnClickListener {
            this.startActivity(
                Intent(this, SetTagRemarkActivity::class.java).putExtra(
                    "targetId",
                    intent.getStringExtra("targetId")
                ).putExtra(
                    "tags",
                    refreshUserRemarkInfo.tag
                ).putExtra(
                    "tagIds",
                    refreshUserRemarkInfo.tagId
                ).putExtra(
                    "remark",
                    refreshUserRemarkInfo.remark
                ).putExtra(
                    "des",
                    refreshUserRemarkInfo.des
                ).putExtra(
                    "nickname",
                    intent.getStringExtra("nickname")
                )
            )
        }
    }


    override fun initView() {

        // The guard avoids a second registration if `initView` runs again on the same instance,
        // which would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        tv_bar_title.text = "资料设置"

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        groupInfoViewModel = ViewModelProviders.of(this).get(GroupInfoViewModel::class.java)

        // `attach` echoes the requested action: 1 is a block request and 2 is an unblock request.
        // On failure the switch is reset to the opposite of what was asked for, through
        // `initSwitchBlack`, which detaches the listener first so the reset sends no new request.
        userInfoViewModel.updateBlackCallBack.observe(this) {
            hideDialog()
            if (it.code == 2000) {
                val refreshBlackState =
                    RefreshBlackState()
                if (it.data.attach == 1) {
                    showToastMsg("拉黑成功")
                    refreshBlackState.isBlack = 1
                    EventBus.getDefault().post(
                        CancelBlack()
                    )
                    EventBus.getDefault().post(refreshBlackState)
                    EventBus.getDefault().post(RefreshContact())


                    // The conversation id is "c2c_hx_" plus the target id with every "hx_"
                    // removed. For example, "hx_42" gives "c2c_hx_42". The `!!` throws if the
                    // `targetId` extra is missing.
                    V2TIMManager.getConversationManager().deleteConversation(
                        "c2c_hx_" + intent.getStringExtra(
                            "targetId"
                        )!!.replace("hx_", ""),
                        DeleteBlackedConversationCallback(this)
                    )
                    // After a block, `UserHomeBack` and `RefreshBlackList` are posted, but the
                    // activity is not finished here.
                    EventBus.getDefault().post(UserHomeBack())
                    EventBus.getDefault().post(RefreshBlackList())
                } else if (it.data.attach == 2) {
                    EventBus.getDefault().post(
                        CancelBlack()
                    )

                    showToastMsg("取消拉黑成功")
                    refreshBlackState.isBlack = 0
                    EventBus.getDefault().post(refreshBlackState)
                    EventBus.getDefault().post(RefreshContact())
                    EventBus.getDefault().post(RefreshBlackList())
                }
            } else {
                if (it.data.attach == 1) {
                    initSwitchBlack(0)

                } else if (it.data.attach == 2) {
                    initSwitchBlack(1)

                }
                showToastMsg(it.msg)
            }

        }

        // Works like the block observer: 1 means add a star and 2 means remove one. On success the
        // refresh event is stored in `postedStarInfo` before posting, so `Event` ignores it when
        // it comes back to this activity.
        userInfoViewModel.updateStarCallBack.observe(this) {
            hideDialog()
            if (it.code == 2000) {
                EventBus.getDefault().post(RefreshContact())
                var refreshUserRemarkInfo =
                    RefreshUserRemarkInfo()
                if (it.data.attach == 1) {
                    refreshUserRemarkInfo.isStar = 1
                    showToastMsg("添加星标成功")
                } else if (it.data.attach == 2) {

                    refreshUserRemarkInfo.isStar = 0
                    showToastMsg("删除星标成功")
                }
                postedStarInfo = refreshUserRemarkInfo
                EventBus.getDefault().post(refreshUserRemarkInfo)

            } else {
                if (it.data.attach == 1) {
                    initSwitchStar(0)

                } else if (it.data.attach == 2) {
                    initSwitchStar(1)

                }
                showToastMsg(it.msg)
            }
        }
        // On success, the IM conversation is deleted asynchronously, `UserHomeBack` is posted and
        // the activity finishes right away, without waiting for the deletion callback.
        userInfoViewModel.delFriCallBack.observe(this) {
            hideDialog()
            if (it.code == 2000) {
                EventBus.getDefault().post(RefreshContact())
                V2TIMManager.getConversationManager().deleteConversation(
                    "c2c_hx_" + intent.getStringExtra("targetId")!!.replace("hx_", ""),
                    DeleteFriendConversationCallback(this)
                )
                showToastMsg("删除成功")
                EventBus.getDefault().post(UserHomeBack())
                finish()
            } else {
                showToastMsg(it.msg)
            }
        }
        // Reply to `getGroupMembers`. User ids are turned into strings so they can be compared
        // with the string `targetId` extra.
        groupInfoViewModel.getGroupMembersData.observe(this) {
            if (it == null) {
                return@observe
            }
            if (it.code == 2000) {
                val targetId = intent.getStringExtra("targetId")
                val ublist: List<String> = it.data.map { it.userId.toString() }
                // `masterId` stays 0 unless a `ChatActivity` is found through `AppManager`. In
                // that case the open chat's `masterId` is used.
                var masterId = 0
                if (null != AppManager.AppManager) {
                    if (null != AppManager.AppManager.getTargetAct("ChatActivity")) {
                        var chat =
                            AppManager.AppManager.getTargetAct("ChatActivity") as ChatActivity
                        masterId = chat.masterId
                    }
                }
                // The button is shown only if the target is still in the group, and `isManager` is
                // either 10, or 5 with a target other than `masterId`. For example, `isManager` 5
                // with the target equal to `masterId` hides it.
                if (ublist.contains(targetId)
                    && (intent.getIntExtra("isManager", 0) == 10 || (intent.getIntExtra(
                        "isManager",
                        0
                    ) == 5
                            && targetId != masterId.toString()))
                ) {
                    findViewById<TextView>(R.id.btn_remove_from_group).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btn_remove_from_group).setOnClickListener {
                        showRemoveFromGroupDialog()
                    }

                } else {
                    findViewById<TextView>(R.id.btn_remove_from_group).visibility = View.GONE
                }
            }

        }
        // Second step of removal, after `getGroupSingleAmount`. Code 2000 goes straight to
        // `postGroupRemoveMembers`. Code 2002 opens a confirmation whose callback,
        // `ForceRemoveMemberSureCallBack`, receives this activity. Any other reply shows its `msg`
        // as a long toast.
        groupInfoViewModel.groupSingleAmount.observe(this) {
            if (it != null && it.code == 2000) {
                showDialog()
                groupInfoViewModel.postGroupRemoveMembers(
                    mGroupId,
                    intent.getStringExtra("targetId"),
                    -1
                )
            } else if (it != null && it.code == 2002) {
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    // 点击外部是否关闭弹窗，默认为true
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(this, "提示",
                            "该成员有余额是否强制踢出，余额会转到你的账号上",
                            "取消", "确认",
                            "#FE474C", ForceRemoveMemberSureCallBack(this)
                        )
                    ).show()
            } else {
                Toast.makeText(this, it.msg, Toast.LENGTH_LONG).show()
            }
            hideDialog()
        }
        // Last step of removal. The reply is a pair, and only `first.code` is checked. On success
        // the toast names the remark name if it is set and the nickname otherwise. The listener is
        // cleared, `UpdateGroupEvent` is posted when a group id is known, and the activity
        // finishes.
        groupInfoViewModel.removeGroupMembersData.observe(this) {
            hideDialog()
            if (it.first.code == 2000) {
                ((if (intent.getStringExtra("remarkName")
                            .isNullOrEmpty()
                    ) intent.getStringExtra("nickname") else intent.getStringExtra(
                        "remarkName"
                    )) + "已经被成功移除群聊").showToast()
                // 移除
                findViewById<TextView>(R.id.btn_remove_from_group).visibility = View.GONE
                findViewById<TextView>(R.id.btn_remove_from_group).setOnClickListener(null)
                if (mGroupId != -1) {
                    EventBus.getDefault().post(
                        UpdateGroupEvent(mGroupId.toString())
                    )
                }
                finish()
            }
        }

        // The QR bitmap is built on a background thread. Nothing is done when the extra is absent.
        if (null != intent.getStringExtra("qrCodeUrl")) {
            //生成二维码
            productQrCode(intent.getStringExtra("qrCodeUrl")!!)
        }

        //是否已经添加好友
        if (intent.getIntExtra("isFri", 0) == 1) {
            // The share, star and delete rows appear only when `isFri` is 1. Any other value,
            // including a missing extra, hides them.
            findViewById<RelativeLayout>(R.id.usermore_share).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.usermore_star_parent).visibility = View.VISIBLE
            findViewById<TextView>(R.id.usermore_del).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.usermore_share).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.usermore_star_parent).visibility = View.GONE
            findViewById<TextView>(R.id.usermore_del).visibility = View.GONE
        }


        if (mGroupId == -1) {
            findViewById<TextView>(R.id.btn_remove_from_group).visibility = View.GONE
        } else {
            // The visibility of the remove button is decided later, by the `getGroupMembersData`
            // observer.
            groupInfoViewModel.getGroupMembers(mGroupId)
        }


        // The first remark listener, which passes the intent's own tag and remark extras. `Event`
        // replaces it when a remark update arrives.
        findViewById<RelativeLayout>(R.id.usermore_remark).setOnClickListener {
            this.startActivity(
                Intent(this, SetTagRemarkActivity::class.java).putExtra(
                    "targetId",
                    intent.getStringExtra("targetId")
                ).putExtra(
                    "tags",
                    intent.getStringExtra("tags")
                ).putExtra(
                    "tagIds",
                    intent.getStringExtra("tagIds")
                ).putExtra(
                    "remark",
                    intent.getStringExtra("remark")
                ).putExtra(
                    "des",
                    intent.getStringExtra("des")
                ).putExtra(
                    "nickname",
                    intent.getStringExtra("nickname")
                )
            )
        }
        // Opens the share screen with the target's id, avatar and name. The slide-up transition
        // has to be set right after `startActivity` to apply to this launch.
        findViewById<RelativeLayout>(R.id.usermore_share).setOnClickListener {
            this.startActivity(
                Intent(this, ShareMsgActivity::class.java).putExtra(
                    "shareFromId",
                    intent.getStringExtra("targetId")
                ).putExtra(
                    "shareFromAvatar",
                    intent.getStringExtra("targetAvatar")
                ).putExtra(
                    "shareFromName", intent.getStringExtra("targetName")
                )
            )
            overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold) //打开
        }

        findViewById<RelativeLayout>(R.id.usermore_jubao).setOnClickListener {
            this.startActivity(
                Intent(this, JubaoEnterenceActivity::class.java).putExtra(
                    "objType",
                    1
                )
                    .putExtra(
                        "objId",
                        intent.getStringExtra("targetId")
                    )
            )
        }

        // Deleting the friend always goes through a confirmation dialog. The delete request is
        // left to `DeleteFriendSureCallBack`, which receives this activity.
        findViewById<TextView>(R.id.usermore_del).setOnClickListener {
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                // 点击外部是否关闭弹窗，默认为true
                .dismissOnTouchOutside(true)
                .asCustom(
                    CommonSecondSureDialog(
                        this@UserHomeManageActivity,
                        "删除联系人", "将联系人“${intent.getStringExtra("targetName")}”删除，同时删除与该联系人的聊天记录", "取消", "确认", "#fffe474c",
                        DeleteFriendSureCallBack(this@UserHomeManageActivity)
                    )
                ).show()
        }
    }

    /**
     * Runs after `initView`, so the view models the switch listeners use are already set. Missing
     * extras leave both switches off.
     */
    override fun initData() {
        initSwitchBlack(intent.getIntExtra("isBlacked", 0))
        initSwitchStar(intent.getIntExtra("isStared", 0))
    }

    /**
     * The listener is cleared before `isChecked` is set, so that setting the starting state or a
     * rollback does not send a star request. A user toggle then sends 1 to add the star or 2 to
     * remove it, and shows the progress dialog until `updateStarCallBack` hides it.
     */
    private fun initSwitchStar(isChecked: Int) {
        findViewById<Switch>(R.id.usermore_star).setOnCheckedChangeListener { _, _ -> }
        findViewById<Switch>(R.id.usermore_star).isChecked = isChecked == 1
        findViewById<Switch>(R.id.usermore_star).setOnCheckedChangeListener { buttonView, isChecked ->
            showDialog()
            if (isChecked) {
                userInfoViewModel.postUpdateStar(
                    intent.getStringExtra("targetId"),
                    1
                )
            } else {
                userInfoViewModel.postUpdateStar(
                    intent.getStringExtra("targetId"),
                    2
                )
            }
        }
    }

    /**
     * Turning the switch on only opens a confirmation dialog, and `BlackSwitchSureCallBack`
     * receives this activity. Turning it off sends the unblock request (2) right away. Like
     * `initSwitchStar`, it detaches the listener before setting the state, so resets from the
     * observer do not fire.
     */
    internal fun initSwitchBlack(isChecked: Int) {
        findViewById<Switch>(R.id.usermore_black).setOnCheckedChangeListener { _, _ -> }
        findViewById<Switch>(R.id.usermore_black).isChecked = isChecked == 1


        findViewById<Switch>(R.id.usermore_black).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //拉黑
                XPopup.Builder(this)
                    .hasShadowBg(true)
                    .dismissOnBackPressed(true)
                    // 点击外部是否关闭弹窗，默认为true
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        CommonSecondSureDialog(
                            this@UserHomeManageActivity,
                            "加入黑名单", "加入黑名单，你将不再收到对方的消息", "取消", "确认", "#fffe474c",
                            BlackSwitchSureCallBack(this@UserHomeManageActivity)
                        )
                    ).show()
            } else {

                //解除拉黑
                showDialog()
                userInfoViewModel.postUpdateBlack(
                    intent.getStringExtra("targetId"),
                    2
                )

            }
        }
    }


    /**
     * `CodeUtils.createImage` runs off the main thread to produce a 246dp square bitmap. The
     * result and the ready flag are written on the UI thread, so readers on the main thread see
     * both together.
     */
    private fun productQrCode(url: String) {
        Thread {
            val qrBitmap =
                CodeUtils.createImage(
                    url,
                    dp2px(this@UserHomeManageActivity, 246F),
                    dp2px(this@UserHomeManageActivity, 246F),
                    null
                )
            runOnUiThread {
                isReadyQrShow = 1
                qrCodeBitmap = qrBitmap
            }
        }.start()
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 246dp at density
     * 3.0 gives 738.5, which becomes 738.
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Confirming starts the removal chain: first `getGroupSingleAmount`, whose reply reaches the
     * `groupSingleAmount` observer, then `postGroupRemoveMembers`, handled by the
     * `removeGroupMembersData` observer. Cancelling does nothing.
     */
    private fun showRemoveFromGroupDialog() {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .dismissOnBackPressed(true)
            // 点击外部是否关闭弹窗，默认为true
            .dismissOnTouchOutside(true)
            .asCustom(
                CommonSecondSureDialog(
                    this,
                    "提示",
                    "确定将" + (if (intent.getStringExtra("remarkName")
                            .isNullOrEmpty()
                    ) intent.getStringExtra("nickname") else intent.getStringExtra("remarkName")) + "移出群聊吗？",
                    "取消",
                    "确认",
                    "#FE474C",
                    object : CommonSecondSureDialog.SecondSureCallBack {
                        override fun sure() {
                            showDialog()
                            groupInfoViewModel.getGroupSingleAmount(
                                mGroupId,
                                intent.getStringExtra("targetId"),
                                -1
                            )
                        }

                        override fun cancel() {
                        }
                    })
            )
            .show()
    }

    /**
     * Unregistering stops the `RefreshUserRemarkInfo` subscriber from touching views after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
