package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.R;

/**
 * 激活弹窗样式 A：标题、取消按钮与打开按钮
 */
public class ActivatePopupStyleViewA extends LinearLayout {
    private final TextView titleView;
    private final Button cancelBtn;
    private final Button openBtn;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        cancelBtn = new Button(context);
        cancelBtn.setText(R.string.mimo_activate_cancel);
        addView(cancelBtn);
        openBtn = new Button(context);
        openBtn.setText(R.string.mimo_activate_open);
        addView(openBtn);
    }

    public static ActivatePopupStyleViewA create(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openBtn.setOnClickListener(listener);
    }
}
