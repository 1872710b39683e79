/*
 * Bottom sheet that lets a user pay for the group scoring service. It shows the group's number,
 * total score, level and expiry passed in by the caller, lists price tiers fetched from the
 * server, and lets the user pick a tier, a payment method and whether they accept the disclaimer.
 * onCreate wires the views and then starts two independent requests: one switches the title and
 * button wording between first purchase and renewal, and the other fills the tier list. Taps on
 * tiers, payment rows and the disclaimer switch update payId, payType and isAccept, which the pay
 * button reads when it dismisses the sheet and hands the choice to the callback.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.MoneyLevelInfo;
import com.pritelor.hexun.bean.PayMoneyPrice;
import com.pritelor.hexun.java.activity.CommonWebActivity;
import com.pritelor.hexun.java.adapter.PayGroupMoneyAdapter;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PayGroupScoreDialog extends BottomPopupView {
    private Activity mContext;
    private TextView groupmoeny_paytitle, openvip_btn;
    /**
     * payId holds the rtype of the chosen tier and stays 0 until a tier is chosen or the list
     * loads. payType is 0 for Alipay and 1 for WeChat. isAccept starts at 1, so the disclaimer
     * counts as accepted until the user toggles it.
     */
    private int payId = 0, payType = 0, isAccept = 1;
    private BasePopupView loadingPopup;
    private PayGroupMoneyDialog.PayCallBack payCallBack;
    /**
     * level is compared against "Lv" plus each tier's level to preselect a tier, so it only
     * matches when passed in that form, e.g. "Lv3".
     */
    private String groupId, level = "", groupScore, groupExpire = "";
    private int groupNum;
    private PayGroupMoneyAdapter payGroupMoneyAdapter;
    private NestedScrollView scrollview_paygroupscore;


    public PayGroupScoreDialog(Activity activity, String groupId, int groupNum, String level, String groupScore, String groupExpire, PayGroupMoneyDialog.PayCallBack payCallBack) {
        super(activity);
        this.mContext = activity;
        this.groupId = groupId;
        this.groupNum = groupNum;
        this.level = level;
        this.groupScore = groupScore;
        this.groupExpire = groupExpire;
        this.payCallBack = payCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Loading indicator built once here and shown by getPayMoneyPrice; the user can close it
        // by back press or an outside tap while the request runs.
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");

        scrollview_paygroupscore = findViewById(R.id.scrollview_paygroupscore);
        groupmoeny_paytitle = findViewById(R.id.groupmoeny_paytitle);
        RecyclerView rv_paymoney = findViewById(R.id.rv_paymoney);
        RelativeLayout rl_alipay_layout = findViewById(R.id.rl_alipay_layout), rl_wxpay_layout = findViewById(R.id.rl_wxpay_layout);
        ImageView alipay_icon = findViewById(R.id.alipay_icon), wxpay_icon = findViewById(R.id.wxpay_icon);
        openvip_btn = findViewById(R.id.openvip_btn);
        LinearLayout deal_switch_layout = findViewById(R.id.deal_switch_layout);
        ImageView deal_switch_icon = findViewById(R.id.deal_switch_icon);
        TextView disclaimer = findViewById(R.id.disclaimer);
        TextView group_id = (TextView) findViewById(R.id.group_id);
        TextView group_score = (TextView) findViewById(R.id.group_score);
        TextView group_level = (TextView) findViewById(R.id.group_level);
        TextView group_expire = (TextView) findViewById(R.id.group_expire);

        group_id.setText("群号:" + groupNum);
        group_score.setText("群内总分:" + groupScore);
        group_level.setText("群等级:" + level);
        group_expire.setText("有效期至:" + groupExpire);

        // 点击切换是否同意平台免赔申明
        deal_switch_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between accepted (1) and not accepted (0) and swaps the check icon to
                // match; the pay button refuses to proceed while this is 0.
                if (isAccept == 1) {
                    isAccept = 0;
                    deal_switch_icon.setImageResource(R.mipmap.icon_selection_unselected_12);
                } else {
                    isAccept = 1;
                    deal_switch_icon.setImageResource(R.mipmap.icon_selection_selected_12);
                }
            }
        });
        // 免责声明
        disclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", "https://web.app.example/web/HxDisclaimer.html"));
            }
        });

        // The adapter starts with no data; getPayMoneyPrice supplies the list through setNewData
        // once the server answers.
        payGroupMoneyAdapter = new PayGroupMoneyAdapter(R.layout.item_pay_groupmoney, null);
        rv_paymoney.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_paymoney.setAdapter(payGroupMoneyAdapter);
        payGroupMoneyAdapter.openLoadAnimation(1);
        payGroupMoneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PayMoneyPrice payMoneyPrice = (PayMoneyPrice) adapter.getItem(position);
                if (payMoneyPrice != null) {
                    payId = payMoneyPrice.getRtype();
                    // Clears the flag on every tier before marking the tapped one, so exactly one
                    // row is selected. notifyDataSetChanged redraws all rows because any of them
                    // may have changed.
                    for (int i = 0; i < payGroupMoneyAdapter.getData().size(); i++) {
                        payGroupMoneyAdapter.getData().get(i).setIsSel(0);
                    }
                    payMoneyPrice.setIsSel(1);
                    payGroupMoneyAdapter.notifyDataSetChanged();
                }
            }
        });
        // 切换支付方式
        rl_alipay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                wxpay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
                alipay_icon.setImageResource(R.mipmap.icon_selection_selected_20);
            }
        });
        rl_wxpay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                alipay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
                wxpay_icon.setImageResource(R.mipmap.icon_selection_selected_20);
            }
        });
        // 支付类型
        if (MMKV.defaultMMKV().decodeInt("ali_pay", 1) == 1) {
            // ali_pay=1 启用支付宝
            rl_alipay_layout.setVisibility(View.VISIBLE);
            alipay_icon.setImageResource(R.mipmap.icon_selection_selected_20);
        } else {
            rl_alipay_layout.setVisibility(View.GONE);
            alipay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
        }
        if (MMKV.defaultMMKV().decodeInt("wx_pay", 1) == 1) {
            // wx_pay=1 启用微信
            if (MMKV.defaultMMKV().decodeInt("ali_pay", 1) == 0) {
                payType = 1;
                wxpay_icon.setImageResource(R.mipmap.icon_selection_selected_20);
            } else {
                wxpay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
            }
            rl_wxpay_layout.setVisibility(View.VISIBLE);
        } else {
            rl_wxpay_layout.setVisibility(View.GONE);
            wxpay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
        }
        // 开通群计分服务
        openvip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks payment with a toast until the disclaimer is accepted. The sheet is
                // dismissed before the callback runs, and if the button is tapped before the tier
                // list arrives, payId is still 0.
                if (isAccept == 0) {
                    ToastUtil.toastShortMessage("请先同意平台的免赔申明");
                    return;
                }
                dismiss();
                payCallBack.pay(payId, payType);
            }
        });

        // The two requests run independently and either may finish first; only the tier request
        // drives the loading indicator.
        getMoneyLevel();
        getPayMoneyPrice();
    }

    /**
     * 1. 群分等级有效期
     */
    public void getMoneyLevel() {
        RetrofitClient.api().getMoneyLevel(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<MoneyLevelInfo>>() {
                    @Override
                    protected void onSuccess(HttpWithData<MoneyLevelInfo> data) {
                        // Only a response code of 2000 changes anything. An end-date text
                        // containing "未开通" switches the wording to first purchase, and any other
                        // text switches it to renewal; on another code or an error the texts are
                        // left unchanged.
                        if (data.getCode() == 2000) {
                            if (data.getData().getEndAt().contains("未开通")) {
                                groupmoeny_paytitle.setText("充值计分功能");
                                openvip_btn.setText("立即开通");
                            } else {
                                groupmoeny_paytitle.setText("续费计分功能");
                                openvip_btn.setText("立即续费");
                            }
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {

                    }
                });
    }

    /**
     * 2. 赔款及服务费列表
     */
    public void getPayMoneyPrice() {
        // The indicator is shown before the request and dismissed on both the success and the
        // error path.
        if (loadingPopup != null) {
            loadingPopup.show();
        }
        RetrofitClient.api().getPayMoneyPrice(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<List<PayMoneyPrice>>>() {
                    @Override
                    protected void onSuccess(HttpWithData<List<PayMoneyPrice>> data) {
                        if (data.getCode() == 2000) {
                            if (data.getData() != null && !data.getData().isEmpty()) {
                                // Preselects the first tier, then moves the selection and payId to
                                // the first tier whose "Lv" + level equals the group's level.
                                // Example: level "Lv2" with tiers at levels 1, 2 and 3 leaves the
                                // second tier selected with its rtype as payId; with no match the
                                // first tier stays selected. The break stops later tiers of the
                                // same level from taking over.
                                data.getData().get(0).setIsSel(1);
                                payId = data.getData().get(0).getRtype();
                                for (int i = 0; i < data.getData().size(); i++) {
                                    if (("Lv" + data.getData().get(i).getLevel()).equals(level)) {
                                        payId = data.getData().get(i).getRtype();
                                        data.getData().get(0).setIsSel(0);
                                        data.getData().get(i).setIsSel(1);
                                        break;
                                    }
                                }
                                payGroupMoneyAdapter.setNewData(data.getData());
                            } else {
                                // A missing or empty list is reported with the server's message,
                                // and the tier list stays empty.
                                Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();
                        }

                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (loadingPopup != null) {
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_groupscore;
    }

    public interface PayCallBack {
        void pay(int code, int type);
    }
}
