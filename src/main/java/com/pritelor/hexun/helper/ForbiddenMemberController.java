/*
 * Plugs a custom "groupProhibitMsg" group-mute notice into TUIKit. createCommonInfoFromTimMessage
 * parses the custom element's JSON and wraps matching messages in HelloMessageInfo under view type
 * 100027. It also writes a Chinese summary naming the muted members, phrased from the current
 * user's point of view. That user is the user_id stored in MMKV. createCommonViewHolder and
 * bindCommonViewHolder accept only that type and info, and delegate drawing to
 * ForbiddenMemberTIMUIController through CustomMessageDraw. The summary is fixed when the info is
 * created, so it is not recomputed if the stored user changes.
 */
package com.pritelor.hexun.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IBaseAction;
import com.tencent.qcloud.tim.uikit.base.IBaseInfo;
import com.tencent.qcloud.tim.uikit.base.IBaseViewHolder;
import com.tencent.qcloud.tim.uikit.base.TUIChatControllerListener;
import com.tencent.qcloud.tim.uikit.base.TUIConversationControllerListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

/**
 * 自定义的不支持TIM SDK 解析的消息类(App需要实现)
 */
public class ForbiddenMemberController implements TUIChatControllerListener {
    private static final String TAG = "ForbiddenMemberController";

    static class HelloMessageInfo extends MessageInfo {
        /**
         * View type key tying parsed notices to their holder. It differs from EmptyController's
         * 100189.
         */
        public static final int MSG_TYPE_HELLO = 100027;

        private String content = "";

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Decodes the payload again on each bind and passes the typed message to
     * ForbiddenMemberTIMUIController.
     */
    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo info, int position) {
            if (info.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem elem = info.getTimMessage().getCustomElem();
            ForbiddenMemberMessage data = null;

            //消息解析
            try {
                // Decoding uses the platform default charset. Malformed JSON is logged and leaves
                // data null, which is logged again below.
                data = new Gson().fromJson(new String(elem.getData()), ForbiddenMemberMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
            }

            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(elem.getData()));
            } else if (data.businessID.equals("groupProhibitMsg")) {
                if (parent instanceof MessageBaseHolder) {
                    ForbiddenMemberTIMUIController.onDraw(parent, data, position, ((MessageBaseHolder) parent).getOnItemClickListener(), info);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: " + data);
            }
        }
    }

    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        //只处理自定义消息类型
        if (timMessage.getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return null;
        }
        V2TIMCustomElem elem = timMessage.getCustomElem();
        if (elem == null || elem.getData() == null) {
            return null;
        }
        ForbiddenMemberMessage data = null;
        try {
            data = new Gson().fromJson(new String(elem.getData()), ForbiddenMemberMessage.class);
        } catch (Exception e) {
            DemoLog.w(TAG, "invalid json: " + new String(elem.getData()) + " " + e.getMessage());
        }
        // Null-safe businessID check: only "groupProhibitMsg" payloads become infos; everything
        // else returns null.
        if (data == null || !TextUtils.equals(data.businessID, "groupProhibitMsg")) {
            return null;
        }
        HelloMessageInfo info = new HelloMessageInfo();
        info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
        MessageInfoUtil.setMessageInfoCommonAttributes(info, timMessage);
        Context context = TUIKit.getAppContext();
        if (context != null) {
            info.setExtra(context.getString(R.string.custom_msg));
        }
        // The manager is the current user when managerUserId equals the stored user_id. If no
        // user_id is stored, the default is 0.
        if (data.managerUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
            StringBuilder stringBuilder = new StringBuilder();

            //群管理对指定人禁言字符拼凑
            if (data.getProhibitList() != null && !data.getProhibitList().isEmpty()) {
                // Each nickname is followed by "、". The final substring drops the one trailing
                // separator. Names [A, B] give "A、B、", then "A、B", then 你已将"A、B"禁言.
                for (int i = 0; i < data.getProhibitList().size(); i++) {
                    stringBuilder.append(data.getProhibitList().get(i).getNickName());
                    stringBuilder.append("、");
                }
                info.setContent("你已将\"" + stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) + "\"禁言");
            } else {
                // A null or empty list still produces a sentence, with empty quotes.
                info.setContent("你已将\"\"禁言");
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();

            //群管理对指定人禁言字符拼凑
            if (data.getProhibitList() != null && !data.getProhibitList().isEmpty()) {
                for (int i = 0; i < data.getProhibitList().size(); i++) {
                    // When someone else muted members, the current user is named "你" in place of a
                    // nickname. With stored user_id 7 and list [user 7, Bob], the builder holds
                    // "你、Bob、" and the text becomes 群管理已将"你、Bob"禁言.
                    if (data.getProhibitList().get(i).getUserId() == MMKV.defaultMMKV().decodeInt("user_id", 0)) {
                        stringBuilder.append("你、");
                    } else {
                        stringBuilder.append(data.getProhibitList().get(i).getNickName());
                        stringBuilder.append("、");
                    }
                }
                info.setContent("群管理已将\"" + stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) + "\"禁言");
            } else {
                info.setContent("群管理已将\"\"禁言");
            }
        }
        return info;
    }

    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        // Only this controller's view type gets a holder; any other type returns null.
        if (viewType != HelloMessageInfo.MSG_TYPE_HELLO) {
            return null;
        }

        if (parent == null) {
            return null;
        }

        // Inflated with parent for layout params but not attached.
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
        HelloViewHolder holder = new HelloViewHolder(view);
        return holder;
    }

    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        // Returns false unless both the holder and the info come from this controller.
        if (!(baseViewHolder instanceof HelloViewHolder)) {
            return false;
        }

        if (!(baseInfo instanceof HelloMessageInfo)) {
            return false;
        }

        ICustomMessageViewGroup viewGroup = (ICustomMessageViewGroup) baseViewHolder;
        MessageInfo msg = (MessageInfo) baseInfo;

        // The drawer holds no state, so a new instance per bind costs only the reparse inside
        // onDraw.
        CustomMessageDraw draw = new CustomMessageDraw();
        draw.onDraw(viewGroup, msg, position);
        return true;
    }



    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        // Adds no input-panel actions.
        return null;
    }

    /**
     * 会话列表显示的文本
     */
    public static class HelloConversationController implements TUIConversationControllerListener {
        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            if (baseInfo instanceof HelloMessageInfo) {
                // Returns the summary stored at parse time, so the conversation list shows the
                // same wording as the chat row.
                return ((HelloMessageInfo) baseInfo).getContent();
            }
            return null;
        }
    }


    /**
     * Holder type recognised by bindCommonViewHolder; layout behaviour comes from
     * NoUserMessageCustomHolder.
     */
    static class HelloViewHolder extends NoUserMessageCustomHolder {

        public HelloViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void layoutViews(MessageInfo msg, int position) {
            // Delegates straight to the base layout with no changes.
            super.layoutViews(msg, position);
        }
    }
}
