package com.pritelor.hexun.kotlin.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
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
import com.pritelor.hexun.common.BaseMainFragment
import com.pritelor.hexun.event.ClearUnreadFriReq
import com.pritelor.hexun.event.RefreshContact
import com.pritelor.hexun.event.RefreshUnreadFriReq
import com.pritelor.hexun.java.adapter.ContactAdapter
import com.pritelor.hexun.kotlin.activity.fri.NewFriActivity
import com.pritelor.hexun.kotlin.activity.group.MyGroupListActivity
import com.pritelor.hexun.kotlin.activity.im.SearchMainActivity
import com.pritelor.hexun.kotlin.activity.user.AddUserActivity
import com.pritelor.hexun.kotlin.activity.user.SeaFriEnterenceActivity
import com.pritelor.hexun.kotlin.activity.user.SortContactsActivity
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil
import com.pritelor.hexun.room.AppDataBase
import com.pritelor.hexun.room.ContactsCache
import com.pritelor.hexun.ui.dialog.BottomSelectDialog
import com.pritelor.hexun.utils.CommonUtils
import com.pritelor.hexun.utils.MyLog
import com.pritelor.hexun.utils.WordsTransUtils.PinyinComparator
import com.pritelor.hexun.viewmodel.UserInfoViewModel
import com.gjiazhe.wavesidebar.WaveSideBar
import com.lxj.xpopup.XPopup
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList
import java.util.Collections
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactFragment : BaseMainFragment() {

    private var mBaseView: View? = null
    private var mPinyinComparator: PinyinComparator? = null

    private val contacts: MutableList<Contacts.UserFriendListDTO.ListDTO> = mutableListOf()

    private var currScrollheight = 0

    private lateinit var newfri_unread_tiny: TextView
    private lateinit var newfri_unread: TextView
    private lateinit var newfri_entrance: RelativeLayout
    private lateinit var tag_entrance: RelativeLayout
    private lateinit var group_entrance: RelativeLayout
    private lateinit var starter_list: LinearLayout
    private lateinit var starter_title: TextView
    private lateinit var sort_title: LinearLayout

    private lateinit var contactAdapter: ContactAdapter

    private lateinit var userInfoViewModel: UserInfoViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBaseView = inflater.inflate(R.layout.fragment_contact, container, false)
        return mBaseView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(refreshContact: RefreshContact) {
        userInfoViewModel.getContacts()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun Event(refreshUnreadFriReq: RefreshUnreadFriReq) {
        MyLog.print("RefreshUnreadFriReq unreadNum:${refreshUnreadFriReq.unreadNum}")
        if (refreshUnreadFriReq.unreadNum > 999) {
            newfri_unread_tiny.visibility = View.GONE
            newfri_unread.text = "999+"
            newfri_unread.visibility = View.VISIBLE
        } else if (refreshUnreadFriReq.unreadNum > 99) {
            newfri_unread_tiny.visibility = View.GONE
            newfri_unread.text = refreshUnreadFriReq.unreadNum.toString()
            newfri_unread.visibility = View.VISIBLE
        } else {
            if (refreshUnreadFriReq.unreadNum > 0) {
                newfri_unread.visibility = View.GONE
                newfri_unread_tiny.text = refreshUnreadFriReq.unreadNum.toString()
                newfri_unread_tiny.visibility = View.VISIBLE
            } else {
                newfri_unread.visibility = View.GONE
                newfri_unread_tiny.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.getContactCalllBack().observe(viewLifecycleOwner, Observer { response ->
            when (response.code) {
                2000 -> {
                    if (response.friendCount > 0) {
                        requireView().findViewById<TextView>(R.id.tv_contact_num)
                            .setText("联系人(" + response.friendCount + ")")
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_contact_num).setText("联系人")
                    }

                    //星标好友列表
                    starter_list.removeAllViews()
                    if (null != response.starFriendList) {
                        if (response.starFriendList.size > 0) {
                            for (starFridto in response.starFriendList) {

                                val view: View = LayoutInflater.from(_mActivity).inflate(
                                    R.layout.item_contact,
                                    null
                                )

                                val contact_index = view.findViewById<TextView>(R.id.tv_index)
                                contact_index.visibility = View.GONE

                                val contact_logo = view.findViewById<ImageView>(R.id.contact_avatar)
                                Glide.with(this)
                                    .load(starFridto.avatar)
                                    .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(16)))
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(contact_logo)

                                val contact_name = view.findViewById<TextView>(R.id.contact_name)
                                val contact_isstar = view.findViewById<ImageView>(R.id.contact_isstar)
                                val contact_onlinetime = view.findViewById<TextView>(R.id.contact_onlinetime)
                                contact_name.text = starFridto.remarkName
                                contact_isstar.visibility = View.VISIBLE
                                contact_onlinetime.text = starFridto.createdAt
                                view.setOnClickListener {
                                    if (CommonUtils.isFragmentExist(_mActivity)) {
                                        startActivity(
                                            Intent(_mActivity, UserHomeActivity::class.java)
                                                .putExtra("targetId", starFridto.userId.toString())
                                                .putExtra("remarkSource", 5)
                                        )
                                    }
                                }
                                starter_list.addView(view)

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

                    contacts.clear()
                    val friends = response.userFriendList?.list

                    if (null != friends && friends.size > 0) {

                        val userIds: MutableList<ContactsCache> = mutableListOf()
                        for (friendDTO in friends) {

                            //处理左侧游标索引
                            val pinyin = CommonUtils.getLetter(friendDTO.remarkName)
                            val index = pinyin.uppercase(Locale.getDefault())
                            friendDTO.index = index
                            contacts.add(friendDTO)

                            val conc = ContactsCache()
                            conc.userId = friendDTO.userId
                            conc.avatar = friendDTO.avatar
                            conc.name = friendDTO.remarkName
                            conc.remark = friendDTO.remarkName
                            conc.heid = friendDTO.username
                            conc.tags = ""
                            conc.des = friendDTO.remarkExtra
                            userIds.add(conc)
                        }

                        Thread {
                            AppDataBase.getInstance(_mActivity).contactsCacheDao().deleteAll()
                            AppDataBase.getInstance(_mActivity).contactsCacheDao().insertAll(userIds)
                        }.start()
                    }

                    // 根据a-z进行排序源数据
                    Collections.sort(contacts, mPinyinComparator)
                    if (contacts.size > 0) {
                        contactAdapter.setNewData(contacts)
                        contactAdapter.notifyDataSetChanged()
                    } else {
                        contactAdapter.setNewData(null)
                        val view: View = View.inflate(_mActivity, R.layout.empty_layout, null)
                        val emptytitle = view.findViewById<TextView>(R.id.empty_title)
                        emptytitle.text = "暂无联系人"
                        contactAdapter.emptyView = view
                    }
                }
                else -> {
                    val errmsg = response.msg
                    if (!TextUtils.isEmpty(errmsg))
                        showToastMsg(errmsg)
                }
            }
        })

        mPinyinComparator = PinyinComparator.getInstance()

        //设置新朋友未读标识
        val header = View.inflate(activity, R.layout.item_contact_header, null)
        newfri_unread_tiny = header.findViewById<TextView>(R.id.newfri_unread_tiny)
        newfri_unread = header.findViewById<TextView>(R.id.newfri_unread)
        newfri_entrance = header.findViewById<RelativeLayout>(R.id.newfri_entrance)
        tag_entrance = header.findViewById<RelativeLayout>(R.id.tag_entrance)
        group_entrance = header.findViewById<RelativeLayout>(R.id.group_entrance)
        starter_list = header.findViewById<LinearLayout>(R.id.starter_list)
        starter_title = header.findViewById<TextView>(R.id.starter_title)
        sort_title = header.findViewById<LinearLayout>(R.id.sort_title)

        // 设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.rv_contact).setLayoutManager(LinearLayoutManager(activity))
        requireView().findViewById<RecyclerView>(R.id.rv_contact).setHasFixedSize(true)
        contactAdapter = ContactAdapter(R.layout.item_contact, contacts)
        contactAdapter.addHeaderView(header)
        contactAdapter.setHeaderAndEmpty(true)
        requireView().findViewById<RecyclerView>(R.id.rv_contact).adapter = contactAdapter
        contactAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        contactAdapter.disableLoadMoreIfNotFullPage(requireView().findViewById(R.id.rv_contact))
        contactAdapter.setOnItemClickListener { adapter, _, position ->
            val friendListDTO = adapter.getItem(position) as Contacts.UserFriendListDTO.ListDTO
            if (CommonUtils.isFragmentExist(_mActivity)) {
                startActivity(
                    Intent(_mActivity, UserHomeActivity::class.java)
                        .putExtra("targetId", friendListDTO.userId.toString())
                        .putExtra("remarkSource", 5)
                )
            }
        }
        contactAdapter.setOnItemChildClickListener { adapter, _, position ->
            val friendListDTO = adapter.getItem(position) as Contacts.UserFriendListDTO.ListDTO
            if (CommonUtils.isFragmentExist(_mActivity)) {
                startActivity(
                    Intent(_mActivity, UserHomeActivity::class.java)
                        .putExtra("targetId", friendListDTO.userId.toString())
                        .putExtra("remarkSource", 5)
                )
            }
        }

        // 设置字母导航触摸监听
        requireView().findViewById<WaveSideBar>(R.id.blacklist_slide_bar).setOnSelectIndexItemListener { index ->
            try {
                var i = 0
                val size = contacts.size
                while (i < size) {
                    val sortModel = contacts[i]
                    if (sortModel.index == index && CommonUtils.isFragmentExist(_mActivity)) {
                        val mLinearLayoutManager =
                            requireView().findViewById<RecyclerView>(R.id.rv_contact).layoutManager as LinearLayoutManager
                        mLinearLayoutManager.scrollToPositionWithOffset(
                            i,
                            ScreenUtil.dpToPx(_mActivity, -48)
                        )
                        break
                    }
                    i++
                }
            } catch (_: Exception) {
            }
        }

        // 设置朋友申请触摸监听
        newfri_entrance.setOnClickListener {
            EventBus.getDefault().post(ClearUnreadFriReq())
            newfri_unread.visibility = View.GONE
            newfri_unread_tiny.visibility = View.GONE
            startActivity(Intent(_mActivity, NewFriActivity::class.java))
        }
        tag_entrance.setOnClickListener { startActivity(Intent(_mActivity, AddUserActivity::class.java)) }
        requireView().findViewById<RelativeLayout>(R.id.sortfri_btn).setOnClickListener {
            val user_vipstate = MMKV.defaultMMKV().decodeInt("user_vipstate", 0)
            if (user_vipstate == 0) {
                showToastMsg("该功能是会员功能，请开通后使用")
                return@setOnClickListener
            }

            val typeList: MutableList<String> = ArrayList()
            typeList.add("在线时间")
            typeList.add("添加时间")

            val dialog =
                XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .moveUpToKeyboard(false)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        BottomSelectDialog(
                            _mActivity,
                            typeList,
                            "排序方式"
                        ) { position ->
                            when (position) {
                                0 -> startActivity(
                                    Intent(_mActivity, SortContactsActivity::class.java)
                                        .putExtra("type", 0)
                                        .putExtra(
                                            "title",
                                            requireView().findViewById<TextView>(R.id.tv_contact_num)
                                                .text
                                        )
                                )
                                1 -> startActivity(
                                    Intent(_mActivity, SortContactsActivity::class.java)
                                        .putExtra("type", 1)
                                        .putExtra(
                                            "title",
                                            requireView().findViewById<TextView>(R.id.tv_contact_num)
                                                .text
                                        )
                                )
                            }
                        }
                    )

            dialog.show()
        }
        requireView().findViewById<RelativeLayout>(R.id.addfri_btn).setOnClickListener {
            startActivity(Intent(_mActivity, SeaFriEnterenceActivity::class.java))
        }
        group_entrance.setOnClickListener {
            MyGroupListActivity.actionStart(requireContext())
        }
        requireView().findViewById<LinearLayout>(R.id.tv_search_btn).setOnClickListener {
            var intent = Intent(context, SearchMainActivity::class.java);
            intent.putExtra("isOnlyFri", 1);
            startActivity(intent);
            _mActivity.overridePendingTransition(0, 0);
        }
        userInfoViewModel.getContacts()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onEvent(_mActivity, "contact_fragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        fun newInstance(isLogReg: Int): ContactFragment {
            val fragment = ContactFragment()
            return fragment
        }
    }
}
