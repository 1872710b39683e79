/*
 * Shows a centered confirmation before a group notice is sent, with a message and button texts set
 * by the caller. The title argument is written into the subtitle view. Cancel and confirm each
 * dismiss the popup first and then call the matching callback method when a callback was given.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 询问是否要发送群组通知的确认弹窗
 */
public class EditGroupNoticeConfirmDialog extends CenterPopupView {

    private Activity mContext;
    private String title = "";
    private String cancelTxt = "";
    private String sureTxt = "";

    /**
     * The callback may be null; in that case both buttons only dismiss.
     */
    public EditGroupNoticeConfirmDialog(Activity context, String title, String cancelTxt, String sureTxt , SecondSureCallBack secondSureCallBack) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.cancelTxt = cancelTxt;
        this.sureTxt = sureTxt;
        this.secondSureCallBack = secondSureCallBack;
    }

    private SecondSureCallBack secondSureCallBack;

    public interface SecondSureCallBack {

        /**
         * 点击取消发送
         */
        public void cancel();

        /**
         * 点击确定发送
         */
        public void sure();

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_edit_group_notice_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView secondsuretitle = findViewById(R.id.secondsure_title);
        TextView secondsure_subtitle = findViewById(R.id.secondsure_subtitle);
        TextView secondsure_cancel = findViewById(R.id.secondsure_cancel);
        TextView secondsure_sure = findViewById(R.id.secondsure_sure);

        secondsure_subtitle.setText(title);
        secondsure_cancel.setText(cancelTxt);
        secondsure_sure.setText(sureTxt);

        //取消发送群通知
        secondsure_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (secondSureCallBack != null) {
                    secondSureCallBack.cancel();
                }
            }
        });
        //确定发送群通知
        secondsure_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before calling sure means the popup is already closing when the send
                // starts.
                dismiss();
                if (secondSureCallBack != null) {
                    secondSureCallBack.sure();
                }
            }
        });

    }


}
