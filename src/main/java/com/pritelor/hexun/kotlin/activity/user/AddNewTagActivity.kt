/*
 * Screen for building or editing a named group of members, driven by a tagId extra (0 means new,
 * anything else means edit). initView must run before initData: it assigns userInfoViewModel,
 * registers with EventBus, installs the LiveData observers and wires the views. In edit mode,
 * initData asks the view model for the current members. Its observer fills two places:
 * starter_list, a LinearLayout of starred rows, and contactTagUsers, the pinyin-sorted backing
 * list of the RecyclerView. RefreshTagUsers events merge further users into both. selUserIds is
 * the shared id list that tv_right_btn submits as comma-joined text; on a 2000 reply the screen
 * posts RefreshTagUserList and finishes.
 */
package com.pritelor.hexun.kotlin.activity.user

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.Contacts
import com.pritelor.hexun.bean.TagUserById
import com.pritelor.hexun.common.BaseWithRightBtnActivity
import com.pritelor.hexun.event.RefreshTagUserList
import com.pritelor.hexun.event.RefreshTagUsers
import com.pritelor.hexun.java.adapter.ContactAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparator
import com.pritelor.hexun.utils.keybord.KeyBordUtils
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.gjiazhe.wavesidebar.WaveSideBar
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections
import java.util.Locale

class AddNewTagActivity : BaseWithRightBtnActivity() {
    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var contactAdapter: ContactAdapter
    /**
     * The same list instance is handed to ContactAdapter at creation and again through setNewData.
     * Sorting, clearing and adapter removals therefore all act on what the RecyclerView shows.
     */
    private val contactTagUsers: MutableList<Contacts.UserFriendListDTO.ListDTO> = java.util.ArrayList()
    /**
     * Acts as a 0/1 flag. The submit button does nothing unless it is 1. Adding or removing a
     * member, or typing a name while members exist, sets it to 1, and nothing here sets it back to
     * 0.
     */
    private var isChange = 0
    /**
     * User ids kept as strings, filled by the Event handler and by the server reply at 259. They
     * are joined with commas on submit and passed on to SelectContactActivity.
     */
    private val selUserIds: MutableList<String> = java.util.ArrayList()
    /**
     * Gives the base class the layout resource to inflate.
     */
    override fun setRes() {
        res = R.layout.activity_addnewtag
    }

