/*
 * Plugs a custom message kind into the TUIKit chat and conversation lists: a V2TIM custom message
 * whose JSON payload has businessID addManagerSuccess. createCommonInfoFromTimMessage turns such a
 * message into a HelloMessageInfo tagged with MSG_TYPE_HELLO and carrying a one-line summary.
 * createCommonViewHolder builds an empty-layout holder for that type, and bindCommonViewHolder
 * then draws it through CustomMessageDraw, which parses the payload again and hands it to
 * AddManagerTIMUIController. HelloConversationController supplies the stored summary as the
 * conversation preview, and the current user is read from the MMKV key user_id, default 0, each
 * time it is needed.
 */
package com.pritelor.hexun.helper;

import static com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;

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

public class AddManagerController implements TUIChatControllerListener {
    private static final String TAG = AddManagerController.class.getSimpleName();

    /**
     * Holder for the manager-added tip; it adds nothing beyond its NoUserMessageCustomHolder
     * parent, and the tip view is attached during binding.
     */
    static class HelloViewHolder extends NoUserMessageCustomHolder {

        public HelloViewHolder(View itemView) {
            super(itemView);
        }

        public void layoutViews(MessageInfo msg, final int position) {
            super.layoutViews(msg, position);
        }
    }

    /**
     * MessageInfo subclass that also stores the summary text. Its type constant ties info
     * creation, holder creation and binding together, so all three must use the same value.
     */
    static class HelloMessageInfo extends MessageInfo {
        public static final int MSG_TYPE_HELLO = 100022;

