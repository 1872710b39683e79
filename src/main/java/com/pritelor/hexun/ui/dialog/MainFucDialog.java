/*
 * Shows an attached menu with three entries: add friend, scan a code, and create a group. Each
 * entry dismisses the menu first and then starts its activity from the stored context.
 */
package com.pritelor.hexun.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pritelor.hexun.R;
import com.pritelor.hexun.kotlin.activity.CustomScanCodeActivity;
import com.pritelor.hexun.kotlin.activity.user.SeaFriEnterenceActivity;
import com.pritelor.hexun.kotlin.activity.user.SelectContactActivity;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;

public class MainFucDialog extends AttachPopupView {

    /**
     * Used as both the Intent context and the caller of startActivity.
     */
    private Context mContext;

    public MainFucDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_mainfuc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout fuc_addfri = findViewById(R.id.fuc_addfri);
        LinearLayout fuc_scan = findViewById(R.id.fuc_scan);
        LinearLayout fuc_create_group = findViewById(R.id.fuc_create_group);

        fuc_addfri.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFucDialog.this.dismiss();
                mContext.startActivity(new Intent(mContext, SeaFriEnterenceActivity.class));
            }
        });

        fuc_create_group.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFucDialog.this.dismiss();

                // An empty preselection list, so the contact picker opens with nobody checked.
                ArrayList<String> selectedIds = new ArrayList<>();
                Intent intent = new Intent(mContext, SelectContactActivity.class);
                intent.putStringArrayListExtra("selUserIds", selectedIds);
                intent.putExtra("title", "选择联系人");
                // The "createGroup" type tells SelectContactActivity which mode to open in.
                intent.putExtra("type", "createGroup");
                mContext.startActivity(intent);

            }
        });

        fuc_scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainFucDialog.this.dismiss();
                mContext.startActivity(new Intent(mContext, CustomScanCodeActivity.class));
            }
        });

    }



}
