/*
 * Shows a centered two-button confirmation with a title, a subtitle, button texts set by the
 * caller and a confirm colour. onCreate fills the views from the constructor values and then wires
 * both buttons. Each button dismisses the popup and then calls the matching callback method, if a
 * callback was given.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.lxj.xpopup.core.CenterPopupView;

public class CommonSecondSureDialog extends CenterPopupView {

    private Activity mContext;
    private String title = "";
    private String subTitle = "";
    private String cancelTxt = "";
    private String sureTxt = "";
    /**
     * Passed to Color.parseColor, so it must be a colour string that method accepts, such as
     * "#RRGGBB"; any other value makes onCreate throw IllegalArgumentException.
     */
    private String sureColor = "";

    public CommonSecondSureDialog(Activity context, String title, String subTitle, String cancelTxt, String sureTxt, String sureColor, SecondSureCallBack secondSureCallBack) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.subTitle = subTitle;
        this.cancelTxt = cancelTxt;
        this.sureTxt = sureTxt;
        this.sureColor = sureColor;
        this.secondSureCallBack = secondSureCallBack;
    }

    /**
     * May be null; both click handlers check for it and then only dismiss.
     */
    private SecondSureCallBack secondSureCallBack;

    public interface SecondSureCallBack {
    
        public void cancel();

        public void sure();

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.commom_secondsure_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView secondsure_title = findViewById(R.id.secondsure_title);
        TextView secondsure_subtitle = findViewById(R.id.secondsure_subtitle);
        TextView secondsure_cancel = findViewById(R.id.secondsure_cancel);
        TextView secondsure_sure = findViewById(R.id.secondsure_sure);

        secondsure_title.setText(title);
        secondsure_subtitle.setText(subTitle);
        secondsure_cancel.setText(cancelTxt);
        secondsure_sure.setTextColor(Color.parseColor(sureColor));
        secondsure_sure.setText(sureTxt);

        // When the confirm text is exactly the destroy-now label, a fixed red replaces sureColor.
        // This must come after the sureColor line, or that line would overwrite the red.
        if (sureTxt.equals("立即销毁")) {
            secondsure_sure.setTextColor(Color.parseColor("#F5565B"));
        }

        //取消
        secondsure_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (secondSureCallBack != null) {
                    secondSureCallBack.cancel();
                }
            }
        });
        //确定
        secondsure_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (secondSureCallBack != null) {
                    secondSureCallBack.sure();
                }
            }
        });

    }

}
