/*
 * Bottom popup offering invite and delete actions for group members, plus a cancel row. The caller
 * passes the callback and whether delete is offered; onCreate binds the layout's buttons, and each
 * action button reports to the callback and then closes the popup.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.kproduce.roundcorners.RoundRelativeLayout;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择弹出层
 */
public class AddOrDeleteGroupMemberDialog extends BottomPopupView {

    private Activity mActivity;
    private List<String> selectLis = new ArrayList<>();
    private String title = "";
    private LayoutInflater inflater;
    private SelectCallBack selectCallBack;
    private boolean showDelete;


    /**
     * showDelete is only read in onCreate, so whether the delete row appears is fixed when the
     * dialog is built.
     */
    public AddOrDeleteGroupMemberDialog(Activity context, SelectCallBack selectCallBack, boolean showDelete) {
        super(context);
        mActivity = context;
        this.selectCallBack = selectCallBack;
        this.showDelete = showDelete;
    }

    public interface SelectCallBack {
        void inviteMember();
        void deleteMember();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_add_or_delete_group_member;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView btn_invite = (TextView) findViewById(R.id.btn_invite);
        TextView btn_delete = (TextView) findViewById(R.id.btn_delete);


        btn_invite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before dismiss is called, so the caller acts while the popup
                // is still open.
                selectCallBack.inviteMember();
                dismiss();
            }
        });

        btn_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectCallBack.deleteMember();
                dismiss();
            }
        });

        // Cancel only dismisses; neither callback method is invoked.
        RoundRelativeLayout btn_canle = (RoundRelativeLayout) findViewById(R.id.bottomselect_cancel);
        btn_canle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // GONE rather than INVISIBLE, so a hidden delete row takes no space in the layout.
        if (showDelete) {
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            btn_delete.setVisibility(View.GONE);
        }
    }

}
