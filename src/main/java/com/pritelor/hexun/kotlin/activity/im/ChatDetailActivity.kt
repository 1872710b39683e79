/*
 * Shows the settings screen for a one-to-one chat with the user whose ID arrives in the "targetId"
 * intent extra, always stripped of "hx_" before use. initView registers on EventBus, creates
 * UserInfoViewModel, observes its results and wires the click handlers; initData then requests the
 * chat detail, whose callback fills the avatar, the name and the pin and do-not-disturb switches.
 * Each switch change is sent both to the IM SDK under an "hx_"-prefixed ID and to the server
 * through postSetConversation. Depending on stored flags, a banner from one of two ad SDKs is
 * loaded into adv_container, and onDestroy unregisters from EventBus and destroys whichever ad
 * exists.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.annotation.SuppressLint
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.pritelor.hexun.R
import com.pritelor.hexun.common.AppContext
import com.pritelor.hexun.common.BaseWithSupportBarActivity
import com.pritelor.hexun.event.CreateGroupResultEvent
import com.pritelor.hexun.event.RefreshUserRemarkInfo
import com.pritelor.hexun.event.UserHomeBack
import com.pritelor.hexun.ext.getLocInt
import com.pritelor.hexun.java.activity.SearchMoreMsgListNewActivity
import com.pritelor.hexun.java.utils.AdvUtils.TTAdManagerHolder
import com.pritelor.hexun.java.utils.AdvUtils.UIUtils
import com.pritelor.hexun.kotlin.activity.user.JubaoEnterenceActivity
import com.pritelor.hexun.kotlin.activity.user.SelectContactActivity
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.kproduce.roundcorners.RoundImageView
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tim.uikit.modules.search.model.SearchDataBean
import com.pribefen.android.core.banner.YFAdBanner
import com.pribefen.android.core.banner.YFBannerListener
import com.pribefen.android.model.YFAdError
import com.pribefen.android.utils.ScreenUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatDetailActivity : BaseWithSupportBarActivity()  {

    /**
     * Assigned in initView and read by initData and the switch listeners, so initView must run
     * first or access throws UninitializedPropertyAccessException.
     */
    private lateinit var userInfoViewModel: UserInfoViewModel
    override fun setRes() {
        res = R.layout.activity_chat_detail
    }

    /**
     * Updates the shown name only when the event concerns this chat partner and carries a
     * non-empty remark; for example extra "hx_42" matches event targetId "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshUserRemarkInfo: RefreshUserRemarkInfo) {
        //操作属于本用户的话，修改备注
        if (intent.getStringExtra("targetId") != null){
            val targetId: String = intent.getStringExtra("targetId")!!
            // replace removes every "hx_" occurrence, not only a leading one, so the comparison is
            // against the bare ID.
            if (targetId.replace("hx_", "") == refreshUserRemarkInfo.targetId){
                if (refreshUserRemarkInfo.remark != null && refreshUserRemarkInfo.remark != ""){
                    findViewById<TextView>(R.id.chat_detail_name).text = refreshUserRemarkInfo.remark
                }
            }
        }
    }

    /**
     * Any UserHomeBack post closes this screen, whichever screen sent it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(userHomeBack: UserHomeBack) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(createGroupResultEvent: CreateGroupResultEvent) {
        // A failed group creation leaves this screen open.
        if (createGroupResultEvent.successed){
            finish()
        }
    }


    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        tv_bar_title.text = "聊天详情"

        userInfoViewModel = ViewModelProviders.of(this)[UserInfoViewModel::class.java]

        // Every response hides the loading dialog; only code 2000 with non-null data fills the
        // screen, code 2000 with null data reports a missing user, and any other code shows the
        // server message.
        userInfoViewModel.chatDetailCalllBack.observe(
            this,
            { it ->
                hideDialog()
                val code = it.code
                if (code != null && code == 2000) {
                    if (it.data != null) {
                        // The same avatar is loaded twice: center-cropped with 22 px rounded
                        // corners into the large view, and through GlideEngine into the small
                        // round view.
                        Glide.with(this)
                            .load(it.data.avatar)
                            .apply(
                                RequestOptions().transforms(
                                    CenterCrop(),
                                    RoundedCorners(22)
                                )
                            )
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(findViewById<ImageView>(R.id.chat_detail_avatar))
                        GlideEngine.loadImage(
                            findViewById<RoundImageView>(R.id.iv_small_avatar),
                            it.data.avatar
                        )
                        findViewById<TextView>(R.id.chat_detail_name).text = it.data.nickName
                        // A null or any value other than 1 is treated as 0 (off); the same holds
                        // for freeDisturb below.
                        if (it.data.isTop != null && it.data.isTop == 1) {
                            initConversationTop(1)
                        } else {
                            initConversationTop(0)
                        }
                        if (it.data.freeDisturb != null  && it.data.freeDisturb == 1) {
                            initConversationFree(1)
                        } else {
                            initConversationFree(0)
                        }

                        // Set inside the callback, so searching is only possible after a
                        // successful detail response, and each new response replaces the listener
                        // with one capturing that response's avatar and nickname.
                        findViewById<RelativeLayout>(R.id.search_chatrec).setOnClickListener { _ ->
                            val bean = SearchDataBean()
                            // These lines still read the activity's intent, because the local
                            // intent below is declared later; e.g. targetId "42" gives
                            // conversationID "c2c_hx_42" and userID "hx_42".
                            bean.conversationID =
                                "c2c_hx_" + intent.getStringExtra("targetId")!!.replace("hx_", "")
                            bean.userID =
                                "hx_" + intent.getStringExtra("targetId")!!.replace("hx_", "")
                            bean.groupID = ""
                            bean.isGroup = false
                            bean.iconPath = it.data.avatar
                            bean.title = it.data.nickName
                            bean.nickname = it.data.nickName
                            // The remark field is filled with the nickname, not a stored remark.
                            bean.remark = it.data.nickName
                            // From here on, intent refers to this new Intent and shadows the
                            // activity's intent.
                            val intent = Intent(
                                applicationContext,
                                SearchMoreMsgListNewActivity::class.java
                            )
                            intent.putExtra("search_key_words", "")
                            intent.putExtra("search_data_bean", bean)
                            startActivity(intent)
                        }


                    }else{
                        showToastMsg("该用户不存在")
                    }
                } else {
                    showToastMsg(it.msg)
                }
            })

        userInfoViewModel.setConversationCalLBack.observe(this,{

        })



        // Clearing needs confirmation; the dialog is given a ClearChatSureCallBack built with this
        // activity.
        findViewById<RelativeLayout>(R.id.clear_chatrec).setOnClickListener {
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(
                    CommonSecondSureDialog(
                        this,
                        "消息清空确认",
                        "确定要清除所有消息吗",
                        "取消",
                        "确认",
                        "#FE474C",
                        ClearChatSureCallBack(this@ChatDetailActivity)
                    )
                ).show()
        }

        // Opens the report screen with objType 1 and the bare user ID.
        findViewById<RelativeLayout>(R.id.jubao_feedback).setOnClickListener {
            startActivity(
                Intent(
                    this,
                    JubaoEnterenceActivity::class.java
                ).putExtra("objType", 1)
                    .putExtra("objId", intent.getStringExtra("targetId")!!.replace("hx_", ""))
            )
        }
        findViewById<LinearLayout>(R.id.chat_detail_userinfo).setOnClickListener {
            val intent = Intent(this, UserHomeActivity::class.java)
            startActivity(intent.putExtra("targetId", this@ChatDetailActivity.intent.getStringExtra("targetId")!!.replace("hx_", "")).putExtra("remarkSource", 0));
        }
        // Opens the contact picker with this chat partner preselected; a successful
        // CreateGroupResultEvent then closes this screen.
        findViewById<LinearLayout>(R.id.ll_create_group).setOnClickListener {
            val selectedIdArray = java.util.ArrayList<String>();
            selectedIdArray.add(intent.getStringExtra("targetId")!!.replace("hx_", ""))
            val intent1 = Intent(this, SelectContactActivity::class.java);
            intent1.putStringArrayListExtra("selUserIds", selectedIdArray)
            intent1.putExtra("title", "选择联系人")
            intent1.putExtra("type", "createGroup")
            startActivity(intent1)
        }

    }

    override fun initData() {

        // The !! throws if the extra is missing, so this screen cannot start without a targetId.
        val targetId = intent.getStringExtra("targetId")!!;
        userInfoViewModel.getChatDetail(targetId.replace("hx_", ""));


        // An ad loads only if chatdetail_advshow (default 1) is 1, the app's initAdv is 1,
        // user_vipstate is 0 and private_code is unset; chatdetail_advtype 0 picks loadBannerAd, 1
        // picks startBanner, and any other value shows no ad.
        if (MMKV.defaultMMKV().decodeInt("chatdetail_advshow", 1) == 1) {
            if (AppContext.getInstance().initAdv == 1){
                if (MMKV.defaultMMKV().decodeInt("user_vipstate") == 0){
                    if (MMKV.defaultMMKV().decodeString("private_code", "") == ""){
                        if (getLocInt("chatdetail_advtype", 0) == 0) {
                            loadBannerAd();
                        } else if (getLocInt("chatdetail_advtype", 0) == 1) {
                            startBanner();
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun initConversationTop(state: Int) {
        // The listener is cleared before isChecked is set so that restoring the server state does
        // not fire the sync listener and send the same pin state back to the SDK and server.
        findViewById<Switch>(R.id.conversationtop_switch).setOnCheckedChangeListener { buttonView, isChecked ->

        }
        findViewById<Switch>(R.id.conversationtop_switch).isChecked = state == 1
        // Each toggle shows the loading dialog, then calls the SDK and postSetConversation one
        // after the other without waiting, so the server is updated whatever the SDK result is.
        findViewById<Switch>(R.id.conversationtop_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            showDialog()
            if (isChecked) {
                //开启置顶
                V2TIMManager.getConversationManager().pinConversation(
                    "c2c_hx_" + intent.getStringExtra("targetId")!!.replace("hx_", ""),
                    true,
                    PinConversationCallBack(this@ChatDetailActivity)
                )
                // First argument 0 here against 1 in initConversationFree selects the setting; the
                // second carries the new state (1 on, 0 off).
                userInfoViewModel.postSetConversation(
                    0,
                    1,
                    intent.getStringExtra("targetId")!!.replace("hx_", ""),
                    1
                )
            } else {
                //关闭置顶
                V2TIMManager.getConversationManager().pinConversation(
                    "c2c_hx_" + intent.getStringExtra("targetId")!!.replace("hx_", ""),
                    false,
                    UnpinConversationCallBack(this@ChatDetailActivity)
                )
                userInfoViewModel.postSetConversation(
                    0,
                    0,
                    intent.getStringExtra("targetId")!!.replace("hx_", ""),
                    1
                )
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun initConversationFree(state: Int) {
        // Same clear, set, reattach order as initConversationTop, for the same reason.
        findViewById<Switch>(R.id.conversationfree_switch).setOnCheckedChangeListener { buttonView, isChecked ->

        }
        findViewById<Switch>(R.id.conversationfree_switch).isChecked = state == 1
        findViewById<Switch>(R.id.conversationfree_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            showDialog()
            if (isChecked) {
                //开启免打扰
                val selectedIdArray = java.util.ArrayList<String>();
                // The SDK call takes a list of "hx_"-prefixed user IDs; here it holds only this
                // chat partner.
                selectedIdArray.add("hx_" + intent.getStringExtra("targetId")!!.replace("hx_", ""))

                // Receive option 2 is used for turning do-not-disturb on and 0 for turning it off.
                V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(
                    selectedIdArray,
                    2,
                    FreeDisturbOnCallBack(this@ChatDetailActivity)
                )
                userInfoViewModel.postSetConversation(
                    1,
                    1,
                    intent.getStringExtra("targetId")!!.replace("hx_", ""),
                    1
                )
            } else {
                //关闭免打扰
                val selectedIdArray = java.util.ArrayList<String>();
                selectedIdArray.add("hx_" + intent.getStringExtra("targetId")!!.replace("hx_", ""))
                V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(
                    selectedIdArray,
                    0,
                    FreeDisturbOffCallBack(this@ChatDetailActivity)
                )
                userInfoViewModel.postSetConversation(
                    1,
                    0,
                    intent.getStringExtra("targetId")!!.replace("hx_", ""),
                    1
                )
            }
        }
    }

    /**
     * Ad slot code ID passed to AdSlot.Builder in loadBannerAd.
     */
    var mMediaId = "YOUR_BANNER_CODE_ID"

    private fun loadBannerAd() {
        //banner广告位宽、高设置，单位为px
        val screenWidth = UIUtils.getScreenWidthInPx(this@ChatDetailActivity)
        // Requested image size is screen width by 3/20 of it; a 1080 px wide screen asks for
        // 1080×162 px.
        val adSlot = AdSlot.Builder()
            .setCodeId(mMediaId) //广告位id
            .setImageAcceptedSize(screenWidth, screenWidth * 3 / 20) //单位px
            .build()

        val mTTAdNative: TTAdNative = TTAdManagerHolder.get().createAdNative(this)
        // Must run before loadBannerExpressAd, which is handed mBannerListener; without it the
        // listener passed would be null.
        initListeners()
        mTTAdNative.loadBannerExpressAd(adSlot, mBannerListener)
    }


    /**
     * These listener fields stay null until initListeners runs; mBannerAd is set only once an ad
     * loads.
     */
    private var mBannerListener: TTAdNative.NativeExpressAdListener? = null
    private var mBannerAd: TTNativeExpressAd? = null
    private var mBannerInteractionListener: TTNativeExpressAd.ExpressAdInteractionListener? = null
    private var mDislikeCallback: TTAdDislike.DislikeInteractionCallback? = null


    private fun showBannerAd() {
        // Returns quietly when no ad has been loaded.
        val ad = mBannerAd ?: return

        //设置广告互动监听回调
        ad.setExpressInteractionListener(mBannerInteractionListener)

        //设置dislike回调并上报dislike事件
        ad.setDislikeCallback(this, mDislikeCallback)
        ad.uploadDislikeEvent("mediation_dislike_event")

        //获取广告view
        val adView = ad.expressAdView ?: return

        // Any previous banner in the container is removed before the new view is added.
        if (adView != null && findViewById<FrameLayout>(R.id.adv_container) != null) {
            findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
            findViewById<FrameLayout>(R.id.adv_container).addView(adView)
        }
    }


    private fun initListeners() {

        mBannerListener = object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {

            }

            // Only the first ad is kept; with a null or empty list mBannerAd keeps its previous
            // value, which is null on a first load, so showBannerAd returns without showing
            // anything.
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                if (ads != null) {
                    if (ads.size > 0) {
                        mBannerAd = ads[0]
                    }
                }

                showBannerAd()
            }

        }
        mBannerInteractionListener = BannerInteractionListener()
        mDislikeCallback = object : TTAdDislike.DislikeInteractionCallback {
            override fun onCancel() {

            }

            // Choosing a dislike reason removes the banner from the container.
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                if (findViewById<FrameLayout>(R.id.adv_container) != null) {
                    findViewById<FrameLayout>(R.id.adv_container).removeAllViews()
                }
            }

            override fun onShow() {

            }

        }
    }


    /**
     * Banner from the second ad SDK; kept so showAds can display it and onDestroy can destroy it.
     */
    private var showADBanner: YFAdBanner? = null





    private fun startBanner() {
        // Only onAdSuccess acts, by displaying the banner; every failure, render or close callback
        // is ignored.
        showADBanner = YFAdBanner(this@ChatDetailActivity, object : YFBannerListener {
            override fun onAdSuccess() {
                showAds()
            }

            override fun onAdRenderFailed() {
            }

            override fun onAdFailed(error: YFAdError) {
            }

            override fun onAdExposure() {
            }

            override fun onAdClicked() {
            }

            override fun onAdClosed() {
            }
        })

        showADBanner?.apply {
            // Screen width is converted from px to dp before being passed as the accepted width.
            val width = ScreenUtil.px2dip(this@ChatDetailActivity, ScreenUtil.getScreenWidth(this@ChatDetailActivity))
            val height = width * 9 / 20
            setViewAcceptedSize(width, 0)
            // loadOnly does not place the banner; it is displayed later by showAds from
            // onAdSuccess.
            loadOnly("YOUR_YF_BANNER_ID")
        }
    }

    private fun showAds() {
        showADBanner?.apply {
            // The nullable cast lets a missing container pass through as null instead of failing
            // the cast.
            showAds(this@ChatDetailActivity, findViewById<FrameLayout>(R.id.adv_container) as ViewGroup?)
        }
    }





    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//反注册EventBus
        }

        // Only the first SDK's ad is destroyed here if it loaded; the second SDK's banner is
        // destroyed and cleared below.
        if (mBannerAd != null) {
            mBannerAd!!.destroy()
        }

        showADBanner?.apply {
            destroy()
            showADBanner = null
        }
    }

}
