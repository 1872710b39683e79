/*
 * Shows a bottom sheet for buying or renewing the group red-packet feature. onCreate builds a
 * loading popup, wires the disclaimer toggle, the price list, and the Alipay and WeChat Pay
 * choices, which are shown or hidden by MMKV flags. It then starts two requests. getMoneyLevel
 * sets the title and button text according to whether the feature is already open.
 * getPayMoneyPrice fills the price list and preselects an entry. The pay button requires the
 * disclaimer to be accepted, dismisses the sheet, and hands payId and payType to PayCallBack.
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

public class PayGroupMoneyDialog extends BottomPopupView {

    private Activity mContext;

    /**
     * Sent to both server requests.
     */
    private String groupId;
    /**
     * Built in onCreate. The null checks in getPayMoneyPrice cover calls made before it exists.
     */
    private BasePopupView loadingPopup;

    /**
     * The rtype of the selected price item. It stays 0 until a price is picked or preselected.
     */
    private int payId = 0;
    /**
     * 0 means Alipay and 1 means WeChat Pay. Only the two layout clicks and the WeChat-only
     * default change it.
     */
    private int payType = 0;

    private PayGroupMoneyAdapter payGroupMoneyAdapter;

    private TextView groupmoeny_paytitle,openvip_btn;
    /**
     * Starts at 1 (accepted). The toggle flips it between 1 and 0, and the pay button refuses to
     * continue while it is 0.
     */
    private int isAccept = 1;//是否接受平台免责申明

    private PayCallBack payCallBack;

    /**
     * Compared against "Lv" plus each price item's level to choose the preselected price.
     */
    private String level = "";

    public PayGroupMoneyDialog(Activity context,String groupId,String level,PayCallBack payCallBack) {
        super(context);
        this.mContext = context;
        this.groupId = groupId;
        this.level = level;
        this.payCallBack = payCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_groupmoney;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        this.loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");

        groupmoeny_paytitle = findViewById(R.id.groupmoeny_paytitle);

        RecyclerView rv_paymoney = findViewById(R.id.rv_paymoney);

        RelativeLayout alipay_layout = findViewById(R.id.alipay_layout);
        RelativeLayout wxpay_layout = findViewById(R.id.wxpay_layout);

        ImageView alipay_icon = findViewById(R.id.alipay_icon);
        ImageView wxpay_icon = findViewById(R.id.wxpay_icon);

        openvip_btn = findViewById(R.id.openvip_btn);

        LinearLayout deal_switch_layout = findViewById(R.id.deal_switch_layout);
        ImageView deal_switch_icon = findViewById(R.id.deal_switch_icon);
        TextView deal_switch_text = findViewById(R.id.deal_switch_text);

        // Swaps the flag and the check icon together, so the icon always matches isAccept.
        deal_switch_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAccept == 1){
                    isAccept = 0;
                    deal_switch_icon.setImageResource(R.mipmap.icon_selection_unselected_12);
                }else {
                    isAccept = 1;
                    deal_switch_icon.setImageResource(R.mipmap.icon_selection_selected_12);
                }
            }
        });

        deal_switch_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                        .putExtra("url", "https://disclaimer.example/web/HxDisclaimer.html"));
            }
        });

        // Starts with no data. getPayMoneyPrice fills it later through setNewData.
        payGroupMoneyAdapter = new PayGroupMoneyAdapter(R.layout.item_pay_groupmoney,null);
        rv_paymoney.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        rv_paymoney.setAdapter(payGroupMoneyAdapter);

        payGroupMoneyAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        payGroupMoneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: it clears isSel on every item, marks the tapped one,
                // and records its rtype as payId.
                PayMoneyPrice item = (PayMoneyPrice) adapter.getItem(position);
                if (item != null){
                    payId = item.getRtype();
                    for (int i = 0; i < payGroupMoneyAdapter.getData().size(); i++) {
                        payGroupMoneyAdapter.getData().get(i).setIsSel(0);
                    }
                    item.setIsSel(1);
                    payGroupMoneyAdapter.notifyDataSetChanged();
                }
            }
        });

        // Updates payType and both icons, so exactly one method shows as selected.
        alipay_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                wxpay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
                alipay_icon.setImageResource(R.mipmap.icon_selection_selected_20);
            }
        });

        wxpay_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 1;
                alipay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
                wxpay_icon.setImageResource(R.mipmap.icon_selection_selected_20);
            }
        });

        // Both flags default to 1, so a missing key shows the method. Alipay is selected by
        // default whenever it is shown.
        if (MMKV.defaultMMKV().decodeInt("ali_pay",1) == 1){
            alipay_layout.setVisibility(VISIBLE);
            alipay_icon.setImageResource(R.mipmap.icon_selection_selected_20);
        }else {
            alipay_layout.setVisibility(GONE);
            alipay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
        }

        // WeChat Pay becomes the default only when it is enabled and Alipay is off. Otherwise
        // payType keeps its initial 0.
        if (MMKV.defaultMMKV().decodeInt("wx_pay",1) == 1){
            //支付宝关闭时默认选中微信支付
            if (MMKV.defaultMMKV().decodeInt("ali_pay",1) == 0){
                payType = 1;
                wxpay_icon.setImageResource(R.mipmap.icon_selection_selected_20);
            }else {
                wxpay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
            }
            wxpay_layout.setVisibility(VISIBLE);
        }else {
            wxpay_layout.setVisibility(GONE);
            wxpay_icon.setImageResource(R.mipmap.icon_selection_unselected_20);
        }

        openvip_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet stays open when the disclaimer is not accepted.
                if (isAccept == 0){
                    ToastUtil.toastShortMessage("请先同意平台的免责申明");
                    return;
                }
                // Dismisses before the callback, which receives the current selection. If the
                // price list never loaded, payId is still 0.
                dismiss();
                payCallBack.pay(payId, payType);
            }
        });

        getMoneyLevel();

        getPayMoneyPrice();

    }

    /**
     * Runs on the IO scheduler and delivers the result on the main thread. Only code 2000 updates
     * the texts, and errors leave the layout defaults in place. An end date containing the "not
     * opened" marker selects the open wording; anything else selects the renew wording.
     */
    public void getMoneyLevel() {
        RetrofitClient.api().getMoneyLevel(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<MoneyLevelInfo>>() {
                    @Override
                    protected void onSuccess(HttpWithData<MoneyLevelInfo> data) {
                        if (data.getCode() == 2000) {
                            if (data.getData().getEndAt().contains("未开通")){
                                groupmoeny_paytitle.setText("充值群红包功能");
                                openvip_btn.setText("立即开通");
                            }else {
                                groupmoeny_paytitle.setText("续费群红包功能");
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
     * Shows the loading popup, then dismisses it on every path: success, empty list, other code,
     * or error. A failure shows the server message or error text in a long toast.
     */
    public void getPayMoneyPrice() {
        if (loadingPopup != null){
            loadingPopup.show();
        }
        RetrofitClient.api().getPayMoneyPrice(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<List<PayMoneyPrice>>>() {
                    @Override
                    protected void onSuccess(HttpWithData<List<PayMoneyPrice>> data) {
                        if (data.getCode() == 2000){
                            if (data.getData() != null && !data.getData().isEmpty()){
                                // Preselects the first item, then looks for the first item whose
                                // level matches. For example, with level "Lv2" and items at levels
                                // 1, 2 and 3, index 0 is cleared and index 1 is selected, with its
                                // rtype as payId. If nothing matches, index 0 stays selected.
                                data.getData().get(0).setIsSel(1);
                                payId = data.getData().get(0).getRtype();
                                for (int i = 0; i < data.getData().size(); i++) {
                                    if (("Lv" + data.getData().get(i).getLevel()).equals(level)){
                                        payId = data.getData().get(i).getRtype();
                                        data.getData().get(0).setIsSel(0);
                                        data.getData().get(i).setIsSel(1);
                                        break;
                                    }
                                }
                                // The selection flags are set on the data before it is handed
                                // over, so the first bind already shows the chosen price.
                                payGroupMoneyAdapter.setNewData(data.getData());
                            }else {
                                Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                        if (loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        if (loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Implemented by the caller to start the actual payment with the chosen price rtype and
     * method.
     */
    public interface PayCallBack{
        void pay(int payId,int payType);
    }

}
