/*
 * Lets the user pick friends from the contact list and hand the choice to ShareMsgDialog, either
 * to send a contact card or to forward messages or a group QR image. Contacts come from
 * UserInfoViewModel.contactCalllBack. Each result fills two lists: allTagUsers (starred plus
 * regular friends) feeds the search adapter, and contacts (regular friends, sorted) feeds
 * contactAdapter and the index slide bar. Intent extras set shareType. Modes 0 and 2 open a dialog
 * on each tap. Mode 1 toggles a multi-selection that is kept in tagUsers and tagUserIds, shown as
 * avatar chips in addmember_selusers, and mirrored through isSel flags in both adapters.
 */
package com.pritelor.hexun.kotlin.activity.im

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pritelor.hexun.R
import com.pritelor.hexun.bean.SelTagUser
import com.pritelor.hexun.common.BaseActivity
import com.pritelor.hexun.event.RefreshTagUsers
import com.pritelor.hexun.java.adapter.SelContactAdapter
import com.pritelor.hexun.kotlin.adapter.SelContactsSeaResAdapter
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.ui.dialog.ShareMsgDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.ConfigParams
import com.pritelor.hexun.utils.StringUtils.StringUtils
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparatorWithSel
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.android.synthetic.main.activity_sharemsg_selfri.*

import java.util.ArrayList
import java.util.Collections
import java.util.Objects

/**
 * Builds the whole screen in initView and only asks for data in initData, so every listener and
 * adapter exists before the first contact result is delivered.
 */
class ShareMsgSelFriActivity : BaseActivity() {
    /**
     * Only source of contact data; the activity observes contactCalllBack and triggers loading
     * through getContacts.
     */
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Flat list of every starred and regular friend from the last successful result, rebuilt on
     * each callback; the search watcher filters this list by remark name.
     */
    private val allTagUsers: MutableList<SelTagUser> = ArrayList()
    /**
     * Created in initView after the observer is registered, so all uses go through safe calls; it
     * starts over allTagUsers and is later given filtered copies by the search watcher.
     */
    private var selContactsSeaResAdapter: SelContactsSeaResAdapter? = null
    /**
     * Current multi-select picks, in the order they were chosen; that order decides the order of
     * avatars passed to the finish dialog.
     */
    private val tagUsers: MutableList<SelTagUser> = ArrayList()
    /**
     * String forms of the picked user ids, kept in step with tagUsers; the search watcher checks
     * this list to pre-mark copied rows as selected.
     */
    val tagUserIds: MutableList<String> = ArrayList()
    /**
     * Regular friends only, each with an uppercase letter index; sorted before being handed to
     * contactAdapter, and scanned by the slide bar to find a letter's first row.
     */
    private val contacts: MutableList<SelTagUser> = ArrayList()
    private lateinit var contactAdapter: SelContactAdapter
    /**
     * Set in initView before any data can arrive, and used to sort contacts on every successful
     * callback.
     */
    private var mPinyinComparator: PinyinComparatorWithSel? = null
    /**
     * Both views live in the search adapter's header and are assigned in initView after the
     * observer is registered, so the observer must not run before initView finishes.
     */
    private lateinit var starter_title: TextView
    private lateinit var starter_list: LinearLayout
    /**
     * Layout resource that BaseActivity inflates for this screen.
     */
    override fun setRes() {
        res = R.layout.activity_sharemsg_selfri
    }

