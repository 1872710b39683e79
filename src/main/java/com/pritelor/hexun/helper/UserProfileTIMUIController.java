/*
 * Draws a personal-card bubble for a parsed UserProfileMessage inside a chat message holder.
 * onDraw inflates the card layout, fills in the avatar and nickname, and wires a tap that opens
 * UserHomeActivity for the card's user from the current activity. Long presses are forwarded to
 * the view that holds the card. It then writes revoke text into the MessageInfo's extra. For
 * revoked messages or types 257 to 263 it hides the card and shows that extra as an HTML tip, so
 * the extra has to be set before the visibility step reads it.
 */
package com.pritelor.hexun.helper;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity;
import com.pritelor.hexun.utils.MyLog;
import com.pritelor.hexun.utils.tim.DemoLog;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class UserProfileTIMUIController {

    private static final String TAG = UserProfileTIMUIController.class.getSimpleName();

    /**
     * 绘制自定义视图
     * @param parent 父容器
     * @param data 业务数据
     * @param position
     * @param onItemLongClickListener
     * @param info
     */
    public static void onDraw(ICustomMessageViewGroup parent, final UserProfileMessage data, int position, MessageLayout.OnItemLongClickListener onItemLongClickListener,
                              final MessageInfo info) {

        View userCardlayout = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_msg_userprofile,null,false);
        parent.addMessageContentView(userCardlayout);

        ImageView head = userCardlayout.findViewById(R.id.rc_img);
        TextView nickname = userCardlayout.findViewById(R.id.rc_nickname);
        LinearLayout rc_rl = userCardlayout.findViewById(R.id.content_frame);
        TextView systemTipsTextView = userCardlayout.findViewById(R.id.chat_tips_tv);



        if (data != null) {

                // The avatar is center-cropped and rounded with a 12-pixel radius, and both the
                // memory and disk caches are used. With null data, the avatar and nickname keep
                // their layout defaults.
                Glide.with(AppContext.getInstance())
                .load(data.getAvatar())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12)))
                .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(head);
                nickname.setText(data.getName());

        }

        rc_rl.setClickable(true);
        rc_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check happens at tap time, so a card drawn without data is still shown
                // and reports the unsupported message only when tapped.
                if (data == null) {
                    DemoLog.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                } else {
                    // 打开名片对应用户的主页
                    AppManager.AppManager.currentActivity().startActivity(new Intent(AppManager.AppManager.currentActivity(), UserHomeActivity.class).putExtra("targetId", data.getUserId())
                    .putExtra("remarkSource", 6));
                }
            }
        });

        rc_rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                /**
                 * 这段代码不要随意修改
                 */
                ViewGroup root = (ViewGroup) userCardlayout.getParent();
                MyLog.print("UserProfileTIMUIController setOnLongClickListener");
                root.performLongClick();
                return true;
            }
        });
        // 消息已撤回
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            // The text depends on who revoked the message; the user's own messages always read as
            // revoked by "you".
            if (info.isSelf()) {
                info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
            } else {
                if(info.isGroup()) {
                    String userid = info.getFromUser();
                    // In groups the sender id is compared with "hx_" plus the stored user_id; for
                    // example, a stored id of 42 matches the sender "hx_42".
                    if(userid.equals("hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0))) {
                        info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
                    } else if(info.getTimMessage() != null && !TextUtils.isEmpty(info.getTimMessage().getNickName())) {
                        // The group name card wins over the nickname. The name is passed through
                        // covert2HTMLString because the extra is later rendered with
                        // Html.fromHtml.
                        String name = TextUtils.isEmpty(info.getGroupNameCard()) ? info.getTimMessage().getNickName() : info.getGroupNameCard();
                        info.setExtra(TUIKitConstants.covert2HTMLString(name) + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    } else {
                        // With no nickname, the sender id is used whenever no group name card is
                        // set.
                        String name = TextUtils.isEmpty(info.getGroupNameCard()) ? info.getFromUser() : info.getGroupNameCard();
                        info.setExtra(TUIKitConstants.covert2HTMLString(name) + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    }
                } else {
                    info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_other));
                }
            }
        } else {
            // Non-revoked messages get an empty extra, which replaces any earlier value, such as
            // the custom-message string set by UserProfileController.
            info.setExtra("");
        }

        // 撤回消息或 257..263 的群提示类消息显示为系统提示
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE
                ||  (info.getMsgType() >= 257 && info.getMsgType() <= 263)) {
            if (info.getExtra() != null) {
                if(systemTipsTextView != null) {
                    //前面屏蔽掉useritem，显示系统相关的Item，也就是tipmessage
                    rc_rl.setVisibility(View.GONE);
                    // Html.fromHtml interprets the extra as markup, which is why the names above
                    // were converted first.
                    systemTipsTextView.setText(Html.fromHtml(info.getExtra().toString()));
                    systemTipsTextView.setVisibility(View.VISIBLE);
                }

            } else {
                systemTipsTextView.setVisibility(View.GONE);
                rc_rl.setVisibility(View.VISIBLE);
            }
        } else {
            // Ordinary messages show the card and hide the tip.
            systemTipsTextView.setVisibility(View.GONE);
            rc_rl.setVisibility(View.VISIBLE);
        }

    }
}
