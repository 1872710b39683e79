/*
 * Centered popup listing bank cards so that one can be chosen. onCreate inflates a row for each
 * entry in bankCardList and puts a check mark on the row whose card number equals bankId. A row
 * tap moves the mark, saves that card's bank id, avatar, bank name and last four digits to default
 * MMKV, reports it through SelectCallBack and dismisses. The add-card row reports four empty
 * strings instead, and the manage row opens MineCardActivity with name passed as the userName
 * extra.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.NewPayBankCardList;
import com.pritelor.hexun.kotlin.activity.wallet.MineCardActivity;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class ShandeBindCardDialogNew extends CenterPopupView {
    private Activity mContext;
    private SelectCallBack selectCallBack;
    private String name = "";
    /**
     * Check-mark image of the selected row; a row tap hides it before showing its own, so at most
     * one mark is visible.
     */
    private ImageView currCardGou;
    private List<NewPayBankCardList.Data> bankCardList = new ArrayList<>();
    /**
     * Compared with each card's card number, not its bank id, to choose the row that starts out
     * marked.
     */
    private String bankId="";

    public ShandeBindCardDialogNew(Activity context, SelectCallBack selectCallBack, String name, List<NewPayBankCardList.Data> bankCardList,String bankId) {
        super(context);
        this.mContext = context;
        this.selectCallBack = selectCallBack;
        this.name = name;
        this.bankCardList = bankCardList;
        this.bankId=bankId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shande_cardlist;
    }

    /**
     * bandId receives the bank id as text and cardNo the full card number; four empty strings mean
     * the add-card row was tapped.
     */
    public interface SelectCallBack {
        void select(String bandId, String avatar, String bankName, String cardNo);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RelativeLayout shande_card_cancel = findViewById(R.id.shande_card_cancel);
        shande_card_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout cardListLayout = findViewById(R.id.shande_cardlist);
        for (int i = 0; i < bankCardList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_shande_cardlist, cardListLayout, false);
            ImageView card_icon = view.findViewById(R.id.card_icon);
            TextView card_title = view.findViewById(R.id.card_title);
            ImageView card_gou = view.findViewById(R.id.card_gou);
            Glide.with(mContext).load(bankCardList.get(i).getAvatar()).into(card_icon);
            // The label is the bank name, a space, getDcFlag, then the last four digits in
            // parentheses; e.g. a 16-character number ending in 5678 gives substring(12) = "5678".
            // A number shorter than four characters makes substring throw.
            card_title.setText(bankCardList.get(i).getBankName() + " " + bankCardList.get(i).getDcFlag() + "(" + bankCardList.get(i).getCardNo().substring((bankCardList.get(i).getCardNo().length() - 4)) + ")");
            if (bankCardList.get(i).getCardNo().equals(bankId)){
                currCardGou = card_gou;
                card_gou.setVisibility(View.VISIBLE);
            }else {
                card_gou.setVisibility(View.GONE);
            }
            // The row index is stored as text in the content description and parsed back in the
            // click handler to find the tapped card.
            view.setContentDescription("" + i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currCardGou != null) {
                        currCardGou.setVisibility(View.GONE);
                    }
                    currCardGou = card_gou;
                    if (card_gou != null) {
                        card_gou.setVisibility(View.VISIBLE);
                    }
                    // Under cardNo MMKV stores the bank id, and under cardNumber only the last
                    // four digits, while the callback gets the full card number.
                    MMKV.defaultMMKV().encode("cardNo", "" + bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankId());
                    MMKV.defaultMMKV().encode("cardAvatar", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getAvatar());
                    MMKV.defaultMMKV().encode("cardName", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName());
                    MMKV.defaultMMKV().encode("cardNumber", bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo().substring((bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo().length() - 4)));
                    if (selectCallBack != null) {
                        selectCallBack.select("" + bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankId(), bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getAvatar(), bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getBankName(), bankCardList.get(Integer.parseInt(v.getContentDescription().toString())).getCardNo());
                    }
                    // Dismissed after the callback here, but before it on the add-card row.
                    dismiss();
                }
            });
            cardListLayout.addView(view);
        }
        RelativeLayout addNewCard = findViewById(R.id.shande_addnew_card);
        addNewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (selectCallBack != null) {
                    selectCallBack.select("", "", "", "");
                }
            }
        });
        RelativeLayout cardManage = findViewById(R.id.shande_card_manage);
        cardManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mContext.startActivity(new Intent(mContext, MineCardActivity.class).putExtra("userName", name));
            }
        });
    }
}
