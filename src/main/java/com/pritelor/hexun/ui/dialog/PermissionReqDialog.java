/*
 * Centered consent dialog shown before the app starts its third-party SDKs. Its agreement line has
 * two tappable titles that open the user agreement and the privacy policy in the in-app web page.
 * Agreeing records consent and then starts the SDKs and the API address lookup; refusing sends the
 * task to the background and finishes every activity.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.java.activity.CommonWebActivity;
import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.mmkv.MMKV;

public class PermissionReqDialog extends CenterPopupView {
    private Activity mContext;

    public PermissionReqDialog(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView permission_deallink = findViewById(R.id.permission_deallink);
        // Span ranges are character indices into this exact string: 2 to 8 covers the first
        // bracketed title (indices 2–7) and 9 to 15 covers the second (indices 9–14), so any
        // change to the text needs new offsets.
        SpannableString spannableString = new SpannableString("同意《用户协议》和《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", "https://web.app.example/web/HxServiceInfo.html"));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the base link styling but recolors the text with the theme color and
                // removes the underline.
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.themeColor));
                ds.setUnderlineText(false);//是否有下划线
            }
        }, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // 隐私政策
                if (mContext != null && !mContext.isDestroyed()) {
                    mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url", "https://web.app.example/web/HxPrivacyAgreement.html"));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.themeColor));
                ds.setUnderlineText(false);//是否有下划线
            }
        }, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the text is drawn but
        // the links do nothing.
        permission_deallink.setMovementMethod(LinkMovementMethod.getInstance());
        permission_deallink.setText(spannableString);

        TextView permission_reqbtn = findViewById(R.id.permission_reqbtn);
        TextView permission_refbtn = findViewById(R.id.permission_refbtn);
        // 同意申请权限
        permission_reqbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Stores consent under isshown_permission before starting the third-party SDKs and
                // loading the API address list.
                MMKV.defaultMMKV().encode("isshown_permission", 1);
                AppContext.getInstance().initThirdSdk();
                AppContext.getInstance().getChoiceApiUrlList();
            }
        });
        // 拒绝
        permission_refbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The app is only sent back and closed when a current activity is known; otherwise
                // the dialog just closes.
                Activity currentActivity = AppManager.AppManager.currentActivity();
                if (currentActivity != null) {
                    currentActivity.moveTaskToBack(true);
                    AppManager.AppManager.finishAllActivity();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_permissionreq;
    }
}
