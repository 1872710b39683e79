/*
 * Turns custom IM messages whose JSON payload has businessID "personRed" into red packet chat
 * items. createCommonInfoFromTimMessage parses the payload with Gson, tags the result with
 * MSG_TYPE_HELLO and picks a summary text from the red packet state cached in the local database.
 * createCommonViewHolder builds a holder for that type, and bindCommonViewHolder hands the holder
 * to CustomMessageDraw, which parses the payload again and passes the data to
 * PrivateRedPacketTIMUIController. HelloConversationController shows the stored summary in the
 * conversation list.
 */
package com.pritelor.hexun.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pritelor.hexun.R;
import com.pritelor.hexun.kotlin.utils.screen.ScreenUtil;
import com.pritelor.hexun.room.AppDataBase;
import com.pritelor.hexun.room.RedStateCache;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

public class PrivateRedPacketController implements TUIChatControllerListener {
    private static final String TAG = PrivateRedPacketController.class.getSimpleName();


    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        // Non-custom messages return null so that other controllers can claim them.
        if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        V2TIMCustomElem customElem = timMessage.getCustomElem();
        if (customElem == null || customElem.getData() == null) {
            return null;
        }
        PrivateRedPacketMessage data = null;
        try {
            // A parse failure is only logged; data stays null and the method falls through to
            // return null.
            data = new Gson().fromJson(new String(customElem.getData()), PrivateRedPacketMessage.class);
        } catch (Exception e) {
            DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
        }
        // TextUtils.equals tolerates a null businessID. A payload without the key keeps the
        // model's default "personRed" and is still accepted.
        if (data != null && TextUtils.equals(data.getBusinessID(), "personRed")) {
            HelloMessageInfo info = new HelloMessageInfo();
            info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
            // Common attributes such as sender and time are copied from the raw message before the
            // red-packet-specific fields are set.
            MessageInfoUtil.setMessageInfoCommonAttributes(info, timMessage);
            Context context = TUIKit.getAppContext();
            if (context != null) {
                info.setExtra(context.getString(R.string.custom_msg));
            }

            // 根据本地缓存的红包状态决定会话摘要文字
            List<RedStateCache> cachedStates=AppDataBase.getInstance(TUIKit.getAppContext()).redStateCacheDao().getByOrderNo(data.getOrderNo());
            // Only the first cached row for this orderNo is used. State 1 gives claimed, 2 gives
            // expired, 3 gives fully taken. Any other state, or no row at all, falls back to
            // "[红包]" plus the wishing text, so wishing "Good luck" yields "[红包]Good luck".
            if(cachedStates!=null&&cachedStates.size()>0){
                if(cachedStates.get(0).state==1)
                    info.setContent("[已领取]");
                else if(cachedStates.get(0).state==2)
                    info.setContent("[红包已过期]");
                else if(cachedStates.get(0).state==3)
                    info.setContent("[已被领完]");
                else
                    info.setContent("[红包]"+data.getWishing());
            }else {
                info.setContent("[红包]"+data.getWishing());
            }
            return info;
        }
        return null;

    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // Only MSG_TYPE_HELLO is handled here; any other view type returns null.
            case HelloMessageInfo.MSG_TYPE_HELLO:
                if (parent == null) {
                    return null;
                }

                // Inflation uses the application context, while attachToRoot false lets the parent
                // supply the layout params without adding the view.
                HelloViewHolder holder = new HelloViewHolder(LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_content,
                        parent, false));


                FrameLayout messageContentFl = holder.itemView.findViewById(R.id.msg_content_fl);
                // The content frame gets a fixed width of 220 dp converted to pixels, with wrapped
                // height, so every red packet bubble has the same width whatever its text.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.Companion.dpToPx(parent.getContext(), 220), LinearLayout.LayoutParams.WRAP_CONTENT);
                messageContentFl.setLayoutParams(layoutParams);

                return holder;
        }
        return null;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseHolder, IBaseInfo baseMessage, int position) {
        // This returns true only when both the holder and the message are of the expected types.
        // Returning false leaves binding to the default path.
        if (baseHolder instanceof ICustomMessageViewGroup && baseMessage instanceof HelloMessageInfo) {
            ICustomMessageViewGroup customMessageViewGroup = (ICustomMessageViewGroup) baseHolder;
            HelloMessageInfo messageInfo = (HelloMessageInfo) baseMessage;
            new CustomMessageDraw().onDraw(customMessageViewGroup, messageInfo, position);
            return true;
        }
        return false;
    }

    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // No extra input-panel actions are registered.
        return null;
    }

    /**
     * This drawer re-reads the payload from the raw message instead of using the summary stored in
     * HelloMessageInfo, because the UI controller needs the full PrivateRedPacketMessage.
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo,int position) {
            if (messageInfo.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem elem = messageInfo.getTimMessage().getCustomElem();
            PrivateRedPacketMessage data = null;
            try {
                data = new Gson().fromJson(new String(elem.getData()), PrivateRedPacketMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
            }
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(elem.getData()));
                return;
            }
            if (data.getBusinessID().equals("personRed")) {
                // Drawing happens only for MessageBaseHolder parents, since the item click
                // listener is taken from that type and passed along with the message.
                if (parent instanceof MessageBaseHolder) {
                    PrivateRedPacketTIMUIController.onDraw(parent, data,position,((MessageBaseHolder)parent).getOnItemClickListener(),messageInfo);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            // The returned text is the summary chosen in createCommonInfoFromTimMessage; null is
            // returned for other message types.
            if (baseInfo instanceof HelloMessageInfo) {
                HelloMessageInfo info = (HelloMessageInfo) baseInfo;
                return info.getContent();
            }
            return null;
        }
    }

    // 自定义红包消息的 MessageInfo
    static class HelloMessageInfo extends MessageInfo {

        /**
         * This view type id links createCommonInfoFromTimMessage to createCommonViewHolder. It is
         * distinct from the 100028 used for claim notices.
         */
        public final static int MSG_TYPE_HELLO = 100026;

        /**
         * The content defaults to empty, so the conversation summary is never null for this type.
         */
        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String s) {
            this.content = s;
        }
    }

    // 自定义红包消息对应的 ViewHolder
    static class HelloViewHolder extends MessageCustomHolder {

        public HelloViewHolder(View itemView) {
            super(itemView);
        }
    }
}
