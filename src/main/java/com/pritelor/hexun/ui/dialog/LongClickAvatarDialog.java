/*
 * Shows a small popup anchored to a long-pressed avatar with two actions. The first action
 * dismisses the popup and runs the caller's mention callback, if one was given. The second opens
 * SendChargeActivity, passing the target user's id, avatar and name, a group id with its prefixes
 * removed, and a fromType of 2.
 */
package com.pritelor.hexun.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pritelor.hexun.R;
import com.pritelor.hexun.kotlin.activity.wallet.SendChargeActivity;
import com.lxj.xpopup.core.AttachPopupView;

public class LongClickAvatarDialog extends AttachPopupView {

    private Context mContext;

    private String groupId = "";
    private String targetId = "";
    private String targetAvatar = "";
    private String targetName = "";

    /**
     * May be null; the first action checks for that before calling it.
     */
    private MentionUserCallBack mentionUserCallBack;

    public LongClickAvatarDialog(Context context, String groupId, String targetId, String targetAvatar,
                                 String targetName, MentionUserCallBack mentionUserCallBack) {
        super(context);
        this.mContext = context;
        this.groupId = groupId;
        this.targetId = targetId;
        this.targetAvatar = targetAvatar;
        this.targetName = targetName;
        this.mentionUserCallBack = mentionUserCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_longclickavatar;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout longclick_one = findViewById(R.id.longclick_one);
        LinearLayout longclick_two = findViewById(R.id.longclick_two);

        longclick_one.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action dismisses the popup before acting, so the popup is gone whether or
                // not a callback exists.
                dismiss();
                if (mentionUserCallBack != null){
                    mentionUserCallBack.mentionUser();
                }
            }
        });

        longclick_two.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // String.replace removes every occurrence, not just a leading one. For example,
                // "hxg_123" becomes "123" and "hx_55" becomes "55".
                mContext.startActivity(new Intent(mContext, SendChargeActivity.class)
                        .putExtra("targetId",targetId)
                        .putExtra("targetAvatar",targetAvatar)
                        .putExtra("targetName",targetName)
                        .putExtra("groupId",groupId.replace("hxg_","").replace("hx_",""))
                        .putExtra("fromType",2)
                );
            }
        });

    }

    /**
     * Implemented by the caller to insert a mention of the long-pressed user.
     */
    public interface MentionUserCallBack{
        void mentionUser();
    }


}