        // 会话列表中展示的提示文字
        private String content = "";
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
    }
    /**
     * Returns null when the message is not custom, has no data, fails to parse as
     * AddManagerMessage, or carries a different businessID. A parse error is logged, not thrown.
     */
    @Override
    public IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage timMessage) {
        if (timMessage.getElemType() != V2TIM_ELEM_TYPE_CUSTOM) {
            return  null;
        }
        V2TIMCustomElem customElem = timMessage.getCustomElem();
        if(customElem == null || customElem.getData() == null){
            return null;
        }
        AddManagerMessage customMessage = null;
        try {
            customMessage = new Gson().fromJson(new String(customElem.getData()), AddManagerMessage.class);
        } catch (Exception e) {
            DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
        }
        if (customMessage == null || !TextUtils.equals(customMessage.businessID, "addManagerSuccess")) {
            return null;
        }
        HelloMessageInfo info = new HelloMessageInfo();
        info.setMsgType(HelloMessageInfo.MSG_TYPE_HELLO);
        final Context context = TUIKit.getAppContext();
        MessageInfoUtil.setMessageInfoCommonAttributes(info, timMessage);// 设置通用字段

        // The extra text comes from a string resource only when an app context exists; otherwise
        // it stays unset.
        if (context != null) {
            info.setExtra(context.getString(R.string.custom_msg));
        }

        // Compares the master id string with the current user id rendered as a string; with no
        // stored id the local value is 0, so the comparison is against "0".
        if(customMessage.getMasterId().equals(""+ MMKV.defaultMMKV().decodeInt("user_id",0))){
            StringBuilder str=new StringBuilder();
            if(customMessage.getManagers()!=null){
                // Each manager becomes a quoted nickname followed by an enumeration comma; for
                // example, managers A and B build “A”、“B”、.
                for(int j=0;j<customMessage.getManagers().size();j++){
                    str.append("“");
                    str.append(customMessage.getManagers().get(j).getNickname());
                    str.append("”、");
                }
            }
            // substring drops the trailing comma, giving 你已将“A”、“B”设置为群管理员. With a null or empty
            // list the content stays empty, so the preview is an empty string.
            if(!str.toString().equals("")){
                info.setContent("你已将"+str.substring(0,str.toString().length()-1)+"设置为群管理员");
            }
        }else{
            StringBuilder str=new StringBuilder();
            if(customMessage.getManagers()!=null){
                for(int j=0;j<customMessage.getManagers().size();j++){
                    // A manager whose id matches the current user is named 你 instead of by
                    // nickname. For example, manager A with id 5 plus the current user 7 build
                    // “A”、你、, which after trimming reads 群主已将“A”、你设置为群管理员.
                    if(customMessage.getManagers().get(j).getUserId()==MMKV.defaultMMKV().decodeInt("user_id",0)){
                        str.append("你、");
                    }else{
                        str.append("“");
                        str.append(customMessage.getManagers().get(j).getNickname());
                        str.append("”、");
                    }
                }
            }
            if(!str.toString().equals("")){
                info.setContent("群主已将"+str.substring(0,str.toString().length()-1)+"设置为群管理员");
            }
        }
        return info;
    }

    /**
     * Only MSG_TYPE_HELLO is handled: it inflates the empty adapter item with the app context
     * rather than the parent's. Any other type, or a null parent, returns null.
     */
    @Override
    public IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HelloMessageInfo.MSG_TYPE_HELLO:
                if (parent == null) {
                    return null;
                }
                final View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.message_adapter_item_empty, parent, false);
                return new HelloViewHolder(view);
        }
        return null;
    }

    /**
     * Returns false unless both the holder and the info are this controller's types, so no other
     * pair is drawn here; on a match it draws through CustomMessageDraw and returns true.
     */
    @Override
    public boolean bindCommonViewHolder(IBaseViewHolder baseViewHolder, IBaseInfo baseInfo, int position) {
        if (!(baseViewHolder instanceof HelloViewHolder) || !(baseInfo instanceof HelloMessageInfo)) {
            return false;
        }
        ICustomMessageViewGroup viewHolder = (ICustomMessageViewGroup) baseViewHolder;
        MessageInfo messageInfo = (MessageInfo) baseInfo;

        final CustomMessageDraw customMessageDraw = new CustomMessageDraw();
        customMessageDraw.onDraw(viewHolder, messageInfo, position);
        return true;
    }

    /**
     * Registers no extra actions, and returns null rather than an empty list.
     */
    @Override
    public List<IBaseAction> onRegisterMoreActions() {
        return null;
    }

    /**
     * Gives the conversation list the summary built in createCommonInfoFromTimMessage for
     * HelloMessageInfo entries, and null for anything else.
     */
    public static class HelloConversationController implements TUIConversationControllerListener {

        @Override
        public CharSequence getConversationDisplayString(IBaseInfo baseInfo) {
            if (baseInfo instanceof HelloMessageInfo) {
                return ((HelloMessageInfo) baseInfo).getContent();
            }
            return null;
        }
    }

    public static class CustomMessageDraw implements IOnCustomMessageDrawListener {

        /**
         * Re-parses the payload rather than reusing the stored summary, and returns without
         * drawing for non-custom messages or unparseable data. Only addManagerSuccess payloads
         * reach AddManagerTIMUIController, and only when the holder is a MessageBaseHolder, which
         * supplies the item listener.
         */
        public void onDraw(ICustomMessageViewGroup viewHolder, MessageInfo msg, int position) {
            if (msg.getTimMessage().getElemType() != V2TIM_ELEM_TYPE_CUSTOM) {
                return;
            }
            V2TIMCustomElem customElem = msg.getTimMessage().getCustomElem();
            AddManagerMessage addManagerMessage = null;
            try {
                addManagerMessage = new Gson().fromJson(new String(customElem.getData()), AddManagerMessage.class);
            } catch (Exception e) {
                DemoLog.w(TAG, "invalid json: " + new String(customElem.getData()) + " " + e.getMessage());
            }

            if (addManagerMessage == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(customElem.getData()));
                return;
            }
            // 判断消息类型，进行对应的消息界面展示
            if(addManagerMessage.businessID.equals("addManagerSuccess")){
                // 需要展示出来的消息类型的 UI 绘制
                if (viewHolder instanceof MessageBaseHolder) {
                    AddManagerTIMUIController.onDraw(viewHolder, addManagerMessage, position, ((MessageBaseHolder) viewHolder).getOnItemClickListener(), msg);
                }
            } else {
                DemoLog.w(TAG, "unsupported version: "  + addManagerMessage);
            }
        }
    }
}
