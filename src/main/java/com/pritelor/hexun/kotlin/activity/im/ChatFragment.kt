package com.pritelor.hexun.kotlin.activity.im

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo

/**
 * 聊天页的消息列表和输入栏
 */
class ChatFragment : Fragment() {

    private var mChatLayout: ChatLayout? = null

    //聊天页在onCreate里就要定制输入栏（单聊），视图此时还未创建
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mChatLayout = ChatLayout(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return mChatLayout!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val chatInfo = requireArguments().getSerializable("chatInfo") as ChatInfo
        mChatLayout!!.setChatInfo(chatInfo)
        mChatLayout!!.messageLayout.setOnItemLongClickListener(object : MessageLayout.OnItemLongClickListener {
            override fun onMessageLongClick(view: View?, position: Int, messageInfo: MessageInfo?) {}

            override fun onUserIconClick(view: View?, position: Int, messageInfo: MessageInfo?) {
                //点击头像打开用户主页
                if (messageInfo?.fromUser == null) return
                startActivity(
                    Intent(requireContext(), UserHomeActivity::class.java)
                        .putExtra("targetId", messageInfo.fromUser.replace("hx_", ""))
                )
            }
        })
    }

    fun getmChatLayout(): ChatLayout {
        return mChatLayout!!
    }

    companion object {
        fun newInstance(chatInfo: ChatInfo): ChatFragment {
            val fragment = ChatFragment()
            fragment.arguments = Bundle().apply { putSerializable("chatInfo", chatInfo) }
            return fragment
        }
    }
}
