/*
 * Builds the visible tip for a manager-added message inside a chat item. onDraw inflates a tip
 * layout, attaches it to the holder, and fills its TextView with the same sentence
 * AddManagerController builds for the preview. It picks the owner wording or the member wording by
 * comparing masterId with the user id stored in MMKV. The tip is hidden when no managers are
 * listed, and the view swallows taps and long presses.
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

public class AddManagerTIMUIController {
    private static final String TAG = AddManagerTIMUIController.class.getSimpleName();

    /**
     * 展示视图UI
     *
     * @param viewHolder
     * @param addManagerMessage   自定义消息 Data 部分
     */
    public static void onDraw(ICustomMessageViewGroup viewHolder, final AddManagerMessage addManagerMessage, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo messageInfo) {
        // 消息展示 UI
        View rootView = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_messge_tip_remove_member, null, false);
        //这句代码必须加上（要显示的view）
        viewHolder.addMessageContentView(rootView);

        TextView tv_tip = rootView.findViewById(R.id.tv_tip);
        // A null payload shows a fixed fallback text instead of a tip.
        if (addManagerMessage == null) {
            tv_tip.setText("不支持的自定义消息");
            tv_tip.setVisibility(View.VISIBLE);
        } else {
            // Owner branch: for example, masterId "3" with stored user_id 3 lists every manager by
            // quoted nickname, and substring cuts off the last trailing 、.
            if(addManagerMessage.getMasterId().equals(""+MMKV.defaultMMKV().decodeInt("user_id",0))){
                StringBuilder str=new StringBuilder();
                if(addManagerMessage.getManagers()!=null){
                    for(int j=0;j<addManagerMessage.getManagers().size();j++){
                        str.append("“");
                        str.append(addManagerMessage.getManagers().get(j).getNickname());
                        str.append("”、");
                    }
                }
                if(!str.toString().equals("")){
                    tv_tip.setText("你已将"+str.substring(0,str.toString().length()-1)+"设置为群管理员");
                    tv_tip.setVisibility(View.VISIBLE);
                }else{
                    // An empty or null manager list leaves no text, so the view is hidden with
                    // GONE rather than shown blank.
                    tv_tip.setVisibility(View.GONE);
                }
            }else{
                StringBuilder str=new StringBuilder();
                if(addManagerMessage.getManagers()!=null){
                    for(int j=0;j<addManagerMessage.getManagers().size();j++){
                        // In the member branch the viewer appears as 你 if listed; for example,
                        // manager A plus the viewer give 群主已将“A”、你设置为群管理员.
                        if(addManagerMessage.getManagers().get(j).getUserId()==MMKV.defaultMMKV().decodeInt("user_id",0)){
                            str.append("你、");
                        }else{
                            str.append("“");
                            str.append(addManagerMessage.getManagers().get(j).getNickname());
                            str.append("”、");
                        }
                    }
                }
                if(!str.toString().equals("")){
                    tv_tip.setText("群主已将"+str.substring(0,str.toString().length()-1)+"设置为群管理员");
                    tv_tip.setVisibility(View.VISIBLE);
                }else{
                    tv_tip.setVisibility(View.GONE);
                }
            }
        }

        // Clickable with an empty click handler, so taps are consumed here and do nothing.
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 长按时消费事件，不弹出菜单
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

}
