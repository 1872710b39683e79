/*
 * Shows a centered notice whose single accept button dismisses it and then calls the callback's
 * accept. A null callback is allowed, and then the tap only closes the popup.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.lxj.xpopup.core.CenterPopupView;

public class WalletDeclearDialog extends CenterPopupView {

    private Activity mContext;
    private ChoiceCallBack choiceCallBack;

    public WalletDeclearDialog(Activity context, ChoiceCallBack callBack) {
        super(context);
        mContext = context;
        choiceCallBack = callBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        //点击接受按钮
        TextView accept = (TextView) findViewById(R.id.accept_btn);

        accept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss happens first, so the callback runs after the popup has begun closing.
                dismiss();

                if (choiceCallBack!=null) {
                    choiceCallBack.accept();
                }

            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_wallet_declear;
    }



    //弹窗回调
    public interface ChoiceCallBack {
        /**
         * Called once per accept tap, after dismissal.
         */
        void accept();
    }
}
