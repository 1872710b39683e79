/*
 * Bottom sheet for buying or renewing one paid service. It shows the price text and, depending on
 * hasAuth, either the current expiry or a not-opened state, with matching button wording. The user
 * chooses Alipay (0) or WeChat (1), and confirming dismisses the sheet and passes the fixed code
 * 71 together with the chosen payType to the callback.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PayMasterDefendDialog extends BottomPopupView {
    private Activity mContext;
    private PayCallBack payCallBack;
    private int payType = 0;
    /**
     * endTime is in seconds; onCreate multiplies it by 1000 to get the milliseconds that Date
     * expects.
     */
    private long endTime = 0;
    /**
     * A hasAuth of 1 means the service is active and its expiry is shown; any other value is
     * treated as not opened.
     */
    private int hasAuth = 1;
    private String price = "";
    private BasePopupView loadingPopup;

    public PayMasterDefendDialog(Activity activity, String price, long endTime, int hasAuth, PayCallBack payCallBack) {
        super(activity);
        this.mContext = activity;
        this.price = price;
        this.endTime = endTime;
        this.hasAuth = hasAuth;
        this.payCallBack = payCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");
        TextView txt_desc = findViewById(R.id.txt_desc);
        txt_desc.setText(price);

        TextView txt_state = findViewById(R.id.txt_state);
        TextView openvip_btn = findViewById(R.id.openvip_btn);
        if (hasAuth == 1) {
            // Formatted in the device's default locale and time zone as year-month-day with
            // 24-hour time.
            txt_state.setText("有效期至" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(endTime * 1000L)));
            openvip_btn.setText("立即续费");
        } else {
            txt_state.setText("当前未开通");
            openvip_btn.setText("立即开通");
        }

        RelativeLayout rl_alipay_layout = findViewById(R.id.rl_alipay_layout), rl_wxpay_layout = findViewById(R.id.rl_wxpay_layout);
        ImageView alipay_icon = findViewById(R.id.alipay_icon), wxpay_icon = findViewById(R.id.wxpay_icon);

        // Tapping either row sets payType and swaps both icons, so only one method ever looks
        // selected.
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
        // 开通或续费
        openvip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payType starts at 0, so Alipay is sent unless the WeChat row was tapped.
                dismiss();
                payCallBack.pay(71, payType);
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_masterdefend;
    }

    public interface PayCallBack {
        void pay(int code, int type);
    }
}
