/*
 * Shows a centered one-button notice made of an optional title, body text and a button with a
 * caller-set label. Tapping the button dismisses the popup and then calls sure on the callback
 * when one was supplied.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CommonTipDialog extends CenterPopupView {

    private Activity mContext;
    private String title = "";
    private String content = "";
    private String sureTitle = "";
    private CommonTipCallBack commonTipCallBack;

    public CommonTipDialog(Activity context,String title, String content,String sureTitle, CommonTipCallBack commonTipCallBack) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.sureTitle = sureTitle;
        this.commonTipCallBack = commonTipCallBack;
    }

    /**
     * Shorthand for a notice without a title: it passes an empty title, which onCreate treats as
     * no title and hides the title view.
     */
    public CommonTipDialog(Activity context,String content,String sureTitle, CommonTipCallBack commonTipCallBack) {
        this(context, "", content, sureTitle, commonTipCallBack);
    }

    @Override
    protected int getImplLayoutId() {
        return com.pritelor.hexun.R.layout.common_tipdialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_content = findViewById(R.id.tv_content);
        TextView common_tip_btn = findViewById(com.pritelor.hexun.R.id.common_tip_btn);

        // TextUtils.isEmpty is true for both null and "", so either one hides the title with GONE.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_content.setText(content);

        common_tip_btn.setText(sureTitle);

        common_tip_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (commonTipCallBack != null) {
                    commonTipCallBack.sure();
                }
            }
        });
    }

    public interface CommonTipCallBack {
        void sure();
    }


}
