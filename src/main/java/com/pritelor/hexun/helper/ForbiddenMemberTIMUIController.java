/*
 * Renders a group-mute notice into a chat message row. It inflates a tip layout, adds it to the
 * holder's content area and writes a sentence built from a ForbiddenMemberMessage. If the current
 * user (MMKV key "user_id") is the muting manager, the sentence is in the first person. Otherwise
 * the manager is the subject, and the current user's own entry in the list appears as "你" (you).
 * Null data shows an unsupported-message text, taps do nothing and long presses are consumed.
 */
package com.pritelor.hexun.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ForbiddenMemberTIMUIController {

    private static final String TAG = ForbiddenMemberTIMUIController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, ForbiddenMemberMessage data, final int position,
                              MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info) {

        // 构造View
        LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());
        // Inflated with no parent and attached through addMessageContentView instead of by the
        // inflater.
        View view = inflater.inflate(R.layout.item_messge_forbiddenmember, null, false);
        parent.addMessageContentView(view);
        TextView textView = view.findViewById(R.id.tv_tip);

        if (data != null){

            // The stored id defaults to 0 when absent, so a message whose managerUserId is also 0
            // takes this first-person branch.
            if (data.managerUserId == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                StringBuilder nicknames = new StringBuilder();
                if (data.getProhibitList() != null && !data.prohibitList.isEmpty()){
                    for (int i = 0; i < data.getProhibitList().size(); i++){
                        nicknames.append(data.getProhibitList().get(i).getNickName() + "、");
                    }
                    // Each name is followed by "、", so the substring drops the trailing one: names
                    // A and B give "A、B、" and then "A、B".
                    textView.setText("你已将" + "\"" + nicknames.substring(0, nicknames.toString().length() - 1) + "\"" + "禁言");
                }else{
                    textView.setText("你已将" + "\"" + "" + "\"" + "禁言");
                }
            }else{
                StringBuilder nicknames = new StringBuilder();
                if (data.getProhibitList() != null && !data.prohibitList.isEmpty()){
                    for (int i = 0; i < data.getProhibitList().size(); i++){
                        // Entries are scanned in list order, and the current user is written as
                        // "你" in place of their nickname.
                        if (data.getProhibitList().get(i).getUserId() == MMKV.defaultMMKV().decodeInt("user_id", 0)){
                            nicknames.append("你" + "、");
                        }else{
                            nicknames.append(data.getProhibitList().get(i).getNickName() + "、");
                        }
                    }
                    textView.setText("群管理已将" + "\"" + nicknames.substring(0, nicknames.toString().length() - 1) + "\"" + "禁言");
                }else{
                    textView.setText("群管理已将" + "\"" + "" + "\"" + "禁言");
                }
            }


        }else{
            // Shown only when no payload was passed in.
            textView.setText("不支持的自定义消息");
        }


        // 单击不做处理，长按时消费事件
        view.setClickable(true);
        // An empty click listener on a clickable view takes taps without any effect.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Returning true marks the long press as handled, so it is not passed on further.
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

}
