/*
 * Shows the signed-in user's profile (avatar, nickname, number, gender, region, signature, QR
 * code) and lets the user change parts of it. On start it fills the views from values cached in
 * MMKV, then asks UserInfoViewModel for fresh data; each LiveData result re-caches, redraws and
 * rebinds the click actions. Nickname, gender and region edits go from a dialog or picker to a
 * ViewModel post call, and the result updates the view and is broadcast over EventBus. Region
 * choices are parsed from two bundled JSON assets on a worker thread, driven by mHandler:
 * MSG_LOAD_DATA starts the parse and MSG_LOAD_SUCCESS builds the picker back on the main thread.
 * The activity also receives avatar and signature changes from other screens over EventBus,
 * registering in initView and unregistering in onDestroy.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.AreaCity
import com.pritelor.hexun.bean.CountryData
import com.pritelor.hexun.bean.MineUserInfo
import com.pritelor.hexun.common.BaseWithGrayBarActivity
import com.pritelor.hexun.event.RefreshUserAttachInfo
import com.pritelor.hexun.event.RefreshUserInfo
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.ui.dialog.CommonSecondSureDialog
import com.pritelor.hexun.ui.dialog.EditNameDialog
import com.pritelor.hexun.utils.GetJsonDataUtil
import com.pritelor.hexun.utils.MyLog
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_editprofile.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditProfileActivity:BaseWithGrayBarActivity() {

    override fun setRes() {
        // The base activity inflates this layout, so every synthetic view reference below depends
        // on it.
        res=R.layout.activity_editprofile
    }

    /**
     * The message codes for mHandler give the load order: DATA starts the worker, SUCCESS builds
     * the picker and FAILED shows a toast.
     */
    private val MSG_LOAD_DATA = 0x0001
    private val MSG_LOAD_SUCCESS = 0x0002
    private val MSG_LOAD_FAILED = 0x0003
    /**
     * This is the worker thread that runs initJsonData. It is kept so that a repeated
     * MSG_LOAD_DATA does not create a second thread.
     */
    private var thread: Thread? = null
    /**
     * These codes are written by the region picker's select listener. Only the display text tx is
     * sent to the ViewModel.
     */
    private var countryCode = ""
    private var areaCode = ""
    private var cityCode = ""//解析数据

    /**
     * These are the picker's three parallel levels. options1Items[i] is a top-level name,
     * options2Items[i] lists its second-level names and options3Items[i][j] lists the third-level
     * names under that. Index 0 is always China, with real provinces and cities. Every other
     * country gets placeholder lists holding one empty string, so all three outer lists have the
     * same length.
     */
    private val options1Items: ArrayList<String> = ArrayList()
    private val options2Items: MutableList<List<String>> = ArrayList()
    private val options3Items: MutableList<List<List<String>>> = ArrayList()


    /**
     * countryIdList holds only the non-China entries, so it is indexed by options1 - 1.
     * provinceIdList and cityIdList cover China only and are indexed by options2 and
     * [options2][options3].
     */
    private val countryIdList: ArrayList<String> = ArrayList()
    private val provinceIdList: ArrayList<String> = ArrayList()
    private val cityIdList: ArrayList<ArrayList<String>> = ArrayList()

    lateinit var userInfoViewModel: UserInfoViewModel

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshUserInfo: RefreshUserInfo) {
        if (refreshUserInfo.getAvatar() != "") {
            MyLog.print("修改后的头像:"+refreshUserInfo.getAvatar())
            // This uses a 16 px corner radius, while the initial loads use 28. The preview click
            // listener below is rebound so that it opens the new URL instead of the one captured
            // earlier.
            Glide.with(editprofile_avatar)
                .load(refreshUserInfo.getAvatar())
                .apply(
                    RequestOptions()
                        .transforms(
                            CenterCrop(),
                            RoundedCorners(16)
                        )
                )
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(editprofile_avatar)

            //头像预览
            editprofile_avatar_parent.setOnClickListener {
                startActivity(
                    Intent(this, AvatarPreviewActivity::class.java)
                        .putExtra(
                            "avatar",
                            refreshUserInfo.getAvatar()
                        )
                )
            }
        }

        if (refreshUserInfo.getUserName() != "") {
            editprofile_number.text = refreshUserInfo.getUserName()

            editprofile_number_number.setOnClickListener {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshUserAttachInfo: RefreshUserAttachInfo) {
        //type	Int	1表示地区，2表示签名
        if (refreshUserAttachInfo.getType() == 2) {
            if (refreshUserAttachInfo.getData() != "") {
                // Long signatures are cut to 10 characters plus "...". For example, a 14-character
                // signature shows as its first 10 characters followed by "...". The full text is
                // still passed to EditSignActivity below.
                if (refreshUserAttachInfo.getData()!!.length > 10) {
                    editprofile_sign.text =
                        refreshUserAttachInfo.getData()!!.substring(
                            0,
                            10
                        ) + "..."
                } else {
                    editprofile_sign.text =
                        refreshUserAttachInfo.getData()
                }
            } else {
                // An empty signature shows the "未完善" placeholder.
                editprofile_sign.text = "未完善"
            }

            editprofile_sign_parent.setOnClickListener {
                startActivity(
                    Intent(this, EditSignActivity::class.java)
                        .putExtra(
                            "sign",
                            refreshUserAttachInfo.getData()
                        )
                )
            }
        }
    }

    override fun initView() {
        // The guard avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mImmersionBar?.statusBarColor(R.color.gray_titlebar)?.init()
        tv_bar_title.text = "编辑资料"
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so it outlives
        // configuration changes.
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        //先解析城市json文件，放在子线程中进行操作，避免阻塞
        mHandler.sendEmptyMessage(MSG_LOAD_DATA)

        // Cached MMKV values are shown right away, before the network result arrives in the
        // mineUserInfo observer.
        Glide.with(this)
            .load(MMKV.defaultMMKV().decodeString("user_avatar"))
            .apply(
                RequestOptions()
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(28)
                    )
            )
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(editprofile_avatar)

        editprofile_nickname.text = MMKV.defaultMMKV().decodeString("user_name")
        editprofile_number.text = "何讯号："+MMKV.defaultMMKV().decodeString("user_number")

        // This observer is fed by getUserInfo in initData. Only code 2000 counts as success; any
        // other code shows it.msg. hideDialog closes the loading dialog opened in initData.
        userInfoViewModel.mineUserInfo.observe(this, Observer<MineUserInfo> {
            hideDialog()
            if (it != null) {
                if (it.code == 2000) {
                    if (it!!.data != null) {
                        // The fresh values are written back to MMKV, so the next start and other
                        // screens read the updated cache.
                        MMKV.defaultMMKV()?.encode("user_avatar", it.data.avatar)
                        MMKV.defaultMMKV()?.encode("user_name", it.data.nickName)
                        MMKV.defaultMMKV()?.encode("user_number", it.data.username)
                        MMKV.defaultMMKV()?.encode("user_sign", it.data.userSig)
                        MMKV.defaultMMKV()?.encode("user_qrcode", it.data.qrCodePath)

                        Glide.with(this)
                            .load(it!!.data.avatar)
                            .apply(
                                RequestOptions()
                                    .transforms(
                                        CenterCrop(),
                                        RoundedCorners(28)
                                    )
                            )
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(editprofile_avatar)
                        editprofile_nickname.text = it!!.data.nickName
                        editprofile_number.text =
                            it!!.data.username.toString()

                        //性别 1男 2女
                        when (it!!.data.gender) {
                            1 -> {
                                editprofile_sex.text = "男"
                            }
                            2 -> {
                                editprofile_sex.text = "女"
                            }
                            else -> {
                                editprofile_sex.text = "未完善"
                            }
                        }

                        if (it!!.data.location != "") {
                            editprofile_area.text = it!!.data.location
                        } else {
                            editprofile_area.text = "未完善"
                        }

                        if (it!!.data.sign != "") {
                            // This uses the same 10-character truncation as the
                            // RefreshUserAttachInfo handler.
                            if (it!!.data.sign.length > 10) {
                                editprofile_sign.text =
                                    it!!.data.sign.substring(0, 10) + "..."
                            } else {
                                editprofile_sign.text = it!!.data.sign
                            }
                        } else {
                            editprofile_sign.text = "未完善"
                        }

                        //头像预览
                        editprofile_avatar_parent.setOnClickListener { _ ->
                            startActivity(
                                Intent(this@EditProfileActivity, AvatarPreviewActivity::class.java)
                                    .putExtra(
                                        "avatar",
                                        it.data.avatar
                                    )
                            )
                        }
                        //修改昵称
                        editprofile_nickname_parent.setOnClickListener { _ ->
                            XPopup.Builder(this)
                                .hasShadowBg(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .autoFocusEditText(true)
                                .autoOpenSoftInput(true)
                                .asCustom(
                                    EditNameDialog(
                                        this,
                                        "修改昵称",
                                        "输入昵称",
                                        it.data.nickName,
                                        "",
                                        "取消",
                                        "确认修改",
                                        2,
                                        12,
                                        false,
                                        false,
                                        LoadedNicknameEditCallBack(this)
                                    )
                                ).show()
                        }
                        //修改个性签名
                        editprofile_sign_parent.setOnClickListener { _ ->
                            startActivity(
                                Intent(this, EditSignActivity::class.java)
                                    .putExtra("sign", it.data.sign)
                            )
                        }

                        //修改何讯号，只允许修改一次
                        editprofile_number_number.setOnClickListener { _ ->
                            when (it.data.usernameFlag) {
                                // A confirmation dialog opens only when usernameFlag is 0. For any
                                // other value the tap does nothing.
                                0 -> {
                                    XPopup.Builder(this@EditProfileActivity)
                                        .hasShadowBg(true)
                                        .dismissOnBackPressed(true)
                                        .dismissOnTouchOutside(true)
                                        .asCustom(
                                            CommonSecondSureDialog(
                                                this,
                                                "提示",
                                                "何讯号仅限修改一次，请谨慎修改，是否确定",
                                                "取消",
                                                "确定",
                                                "#004CFF",
                                                SetUserNumberSureCallBack(this, it)
                                            )
                                        )
                                        .show()
                                }
                            }
                        }
                    }
                } else {
                    showToastMsg(it.msg)
                }
            }
        })

        // A nickname change is broadcast as RefreshUserInfo with only nickName set, then shown
        // locally.
        userInfoViewModel.editName.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                EventBus.getDefault().post(RefreshUserInfo().apply {
                    nickName = it.data
                })
                showToastMsg("修改昵称成功")
                editprofile_nickname.text = it.data
            } else {
                showToastMsg(it.msg)
            }
        })

        // A gender change is broadcast as RefreshUserAttachInfo type 0, carrying the numeric
        // gender as a string, for example 2 becomes "2". The label uses the same 1/2 mapping as
        // the profile load.
        userInfoViewModel.editSex.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                EventBus.getDefault().post(RefreshUserAttachInfo().apply {
                    type = 0
                    data = it.data.toString()
                })
                showToastMsg("修改性别成功")
                when (it.data) {
                    1 -> {
                        editprofile_sex.text = "男"
                    }
                    2 -> {
                        editprofile_sex.text = "女"
                    }
                    else -> {
                        editprofile_sex.text = "未完善"
                    }
                }
            } else {
                showToastMsg(it.msg)
            }
        })

        // A region change is broadcast as type 1 with the display text. An empty result shows
        // "未完善".
        userInfoViewModel.editLoc.observe(this, Observer {
            hideDialog()
            if (it.code == 2000) {
                EventBus.getDefault().post(RefreshUserAttachInfo().apply {
                    type = 1
                    data = it.data
                })
                showToastMsg("修改地区成功")
                if (it.data != "") {
                    editprofile_area.text = it.data
                } else {
                    editprofile_area.text = "未完善"
                }
            } else {
                showToastMsg(it.msg)
            }
        })

        //头像预览
        editprofile_avatar_parent.setOnClickListener {
            // The preview first uses the cached avatar URL. The observer later rebinds this
            // listener to the server value.
            startActivity(
                Intent(this@EditProfileActivity, AvatarPreviewActivity::class.java)
                    .putExtra(
                        "avatar",
                        MMKV.defaultMMKV().decodeString("user_avatar")
                    )
            )
        }
        //修改昵称
        editprofile_nickname_parent.setOnClickListener {
            // The numbers 2 and 12 match the 2–12 range in the hint text. The dialog starts from
            // whatever nickname the view currently shows.
            XPopup.Builder(this)
                .hasShadowBg(true)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .autoFocusEditText(true)
                .autoOpenSoftInput(true)
                .asCustom(
                    EditNameDialog(
                        this,
                        "修改昵称",
                        "输入昵称",
                        editprofile_nickname.text.toString(),
                        "可输入2-12个英文字符",
                        "取消",
                        "确认修改",
                        2,
                        12,
                        false,
                        false,
                        NicknameEditCallBack(this)
                    )
                ).show()
        }
        //二维码
        editprofile_qrcode_parent.setOnClickListener {
            startActivity(
                Intent(this@EditProfileActivity, UserQrcodeActivity::class.java)
            )
        }
        //性别修改
        editprofile_sex_parent.setOnClickListener {
            // Gender is chosen from a bottom sheet; see showSexSelect for how positions map to
            // values.
            showSexSelect()
        }
        //地区修改
        editprofile_area_parent.setOnClickListener {
            // The picker stays null until the JSON parse finishes and initLocationData runs, so a
            // tap before then does nothing.
            if (locationPicker != null) {
                locationPicker?.show()
            }
        }
    }

    override fun initData() {
        // The loading dialog opened here is closed by the mineUserInfo observer when the result
        // arrives.
        showDialog()
        userInfoViewModel.getUserInfo()
    }

    /**
     * This is built by initLocationData on the main thread after the parse succeeds.
     */
    private var locationPicker: OptionsPickerView<String>? = null

    /**
     * Handler() with no arguments binds to the Looper of the thread that builds the activity,
     * which is the main thread. Messages sent from the worker are therefore handled where views
     * and the picker can be touched.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_LOAD_DATA -> {
                    // The thread is created only once. Later MSG_LOAD_DATA messages reuse the
                    // stored instance.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        //子线程中解析省市区数据
                        thread = Thread { initJsonData() }
                        thread?.start()
                    } else {
                        thread?.start()
                    }
                }
                MSG_LOAD_SUCCESS -> {
                    // This runs only after initJsonData has finished filling the lists, because
                    // that method sends this message as its last step. Reads therefore happen
                    // after all the writes.
                    initLocationData()
                }
                MSG_LOAD_FAILED -> {
                    showToastMsg("城市数据解析异常")
                }
            }
        }
    }

    private fun showSexSelect() {
        // Position 0 ("男") is sent as gender 1 and position 1 ("女") as gender 2, which matches the
        // display mapping used elsewhere.
        var selectList: ArrayList<String> = ArrayList()
        selectList.add("男")
        selectList.add("女")
        XPopup.Builder(this)
            .hasShadowBg(true)
            .moveUpToKeyboard(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(
                BottomSelectDialog(
                    this, selectList, "选择性别"
                ) { position ->
                    when (position) {
                        0 -> {
                            // The loading dialog opened here is closed by the editSex observer.
                            showDialog()
                            userInfoViewModel.postEditSex(1)
                        }
                        1 -> {
                            showDialog()
                            userInfoViewModel.postEditSex(2)
                        }
                    }
                }
            )
            .show()
    }

    /**
     * This runs on the worker thread. It fills the parallel lists in a fixed order: China's
     * provinces and cities first at index 0, then every other country. The activity is passed as
     * the Context for reading the asset files.
     */
    private fun initJsonData() {
        var areaString: String? = GetJsonDataUtil().getJson(this, "countryArea.json")
        var jsonBean: CountryData = Gson().fromJson(areaString, CountryData::class.java)

        var options3Json: String? =
            GetJsonDataUtil().getJson(this, "chinaProvinceCity.json")
        var options3JsonBean: AreaCity = Gson().fromJson(options3Json, AreaCity::class.java)

        //先将中国解析后添加
        options1Items.add("中国")

        var options2: ArrayList<String> = ArrayList()
        var options3: ArrayList<List<String>> = ArrayList()

        // For each province, its name goes into options2 and its id into provinceIdList. Its
        // cities' names and ids are collected into matching inner lists, so a name and its id
        // always share the same [i][j] position.
        for (i in 0 until options3JsonBean.data!!.size) {
            options2.add(options3JsonBean.data?.get(i)!!.name)
            provinceIdList.add(options3JsonBean.data?.get(i)!!.id)
            var options3E: ArrayList<String> = ArrayList()
            var value3E: ArrayList<String> = ArrayList()
            for (j in 0 until options3JsonBean.data?.get(i)!!.children.size) {
                options3E.add(options3JsonBean.data?.get(i)!!.children?.get(j)!!.name)
                value3E.add(options3JsonBean.data?.get(i)!!.children?.get(j)!!.id)
            }
            options3.add(options3E)
            cityIdList.add(value3E)
        }
        // China's whole province list and nested city lists become the single entry at index 0 of
        // levels two and three.
        options2Items.add(options2)
        options3Items.add(options3)

        //将其它地区解析后添加
        var options1: ArrayList<String> = ArrayList()
        // For each other country, its id goes into countryIdList, and one-blank placeholder lists
        // are added to levels two and three. This keeps the three levels the same length, so the
        // picker shows empty second and third columns for these countries.
        for (i in 0 until jsonBean.data!!.size) {
            options1.add(jsonBean.data!!.get(i).name)
            countryIdList.add(jsonBean.data!!.get(i).id)
            var value2EE: ArrayList<String> = ArrayList()
            value2EE.add("")
            options2Items.add(value2EE)
            var options3EE: ArrayList<List<String>> = ArrayList()
            var value3EE: ArrayList<String> = ArrayList()
            value3EE.add("")
            options3EE.add(value3EE)
            options3Items.add(options3EE)
        }
        options1Items.addAll(options1)
        // Signalling success last makes sure the main thread only builds the picker from
        // completely filled lists.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS)
    }

    private fun initLocationData() {
        //条件选择器
        locationPicker = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                //返回的分别是三个级别的选中位置
                var tx = "";
                // Top-level index 0 is China. For example, options1 = 0, options2 = 3, options3 =
                // 1 sets areaCode to provinceIdList[3], sets cityCode to cityIdList[3][1] and
                // sends the city name at options3Items[0][3][1].
                if (options1 == 0) {
                    countryCode = "100000"
                    areaCode = provinceIdList[options2]
                    if (options3Items.size > 0) {
                        cityCode = cityIdList[options2][options3]
                        tx = options3Items.get(options1).get(options2)
                            .get(options3)
                    } else {
                        cityCode = "0"
                        tx = options2Items.get(1).get(options2)
                    }
                } else {
                    // For another country, the index is shifted back by one. For example, options1
                    // = 2 uses countryIdList[1], because countryIdList does not contain China. The
                    // sent text is the country name alone.
                    tx = options1Items[options1]
                    countryCode = countryIdList[options1 - 1]
                    areaCode = "0"
                    cityCode = "0"
                }
                // The loading dialog opened here is closed by the editLoc observer.
                showDialog()
                userInfoViewModel.postEditLoc(tx)
            }).setTitleText("选择地区")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
            .setContentTextSize(20)
            .build()
        // setPicker links the three levels by index, which is why initJsonData keeps their outer
        // lengths equal.
        locationPicker?.setPicker(options1Items, options2Items, options3Items)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering events to an activity that has been
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