    /**
     * Order here matters: adapters are created after the observer, but before initData calls
     * getContacts, so the callback always finds them ready.
     */
    override fun initView() {
        // Pads the title container below a white status bar.
        mImmersionBar.statusBarColor(android.R.color.white)
            .titleBarMarginTop(addmember_container)
            .init()
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Runs once per contact response and rebuilds both lists and the starred header from
        // scratch.
        userInfoViewModel.contactCalllBack.observe(this, Observer {
            // The dialog is hidden on every response, whether it succeeds or fails.
            hideDialog()
            // Only code 2000 is handled as data; any other code just shows the response's msg as a
            // toast.
            if (it.code == 2000) {
                // Shows friendCount followed by the fixed suffix, e.g. 12 becomes "12个联系人".
                contact_usernum.text = it.friendCount.toString() + "个联系人"
                // Clearing first keeps a repeated callback from piling up duplicate header rows
                // and search entries.
                starter_list.removeAllViews()
                allTagUsers.clear()
                // The starred section is hidden both when the list is null and when it is empty.
                if (it.starFriendList != null) {
                    if (it.starFriendList.size > 0) {

                        // Each starred friend becomes a read-only row in the search header and is
                        // also copied into allTagUsers so a search can find it.
                        for (contact in it.starFriendList) {
                            val inflate =
                                LayoutInflater.from(this).inflate(R.layout.item_contact, null)
                            val tvIndex =
                                inflate.findViewById<TextView>(R.id.tv_index)
                            // Starred rows are not grouped by letter, so the index label is
                            // hidden.
                            tvIndex.visibility = View.GONE
                            val contactAvatar =
                                inflate.findViewById<ImageView>(R.id.contact_avatar)
                            // Avatars are center-cropped with 16px rounded corners and cached both
                            // in memory and on disk.
                            Glide.with(this)
                                .load(contact.avatar)
                                .apply(
                                    RequestOptions()
                                        .transforms(
                                            CenterCrop(),
                                            RoundedCorners(16)
                                        )
                                )
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(contactAvatar)
                            val contactName =
                                inflate.findViewById<TextView>(R.id.contact_name)
                            val contactIsstar =
                                inflate.findViewById<ImageView>(R.id.contact_isstar)
                            val contactOnlinetime =
                                inflate.findViewById<TextView>(R.id.contact_onlinetime)
                            contactName.text = contact.remarkName
                            // The star icon marks these header rows as starred friends.
                            contactIsstar.visibility = View.VISIBLE

                            // The row's online-time slot shows the friend's createdAt value.
                            contactOnlinetime.text = contact.createdAt
                            starter_list.addView(inflate)

                            // This local named contacts hides the field of the same name; this
                            // copy goes only into allTagUsers and carries no letter index.
                            val contacts = SelTagUser()
                            contacts.userId = contact.userId
                            contacts.avatar = contact.avatar
                            contacts.remarkName = contact.remarkName
                            contacts.onlineTime = contact.createdAt
                            allTagUsers.add(contacts)
                        }
                        starter_title.visibility = View.VISIBLE
                        starter_list.visibility = View.VISIBLE
                    } else {
                        starter_title.visibility = View.GONE
                        starter_list.visibility = View.GONE
                    }
                } else {
                    starter_title.visibility = View.GONE
                    starter_list.visibility = View.GONE
                }
                // this.contacts is cleared only inside this branch, so a response without regular
                // friends leaves the previous contacts in place.
                if (it.userFriendList != null && it.userFriendList.list != null && it.userFriendList.list.size > 0) {
                    contacts.clear()
                    for (contact in it.userFriendList.list) {
                        // The remark name's letter, taken from its pinyin and uppercased, is
                        // written back onto the server object as its group index.
                        val contactWords =
                            CommonUtils.getLetter(contact.remarkName).toUpperCase()
                        //根据备注名转成拼音，获取联系人的字母标识，用于分组
                        contact.index = (contactWords)
                        //保存一份全局的好友资料
                        val contacts = SelTagUser()
                        contacts.userId = contact.userId
                        contacts.avatar = contact.avatar
                        contacts.remarkName = contact.remarkName
                        contacts.onlineTime = contact.createdAt
                        // The copy gets the same letter; the comparator, contactAdapter and the
                        // slide bar all depend on it.
                        contacts.index =
                            CommonUtils.getLetter(contact.remarkName).toUpperCase()
                        allTagUsers.add(contacts)
                        // The same copy goes into both lists, so a flag set on a contactAdapter
                        // row is also seen through allTagUsers.
                        this.contacts.add(contacts)
                    }
                }
                // Tells the search adapter its data may have changed after allTagUsers was
                // refilled.
                selContactsSeaResAdapter?.notifyDataSetChanged()
                // Sorting happens before setNewData so rows, letter groups and slide-bar positions
                // all agree.
                Collections.sort(this.contacts, mPinyinComparator)
                contactAdapter.setNewData(this.contacts)
                contactAdapter.notifyDataSetChanged()
            } else {
                showToastMsg(it.msg)
            }
        })
        // Needs to be set before the first callback sorts contacts.
        mPinyinComparator = PinyinComparatorWithSel.getInstance()
        rv_contact.layoutManager = LinearLayoutManager(this)
        rv_contact.setHasFixedSize(true)
        //0：把选中的联系人名片分享给指定好友；2：把指定名片分享给选中的联系人；1：多选转发
        var shareType = 1
        // Mode 0 needs both shareToAvatar and shareToName. Otherwise mode 2 needs all three
        // shareFrom extras. Any other mix falls back to mode 1, e.g. only shareFromId and
        // shareFromName gives mode 1.
        if (intent.getStringExtra("shareToAvatar") != null && intent.getStringExtra("shareToName") != null) {
            shareType = 0
        } else if (intent.getStringExtra("shareFromId") != null && intent.getStringExtra("shareFromAvatar") != null && intent.getStringExtra(
                "shareFromName"
            ) != null
        ) {
            shareType = 2
        }
        // The adapter is handed the same contacts list and the mode, which it can use to pick how
        // rows are drawn.
        contactAdapter = SelContactAdapter(R.layout.item_contact, contacts, shareType)
        rv_contact.adapter = contactAdapter
        contactAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        contactAdapter.disableLoadMoreIfNotFullPage(rv_contact)
        // One tap means different things in each mode: in 0 and 2 it opens a confirm dialog for
        // that contact, and in 1 it toggles the contact in or out of the selection.
        contactAdapter.setOnItemClickListener { adapter, view, position ->
            val contactBean = adapter.getItem(position) as SelTagUser
            // Nothing happens on a tap unless CommonUtils.isFragmentExist(this) returns true.
            if (CommonUtils.isFragmentExist(this)) {
                // Mode 0: the avatar and name come from the intent, the card text is built from
                // the tapped contact, and the callback is given that contact.
                if (shareType == 0) {
                    val list: MutableList<String> = java.util.ArrayList()
                    // The !! holds because mode 0 is only chosen when shareToAvatar is non-null.
                    list.add(intent.getStringExtra("shareToAvatar")!!)
                    XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true).asCustom(
                            ShareMsgDialog(
                                this, 0, list,
                                intent.getStringExtra("shareToName"),
                                "【个人名片】" + contactBean.remarkName,
                                "", ShareSelFriContactProfileCallBack(contactBean, this@ShareMsgSelFriActivity)
                            )
                        )
                        .show()
                } else if (shareType == 2) {
                    // Mode 2: the tapped contact is the recipient, so its avatar and name head the
                    // dialog, while the card text uses shareFromName from the intent.
                    val list: MutableList<String> = java.util.ArrayList()
                    list.add(contactBean.avatar)
                    XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true).asCustom(
                            ShareMsgDialog(
                                this, 0, list,
                                contactBean.remarkName,
                                "【个人名片】" + intent.getStringExtra("shareFromName"),
                                "", ShareSelFriProfileToContactCallBack(
                                    this@ShareMsgSelFriActivity,
                                    contactBean
                                )
                            )
                        )
                        .show()
                } else {
                    // Tapping a picked contact again removes it from tagUsers and tagUserIds, its
                    // chip and its search-row flag.
                    if (tagUsers.contains(contactBean)) {
                        tagUserIds.remove(contactBean.userId.toString())
                        tagUsers.remove(contactBean)
                        contactBean.isSel = 0
                        // With nothing left picked, the search icon comes back and the finish
                        // button returns to its plain background.
                        if (tagUsers.size == 0) {
                            sear_icon.visibility = View.VISIBLE
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                        } else {
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }
                        contactBean.isSel = 0
                        // Chips carry the user id as contentDescription, so the first chip whose
                        // tag matches is the one removed.
                        val childCount = addmember_selusers.childCount
                        if (childCount >= 0) {
                            for (i in 0 until childCount) {
                                if (addmember_selusers.getChildAt(i).contentDescription
                                        .toString() == contactBean.userId.toString()
                                ) {
                                    addmember_selusers.removeViewAt(i)
                                    break
                                }
                            }
                        }
                        // Search rows are separate objects, so their flag is cleared by matching
                        // userId, not by identity.
                        selContactsSeaResAdapter?.let {
                            for (users in it.data) {
                                if (users.userId == contactBean.userId) {
                                    users.isSel = 0
                                    break
                                }
                            }
                        }
                        selContactsSeaResAdapter?.notifyDataSetChanged()
                    } else {
                        //未选择
                        tagUsers.add(contactBean)
                        // Picking a contact adds it to both selection lists, flags it, and appends
                        // a chip to the strip.
                        tagUserIds.add(contactBean.userId.toString())
                        contactBean.isSel = 1
                        // Once at least one contact is picked, the search icon is hidden and the
                        // finish button is highlighted.
                        sear_icon.visibility = View.GONE
                        addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        val personal =
                            LayoutInflater.from(this).inflate(R.layout.item_single_member, null)
                        // This tag is how both unpick paths find the chip later.
                        personal.contentDescription = contactBean.userId.toString()
                        val member_avatar =
                            personal.findViewById<ImageView>(R.id.member_avatar)
                        // Chip avatars use a smaller 11px corner radius than list rows.
                        Glide.with(this)
                            .load(contactBean.avatar)
                            .apply(
                                RequestOptions()
                                    .transforms(
                                        CenterCrop(),
                                        RoundedCorners(11)
                                    )
                            )
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(member_avatar)
                        // Tapping a chip unpicks the contact and clears isSel on the matching row
                        // in both adapters, found through the chip's contentDescription.
                        personal.setOnClickListener {
                            tagUsers.remove(contactBean)
                            tagUserIds.remove(contactBean.userId.toString())
                            if (tagUsers.size == 0) {
                                sear_icon.visibility = View.VISIBLE
                            }
                            addmember_selusers.removeView(personal)
                            for (users in contactAdapter.data) {
                                if (personal.contentDescription.toString() == users.userId.toString()) {
                                    users.isSel = 0
                                    break
                                }
                            }
                            contactAdapter.notifyDataSetChanged()
                            selContactsSeaResAdapter?.let {
                                for (users in it.data) {
                                    if (personal.contentDescription.toString() == users.userId.toString()) {
                                        users.isSel = 0
                                        break
                                    }
                                }
                            }
                            selContactsSeaResAdapter?.notifyDataSetChanged()
                        }
                        // The chip goes at the end of the strip, and the scroll is posted so it
                        // runs after layout and shows the newest chip at the right edge.
                        addmember_selusers.addView(personal)
                        addmember_selusers_parent.post {
                            addmember_selusers_parent.fullScroll(ScrollView.FOCUS_RIGHT)
                        }

                        // Keeps the search list's flag in step if the same user is currently shown
                        // there.
                        selContactsSeaResAdapter?.let {
                            for (users in it.data) {
                                if (users.userId == contactBean.userId) {
                                    users.isSel = 1
                                    break
                                }
                            }
                        }
                        selContactsSeaResAdapter?.notifyDataSetChanged()
                    }
                    // After either branch the list redraws, any open search results are hidden,
                    // and the label shows the count, e.g. two picks give "完成(2)".
                    contactAdapter.notifyDataSetChanged()
                    rv_contact_sea.visibility = View.GONE
                    addmember_finish.text = "完成" + "(" + tagUsers.size + ")"
                }
            }
        }
        // When the slide bar reports a letter, the list scrolls to the first contact with that
        // index, offset by -48dp. If no contact has that letter, nothing moves, and any exception
        // is swallowed.
        blacklist_slide_bar.setOnSelectIndexItemListener { index ->
            try {
                // contacts is sorted, so the first match is the top of that letter's group.
                for (i in contacts.indices) {
                    val contactBean = contacts[i]
                    if (contactBean.index.equals(index) && CommonUtils.isFragmentExist(this)) {
                        val layoutManager = rv_contact.layoutManager
                        // Fails fast if no layout manager is set, before the cast.
                        Objects.requireNonNull(layoutManager)
                        (layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(i, ScreenUtil.dpToPx(this, -48))
                        break
                    }
                }
            } catch (e: Exception) {
            }
        }
        // The search list sits on top of rv_contact and is shown only while the search box holds
        // non-blank text.
        rv_contact_sea.layoutManager = LinearLayoutManager(this)
        rv_contact_sea.setHasFixedSize(true)
        // Starts out over allTagUsers and is given the same mode as contactAdapter.
        selContactsSeaResAdapter =
            SelContactsSeaResAdapter(R.layout.item_contact, allTagUsers, shareType)
        //设置头布局
        val headerView = View.inflate(this, R.layout.item_sharemsg_header, null)
        // These header views are what the observer fills with starred friends.
        starter_title = headerView.findViewById(R.id.starter_title)
        starter_list = headerView.findViewById(R.id.starter_list)
        selContactsSeaResAdapter?.addHeaderView(headerView)
        // Header options are set before the adapter is attached to rv_contact_sea.
        selContactsSeaResAdapter?.setHeaderAndEmpty(false)

        rv_contact_sea.adapter = selContactsSeaResAdapter

        selContactsSeaResAdapter?.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        selContactsSeaResAdapter?.disableLoadMoreIfNotFullPage(rv_contact_sea)
        // Same three modes as the main list, but the dialogs get callbacks made for search rows.
        // Search rows are copies made by the watcher, so changes are carried to contactAdapter by
        // matching userId.
        selContactsSeaResAdapter?.setOnItemClickListener { adapter, view, position ->
            val contactBean = adapter.getItem(position) as SelTagUser
            if (CommonUtils.isFragmentExist(this)) {
                if (shareType == 0) {
                    val list: MutableList<String> = java.util.ArrayList()
                    list.add(intent.getStringExtra("shareToAvatar")!!)
                    XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true).asCustom(
                            ShareMsgDialog(
                                this, 0, list,
                                intent.getStringExtra("shareToName"),
                                "【个人名片】" + contactBean.remarkName,
                                "", ShareSelFriSearchedProfileCallBack(contactBean, this@ShareMsgSelFriActivity)
                            )
                        )
                        .show()
                } else if (shareType == 2) {
                    val list: MutableList<String> = java.util.ArrayList()
                    list.add(contactBean.avatar)
                    XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true).asCustom(
                            ShareMsgDialog(
                                this, 0, list,
                                contactBean.remarkName,
                                "【个人名片】" + intent.getStringExtra("shareFromName"),
                                "", ShareSelFriProfileToSearchedCallBack(this@ShareMsgSelFriActivity, contactBean)
                            )
                        )
                        .show()
                } else {
                    // Unpicking from search clears the chip and the flag on the matching
                    // contactAdapter row.
                    if (tagUsers.contains(contactBean)) {
                        tagUsers.remove(contactBean)
                        tagUserIds.remove(contactBean.userId.toString())
                        if (tagUsers.size == 0) {
                            sear_icon.visibility = View.VISIBLE
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                        } else {
                            addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                        }
                        contactBean.isSel = 0
                        val childCount = addmember_selusers.childCount
                        if (childCount >= 0) {
                            for (i in 0 until childCount) {
                                if (addmember_selusers.getChildAt(i).contentDescription
                                        .toString() == contactBean.userId.toString()
                                ) {
                                    addmember_selusers.removeViewAt(i)
                                    break
                                }
                            }
                        }
                        // Copies made by the watcher are not the objects in contactAdapter, so the
                        // real row is found by userId.
                        for (users in contactAdapter.data) {
                            if (users.userId == contactBean.userId) {
                                users.isSel = 0
                                break
                            }
                        }
                        contactAdapter.notifyDataSetChanged()
                    } else {
                        // Picking from search adds to the shared selection exactly as the main
                        // list does.
                        sear_icon.visibility = View.GONE
                        tagUsers.add(contactBean)
                        tagUserIds.add(contactBean.userId.toString())
                        contactBean.isSel = 1
                        val personal =
                            LayoutInflater.from(this).inflate(R.layout.item_single_member, null)
                        personal.contentDescription = contactBean.userId.toString()
                        val member_avatar =
                            personal.findViewById<ImageView>(R.id.member_avatar)
                        Glide.with(this)
                            .load(contactBean.avatar)
                            .apply(
                                RequestOptions()
                                    .transforms(
                                        CenterCrop(),
                                        RoundedCorners(11)
                                    )
                            )
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(member_avatar)
                        // This chip listener also resets the finish button background, whether the
                        // selection is now empty or not.
                        personal.setOnClickListener {
                            tagUsers.remove(contactBean)
                            tagUserIds.remove(contactBean.userId.toString())
                            if (tagUsers.size == 0) {
                                sear_icon.visibility = View.VISIBLE
                                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
                            } else {
                                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                            }
                            addmember_selusers.removeView(personal)
                            for (users in contactAdapter.data) {
                                if (personal.contentDescription.toString() == users.userId.toString()) {
                                    users.isSel = 0
                                    break
                                }
                            }
                            contactAdapter.notifyDataSetChanged()
                            selContactsSeaResAdapter?.let {
                                for (users in it.data) {
                                    if (personal.contentDescription.toString() == users.userId.toString()) {
                                        users.isSel = 0
                                        break
                                    }
                                }
                            }
                            selContactsSeaResAdapter?.notifyDataSetChanged()
                        }
                        addmember_selusers.addView(personal)
                        addmember_selusers_parent.post {
                            addmember_selusers_parent.fullScroll(ScrollView.FOCUS_RIGHT)
                        }
                        // Marks the matching main-list row so it shows as picked once the search
                        // closes.
                        for (users in contactAdapter.data) {
                            if (users.userId == contactBean.userId) {
                                users.isSel = 1
                                break
                            }
                        }
                        contactAdapter.notifyDataSetChanged()
                        addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                    }
                    // Picking or unpicking closes the search list and updates the count, e.g. one
                    // pick gives "完成(1)".
                    selContactsSeaResAdapter?.notifyDataSetChanged()
                    rv_contact_sea.visibility = View.GONE
                    addmember_finish.text = "完成" + "(" + tagUsers.size + ")"
                }
            }
        }
        // Every edit rebuilds the search results from allTagUsers; no result list is reused
        // between keystrokes.
        sear_edit.addTextChangedListener(object : TextWatcher {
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
                // Blank or whitespace-only text hides the results, but the match itself uses the
                // untrimmed text.
                if (s.toString().trim().isNotEmpty()) {
                    val selContacts: MutableList<SelTagUser> = java.util.ArrayList()
                    // Matching on remarkName is left to StringUtils.containNoStict.
                    for (i in allTagUsers.indices) {
                        if (StringUtils.containNoStict(
                                allTagUsers[i].remarkName,
                                s.toString()
                            )
                        ) {
                            // Each hit is a new SelTagUser without an index, marked as picked when
                            // its id is already in tagUserIds.
                            val selTagUser = SelTagUser()
                            selTagUser.userId = allTagUsers[i].userId
                            selTagUser.avatar = allTagUsers[i].avatar
                            selTagUser.remarkName = allTagUsers[i].remarkName
                            selTagUser.onlineTime = allTagUsers[i].onlineTime
                            if (tagUserIds.contains(allTagUsers[i].userId.toString())) {
                                selTagUser.isSel = 1
                            }
                            selContacts.add(selTagUser)
                        }
                    }
                    // With no hits, the data is set to null and an empty-contact view with
                    // loadMoreEnd is shown in its place.
                    if (selContacts.size > 0) {
                        selContactsSeaResAdapter?.setNewData(selContacts)
                    } else {
                        selContactsSeaResAdapter?.setNewData(null)
                        val inflate =
                            View.inflate(this@ShareMsgSelFriActivity, R.layout.empty_select_contact, null)
                        selContactsSeaResAdapter?.setEmptyView(inflate)
                        selContactsSeaResAdapter?.loadMoreEnd()
                    }
                    rv_contact_sea.visibility = View.VISIBLE
                } else {
                    rv_contact_sea.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Cancel just closes the screen.
        addmember_cancel.setOnClickListener { finish() }
        // Only reachable in mode 1, since the button is hidden in modes 0 and 2.
        addmember_finish.setOnClickListener {
            addmember_finish.text = "完成" + "(" + tagUsers.size + ")"
            if (tagUsers.size > 0) {
                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn_highlight)
                // A groupQRPath extra switches the finish action to sharing that image with the
                // picked friends, in dialog type 1.
                if (intent.getStringExtra("groupQRPath") != null) {
                    val avatars: MutableList<String> = java.util.ArrayList()
                    for (i in tagUsers.indices) {
                        avatars.add(tagUsers[i].avatar)
                    }
                    XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true).asCustom(
                            ShareMsgDialog(
                                this,
                                1,
                                avatars,
                                "",
                                "",
                                intent.getStringExtra("groupQRPath"), ShareSelFriGroupQRCallBack(this@ShareMsgSelFriActivity)
                            )
                        )
                        .show()
                } else {

                    val refreshTagUsers = RefreshTagUsers()
                    // Builds the preview text and an optional image path from the static
                    // ConfigParams.v2TIMMessages list for the forward dialog.
                    var filePath = ""
                    var content = "[红包信息]"
                    if (ConfigParams.v2TIMMessages != null) {
                        // More than one message gives a count summary, e.g. three messages give
                        // "[逐条转发]共3条内容", and no file path.
                        if (ConfigParams.v2TIMMessages.size > 1) {
                            content = "[逐条转发]" + "共" + ConfigParams.v2TIMMessages.size + "条内容"
                        } else {
                            if (ConfigParams.v2TIMMessages.size > 0) {
                                if (ConfigParams.v2TIMMessages[0] != null) {
                                    // For a single image, the element's local path is preferred,
                                    // and the first imageList URL is used only when no path was
                                    // found.
                                    if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                                        content = "[图片]"
                                        if (ConfigParams.v2TIMMessages[0].imageElem != null && ConfigParams.v2TIMMessages[0].imageElem.path != null) {
                                            filePath =
                                                ConfigParams.v2TIMMessages[0].imageElem.path
                                        }
                                        if (filePath == "" && ConfigParams.v2TIMMessages[0].imageElem != null) {
                                            if (ConfigParams.v2TIMMessages[0].imageElem.imageList.isNotEmpty() && ConfigParams.v2TIMMessages[0].imageElem.imageList[0].url != null) {
                                                filePath =
                                                    ConfigParams.v2TIMMessages[0].imageElem.imageList[0].url
                                            }
                                        }
                                    } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
                                        content = "[视频]"
                                    } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
                                        content = "[位置]"
                                    } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                                        content = "[语音]"
                                    } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FILE) {
                                        content = "[文件]"
                                    } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_MERGER) {
                                        content = "[合并消息]"
                                    } else if (ConfigParams.v2TIMMessages[0].elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                                        // The custom payload bytes are read as a String and
                                        // checked in order, so the first matching marker sets the
                                        // label, e.g. data with both "transferPerson" and
                                        // "groupRed" gives "[转分信息]".
                                        val customType =
                                            String(ConfigParams.v2TIMMessages[0].customElem.data)
                                        if (customType.contains("transferPerson")) {
                                            content = "[转分信息]"
                                        } else if (customType.contains("RedReceive") || customType.contains(
                                                "groupRed"
                                            )
                                        ) {
                                            content = "[红包信息]"
                                        } else if (customType.contains("userprofile_msg")) {
                                            content = "[名片消息]"
                                        } else if (customType.contains("videoMessage")) {
                                            content = "[视频]"
                                        } else {
                                            content = "[自定义消息]"
                                        }
                                    } else {
                                        // Other element types fall back to the text element, or to
                                        // empty text and path when there is none.
                                        if (ConfigParams.v2TIMMessages[0].textElem != null && ConfigParams.v2TIMMessages[0].textElem.text != null) {
                                            content = ConfigParams.v2TIMMessages[0].textElem.text
                                        } else {
                                            filePath = ""
                                            content = ""
                                        }
                                    }
                                } else {
                                    // A null first message yields an empty preview.
                                    filePath = ""
                                    content = ""
                                }
                            } else {
                                // An empty list yields an empty preview.
                                filePath = ""
                                content = ""
                            }
                        }
                    } else {
                        // A null list yields an empty preview.
                        filePath = ""
                        content = ""
                    }
                    // Avatars follow the order in which the friends were picked.
                    val avatars: MutableList<String> = java.util.ArrayList()
                    for (i in tagUsers.indices) {
                        avatars.add(tagUsers[i].avatar)
                    }
                    XPopup.Builder(this).hasShadowBg(true).dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true).asCustom(
                            ShareMsgDialog(
                                this,
                                1,
                                avatars,
                                "",
                                content,
                                filePath, ShareSelFriForwardCallBack(this@ShareMsgSelFriActivity)
                            )
                        )
                        .show()
                }
            } else {
                // With nothing picked, the button stays plain and no dialog opens.
                addmember_finish.setBackgroundResource(R.drawable.bg_loginbtn)
            }
        }
        // Modes 0 and 2 confirm per tap, so the finish button has no role there.
        if (shareType == 0 || shareType == 2) {
            addmember_finish.visibility = View.GONE
        }
    }

    /**
     * Only starts loading; the result is handled by the contactCalllBack observer registered in
     * initView.
     */
    override fun initData() {

        userInfoViewModel.getContacts()
    }

}
