/*
 * Centered popup with two buttons. One copies a fixed contact string to the clipboard. The other
 * closes the popup and notifies GroupSizeIncreaseCallBack.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.CommonUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class GroupSizeIncreaseDialog extends CenterPopupView {

    private Activity mContext;
    private GroupSizeIncreaseCallBack groupSizeIncreaseCallBack;

    public GroupSizeIncreaseDialog(Activity mContext, GroupSizeIncreaseCallBack groupSizeIncreaseCallBack) {
        super(mContext);
        this.mContext = mContext;
        this.groupSizeIncreaseCallBack = groupSizeIncreaseCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_increase_groupsize;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView copy_btn = findViewById(R.id.copy_btn);
        TextView sure_btn = findViewById(R.id.sure_btn);

        copy_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying leaves the popup open so the user can still confirm. The copied text is
                // a fixed literal, not read from any view.
                ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("demo_contact"); // 设置到剪贴板
                CommonUtils.showToast("复制成功");
            }
        });

        sure_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback, which may be null.
                dismiss();
                if (groupSizeIncreaseCallBack != null){
                    groupSizeIncreaseCallBack.sure();
                }
            }
        });
    }

    /**
     * Only the confirm button calls sure.
     */
    public interface GroupSizeIncreaseCallBack{
        void sure();
    }
}