    /**
     * Runs on the main thread for each RefreshTagUsers post. An empty tagUsers list is ignored
     * completely, so isChange and the button background stay as they were. Otherwise each user not
     * yet in selUserIds is added: starred users (isStar == 1) get a row in starter_list and an
     * entry in contactTagUsers, the rest only the entry. Example: selUserIds ["5"] and incoming
     * users 5 and 7 → only 7 is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshTagUsers: RefreshTagUsers) {
        if (refreshTagUsers.tagUsers.isNotEmpty()) {
            isChange = 1
            for (user in refreshTagUsers.tagUsers) {
                // The membership test uses the string form, which is what keeps repeated
                // selections from creating duplicate ids and rows.
                if (!selUserIds.contains(user.userId.toString())) {
                    selUserIds.add(user.userId.toString())
                    if (user.isStar == 1) {
                        val mInflater = LayoutInflater.from(this)
                        // With a null parent, any layout params on the row's root in item_contact
                        // are not applied. The row is sized by starter_list when added at 119.
                        val vg = mInflater.inflate(R.layout.item_contact, null)
                        val tv_index = vg.findViewById<View>(R.id.tv_index) as TextView
                        tv_index.visibility = View.GONE
                        val friendAvatrr = vg.findViewById<View>(R.id.contact_avatar) as ImageView
                        Glide.with(this).load(user.avatar)
                            .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(16)))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(friendAvatrr)
                        val friendNick = vg.findViewById<TextView>(R.id.contact_name)
                        val friendStrLab = vg.findViewById<ImageView>(R.id.contact_isstar)
                        val onlinetime = vg.findViewById<TextView>(R.id.contact_onlinetime)
                        friendNick.text = user.remarkName
                        friendStrLab.visibility = View.VISIBLE
                        onlinetime.text = user.onlineTime
                        // Opens the user's home page with remarkSource 0, but only while
                        // CommonUtils.isFragmentExist(this) returns true.
                        vg.setOnClickListener {
                            if (CommonUtils.isFragmentExist(this)) {
                                startActivity(
                                    Intent(
                                        this,
                                        UserHomeActivity::class.java
                                    ).putExtra(
                                        "targetId",
                                        user.userId.toString()
                                    ).putExtra("remarkSource", 0)
                                )
                            }
                        }
                        // The attach popup has a single entry, so position 0 is the delete choice.
                        vg.setOnLongClickListener {
                            if (CommonUtils.isFragmentExist(this)) {
                                XPopup.Builder(this)
                                    .setPopupCallback(NewStarMemberPopupCallback())
                                    .atView(vg)
                                    .isCenterHorizontal(true)
                                    .hasShadowBg(false)
                                    .asAttachList(arrayOf("删除"), null
                                    ) { position: Int, text: String? ->
                                        if (position == 0) {
                                            selUserIds.remove(user.userId.toString())
                                            // This row's user was also put into contactTagUsers at
                                            // 130, so the entry is removed there too. The adapter
                                            // is then refreshed to keep both views in step.
                                            contactTagUsers.removeAll { it.userId.toString() == user.userId.toString() }
                                            contactAdapter.notifyDataSetChanged()
                                            isChange = 1
                                            // The button background is recomputed because removing
                                            // the last id makes checkPerfect false.
                                            if (checkPerfect()) {
                                                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                                            } else {
                                                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                                            }
                                            findViewById<LinearLayout>(R.id.starter_list).removeView(
                                                vg
                                            )
                                        }
                                    }
                                    .show()
                            }
                            // Returning true consumes the long press, so the click listener does
                            // not fire as well.
                            true
                        }
                        findViewById<LinearLayout>(R.id.starter_list).addView(vg)
                        val sortModel = Contacts.UserFriendListDTO.ListDTO()
                        sortModel.userId = user.userId
                        sortModel.avatar = user.avatar
                        sortModel.remarkName = user.remarkName
                        // The event's onlineTime is stored in the model's createdAt field, the
                        // same field the server path fills at 264.
                        sortModel.createdAt = user.onlineTime

                        //汉字转换成拼音
                        val pinyin: String = CommonUtils.getLetter(user.remarkName)
                        // The upper-cased letter string becomes the index. mPinyinComparator sorts
                        // on it, and the side bar lookup at 404 matches it with equals, so its
                        // case matters there.
                        val sortString = pinyin.uppercase(Locale.getDefault())
                        sortModel.index = sortString
                        contactTagUsers.add(sortModel)
                    } else {
                        val sortModel = Contacts.UserFriendListDTO.ListDTO()
                        sortModel.userId = user.userId
                        sortModel.avatar = user.avatar
                        sortModel.remarkName = user.remarkName
                        sortModel.createdAt = user.onlineTime

                        //汉字转换成拼音
                        val pinyin: String = CommonUtils.getLetter(user.remarkName)
                        val sortString = pinyin.uppercase(Locale.getDefault())
                        sortModel.index = sortString
                        contactTagUsers.add(sortModel)
                    }
                }
            }
            // childCount also includes rows built from the server reply, so the section is shown
            // if either source left rows.
            if (findViewById<LinearLayout>(R.id.starter_list).childCount > 0) {
                findViewById<TextView>(R.id.starter_title).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.starter_list).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.starter_title).visibility = View.GONE
                findViewById<LinearLayout>(R.id.starter_list).visibility = View.GONE
            }

            //根据a-z进行排序源数据
            Collections.sort(contactTagUsers, mPinyinComparator)
            contactAdapter.setNewData(contactTagUsers)
            contactAdapter.notifyDataSetChanged()
            if (checkPerfect()) {
                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
            } else {
                tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn)
            }
        }
    }

    /**
     * Assigned in initView at 353; sorting in Event and in the tag observer passes this value to
     * Collections.sort.
     */
    private var mPinyinComparator: PinyinComparator? = null
    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check pairs with the guarded register in initView, so the subscriber is
        // only unregistered if it was registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun initView() {
        // Registration happens here rather than in initData, so RefreshTagUsers posts reach Event
        // once the view is set up.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (mImmersionBar != null) {
            mImmersionBar?.statusBarColor(R.color.gray_titlebar)?.keyboardEnable(true)?.init()
        }
        // The tagId extra defaulting to 0 is the new-versus-edit switch. The same test chooses the
        // request at 422 and whether initData loads anything.
        if (intent.getIntExtra("tagId", 0) != 0) {
            tv_bar_title.text = "编辑标签"
        } else {
            tv_bar_title.text = "新建标签"
        }
        userInfoViewModel = ViewModelProviders.of(this)[UserInfoViewModel::class.java]
        // Receives the reply to getTaguserById. It hides the dialog shown in initData and treats
        // code 2000 as success. Any other code only shows msg.
        userInfoViewModel.getTagUserByIdCalllBack().observe(this) { id: TagUserById ->
            hideDialog()
            if (id.code == 2000) {
                // starter_list is rebuilt from scratch, so a repeated reply does not stack rows.
                findViewById<LinearLayout>(R.id.starter_list).removeAllViews()
                if (id.starFriendList != null) {
                    if (id.starFriendList.size > 0) {
                        for (bean in id.starFriendList) {
                            val mInflater = LayoutInflater.from(this)
                            val vg = mInflater.inflate(R.layout.item_contact, null)
                            val tv_index = vg.findViewById<View>(R.id.tv_index) as TextView
                            tv_index.visibility = View.GONE
                            val friendAvatrr = vg.findViewById<View>(R.id.contact_avatar) as ImageView
                            Glide.with(this).load(bean.avatar)
                                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(16)))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(friendAvatrr)
                            val friendNick = vg.findViewById<TextView>(R.id.contact_name)
                            val friendStrLab = vg.findViewById<ImageView>(R.id.contact_isstar)
                            val onlinetime = vg.findViewById<TextView>(R.id.contact_onlinetime)
                            friendNick.text = bean.remarkName
                            friendStrLab.visibility = View.VISIBLE
                            onlinetime.text = bean.createdAt
                            vg.setOnClickListener {
                                if (CommonUtils.isFragmentExist(this)) {
                                    startActivity(
                                        Intent(
                                            this,
                                            UserHomeActivity::class.java
                                        ).putExtra("targetId", bean.userId.toString())
                                            .putExtra("remarkSource", 0)
                                    )
                                }
                            }
                            vg.setOnLongClickListener {
                                if (CommonUtils.isFragmentExist(this)) {
                                    XPopup.Builder(this)
                                        .setPopupCallback(TagStarMemberPopupCallback())
                                        .atView(vg)
                                        .isCenterHorizontal(true)
                                        .hasShadowBg(false)
                                        .asAttachList(
                                            arrayOf("删除"),
                                            null
                                        ) { position: Int, text: String? ->
                                            if (position == 0) {
                                                // Rows built from the server reply only touch
                                                // selUserIds and starter_list. Their users were
                                                // never added to contactTagUsers, so the adapter
                                                // needs no refresh.
                                                selUserIds.remove(bean.userId.toString())
                                                isChange = 1
                                                findViewById<LinearLayout>(R.id.starter_list).removeView(
                                                    vg
                                                )
                                            }
                                        }
                                        .show()
                                }
                                true
                            }
                            findViewById<LinearLayout>(R.id.starter_list).addView(vg)
                        }
                        findViewById<TextView>(R.id.starter_title).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.starter_list).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.starter_title).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.starter_list).visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.starter_title).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.starter_list).visibility = View.GONE
                }

                // contactTagUsers is cleared only when the reply carries at least one regular
                // member. A null or empty userFriendList leaves the current list in place, though
                // it is still re-sorted and rebound below.
                if (id.userFriendList != null && id.userFriendList.size > 0) {
                    contactTagUsers.clear()
                    for (user in id.userFriendList) {
                        selUserIds.add(user.userId.toString())
                        val sortModel = Contacts.UserFriendListDTO.ListDTO()
                        sortModel.userId = user.userId
                        sortModel.avatar = user.avatar
                        sortModel.remarkName = user.remarkName
                        sortModel.createdAt = user.createdAt
                        //汉字转换成拼音
                        val pinyin: String = CommonUtils.getLetter(user.remarkName)
                        val sortString = pinyin.uppercase(Locale.getDefault())
                        sortModel.index = sortString
                        contactTagUsers.add(sortModel)
                    }
                }
                //根据a-z进行排序源数据
                Collections.sort(contactTagUsers, mPinyinComparator)
                contactAdapter.setNewData(contactTagUsers)
                contactAdapter.notifyDataSetChanged()
            } else {
                showToastMsg(id.msg)
            }
        }
        // Reply to the edit-mode save. On 2000 it posts RefreshTagUserList for other subscribers
        // and closes the screen. Any other code keeps the screen open and shows msg.
        userInfoViewModel.getAddTagWithMutiCalllBack().observe(this) { accountInfo ->
            hideDialog()
            if (accountInfo.code == 2000) {
                showToastMsg(accountInfo.msg)
                EventBus.getDefault().post(RefreshTagUserList())
                finish()
            } else {
                showToastMsg(accountInfo.msg)
            }
        }
        // Reply to the new-tag save, handled the same way as the edit reply above.
        userInfoViewModel.getSingleTagForFriCalllBack().observe(this) { accountInfo ->
            hideDialog()
            if (accountInfo.code == 2000) {
                showToastMsg(accountInfo.msg)
                EventBus.getDefault().post(RefreshTagUserList())
                finish()
            } else {
                showToastMsg(accountInfo.msg)
            }
        }
        findViewById<RelativeLayout>(R.id.toolbar_parent).setBackgroundColor(
            Color.parseColor(
                "#F6F6F6"
            )
        )
        findViewById<Toolbar>(R.id.tv_bar_toolbar).setBackgroundColor(
            Color.parseColor(
                "#F6F6F6"
            )
        )

        // Runs on every edit of the name field. With non-blank text and at least one id, it sets
        // isChange, shows the clear button and highlights the button. Otherwise it uses the plain
        // background and hides the clear button. Example: "  " trims to empty and takes the plain
        // branch.
        findViewById<EditText>(R.id.edt_settagname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().trim().isNotEmpty()) {
                    if (selUserIds.size > 0) {
                        isChange = 1
                        findViewById<RelativeLayout>(R.id.settagname_cancel).visibility =
                            View.VISIBLE
                        if (checkPerfect()) {
                            tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        } else {
                            tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }
                    } else {
                        tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                        findViewById<RelativeLayout>(R.id.settagname_cancel).visibility =
                            View.GONE
                    }
                } else {
                    tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                    findViewById<RelativeLayout>(R.id.settagname_cancel).visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Clearing the text fires the watcher, which resets the button and hides this clear
        // control. Focus and the soft keyboard are then restored for retyping.
        findViewById<RelativeLayout>(R.id.settagname_cancel).setOnClickListener {
            findViewById<EditText>(R.id.edt_settagname).setText("")
            findViewById<EditText>(R.id.edt_settagname).requestFocus()
            KeyBordUtils.showSoftInput(this, findViewById(R.id.edt_settagname))
        }
        // setText fires the watcher above, which hides settagname_cancel whenever selUserIds is
        // empty. So the visibility is set again at 349, after the text.
        if (intent.getStringExtra("tagName") != null && intent.getStringExtra("tagName") != "") {
            findViewById<EditText>(R.id.edt_settagname).setText(intent.getStringExtra("tagName"))
            // Moves the cursor to the end of the prefilled name.
            findViewById<EditText>(R.id.edt_settagname).setSelection(
                findViewById<EditText>(
                    R.id.edt_settagname
                ).text.toString().length
            )
            findViewById<RelativeLayout>(R.id.settagname_cancel).visibility = View.VISIBLE
        }
        // The count comes from the userNum extra (default 0) and is set only here, not as members
        // change.
        findViewById<TextView>(R.id.taguser_num).text =
            "标签成员（" + intent.getIntExtra("userNum", 0) + "）"
        mPinyinComparator = PinyinComparator.getInstance()
        findViewById<RecyclerView>(R.id.rv_contact).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_contact).setHasFixedSize(true)
        // The adapter receives contactTagUsers itself rather than a copy, matching the setNewData
        // calls elsewhere.
        contactAdapter = ContactAdapter(R.layout.item_contact, contactTagUsers)
        findViewById<RecyclerView>(R.id.rv_contact).adapter = contactAdapter
        contactAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        contactAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.rv_contact))
        contactAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            val itemBean = adapter.getItem(position) as Contacts.UserFriendListDTO.ListDTO
            if (CommonUtils.isFragmentExist(this)) {
                startActivity(
                    Intent(
                        this,
                        UserHomeActivity::class.java
                    ).putExtra(
                        "targetId",
                        itemBean.userId.toString()
                    ).putExtra("remarkSource", 0)
                )
            }
        }
        // getViewByPosition fetches the row's contact_parent view to anchor the popup, and the
        // cast requires that view to be a LinearLayout. Because the adapter's data is
        // contactTagUsers, adapter1.remove(pos) removes the entry from that list as well.
        contactAdapter.setOnItemLongClickListener { adapter1: BaseQuickAdapter<*, *>, view1: View?, pos: Int ->
            val itemBean = adapter1.getItem(pos) as Contacts.UserFriendListDTO.ListDTO
            if (CommonUtils.isFragmentExist(this)) {
                val v = adapter1.getViewByPosition(
                    findViewById(R.id.rv_contact),
                    pos,
                    R.id.contact_parent
                )
                val viewLayout = v as LinearLayout
                XPopup.Builder(this)
                    .setPopupCallback(ContactMemberPopupCallback())
                    .atView(viewLayout)
                    .isCenterHorizontal(true)
                    .hasShadowBg(false)
                    .asAttachList(
                        arrayOf("删除"),
                        null
                    ) { position: Int, text: String? ->
                        if (position == 0) {
                            selUserIds.remove(itemBean.userId.toString())
                            isChange = 1
                            adapter1.remove(pos)
                        }
                    }
                    .show()
            }
            true
        }
        // Scans contactTagUsers for the first entry whose index equals the tapped letter. It
        // scrolls there with a -48dp offset and stops at the first match. Any exception during the
        // lookup is swallowed.
        findViewById<WaveSideBar>(R.id.blacklist_slide_bar).setOnSelectIndexItemListener { index: String ->
            try {
                for (bean in contactTagUsers.indices) {
                    // 该字母首次出现的位置
                    if (contactTagUsers[bean].index.equals(index) && CommonUtils.isFragmentExist(this)) {
                        (findViewById<RecyclerView>(R.id.rv_contact).layoutManager as LinearLayoutManager?)!!.scrollToPositionWithOffset(
                            bean,
                            ScreenUtil.dpToPx(this, -48)
                        )
                        return@setOnSelectIndexItemListener
                    }
                }
            } catch (e: Exception) {
                // ignored
            }
        }
        // Does nothing until isChange is 1. If checkPerfect then fails, only the background is
        // reset and no request is sent.
        tv_right_btn.setOnClickListener {
            if (isChange == 1) {
                if (checkPerfect()) {
                    tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    if (intent.getIntExtra("tagId", 0) != 0) {
                        showDialog()
                        // Joins ids with trailing commas and then drops the last character.
                        // Example: ["12","34"] → "12,34," → "12,34". An empty builder stays "",
                        // though checkPerfect already requires at least one id.
                        val selIds = StringBuilder()
                        for (id in selUserIds) {
                            selIds.append(id).append(",")
                        }
                        var idsStr = ""
                        if (selIds.toString() != "") {
                            idsStr = selIds.toString().substring(0, selIds.toString().length - 1)
                        }
                        // Edit mode sends tagId, the id string and the name. The new-tag call at
                        // 447 takes the name first and the ids second.
                        userInfoViewModel.postAddTagWithMutiUser(
                            intent.getIntExtra("tagId", 0), idsStr, findViewById<EditText>(
                                R.id.edt_settagname
                            ).text.toString()
                        )
                    } else {
                        showDialog()
                        val selIds = StringBuilder()
                        for (id in selUserIds) {
                            selIds.append(id).append(",")
                        }
                        var idsStr = ""
                        if (selIds.toString() != "") {
                            idsStr = selIds.toString().substring(0, selIds.toString().length - 1)
                        }
                        userInfoViewModel.postSingleTagForFri(
                            findViewById<EditText>(R.id.edt_settagname).text.toString(), idsStr
                        )
                    }
                } else {
                    tv_right_btn.setBackgroundResource(R.drawable.bg_loginbtn)
                }
            }
        }
        // Passes a copy of the current ids to SelectContactActivity, so that screen cannot change
        // selUserIds directly.
        findViewById<LinearLayout>(R.id.adduser_btn).setOnClickListener {
            val strArr: MutableList<String> = java.util.ArrayList<String>()
            strArr.addAll(selUserIds)
            startActivity(
                Intent(
                    this,
                    SelectContactActivity::class.java
                ).putStringArrayListExtra("selUserIds", strArr as java.util.ArrayList<String>?)
            )
        }
    }

    /**
     * Only edit mode loads existing members. The dialog shown here is hidden by the
     * getTagUserByIdCalllBack observer.
     */
    override fun initData() {
        if (intent.getIntExtra("tagId", 0) != 0) {
            showDialog()
            userInfoViewModel.getTaguserById(intent.getIntExtra("tagId", 0).toString())
        }

    }

    /**
     * True only when the trimmed name is non-blank and at least one id is selected. It decides the
     * button background and whether submit sends a request.
     */
    private fun checkPerfect(): Boolean {
        return findViewById<EditText>(R.id.edt_settagname).text.toString().trim().isNotEmpty()
                && selUserIds.isNotEmpty()
    }
}
