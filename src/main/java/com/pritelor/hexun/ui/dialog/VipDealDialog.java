/*
 * Shows a centered agreement popup. Accept dismisses it and saves the flag "isshown_vipdeal" as 1
 * in the default MMKV store. Refuse dismisses it and finishes the host activity.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mmkv.MMKV;

public class VipDealDialog extends CenterPopupView {

    private Activity mContext;

    public VipDealDialog(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView permissionBtn = (TextView) findViewById(R.id.permission_reqbtn);
        TextView refuseBtn = (TextView) findViewById(R.id.permission_refbtn);

        permissionBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MMKV mmkv = MMKV.defaultMMKV();
                // The flag is written only on accept; refusing leaves it unset.
                mmkv.encode("isshown_vipdeal",1);
            }
        });

        refuseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Closes the activity that showed the popup, not just the dialog.
                mContext.finish();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_vipdeal;
    }
}
