package com.pritelor.hexun.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.base.BaseDialog;

/**
 * 加载等待对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(context));
            mMessageView = new TextView(context);
            mMessageView.setText("加载中...");
            mMessageView.setGravity(Gravity.CENTER);
            layout.addView(mMessageView);
            setContentView(layout);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }
    }
}
