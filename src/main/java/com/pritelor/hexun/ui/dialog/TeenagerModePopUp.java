/*
 * Shows a bottom sheet whose only button dismisses it, with no callback or result. The size,
 * animator and dismiss overrides either return 0 or defer to the superclass.
 */
package com.pritelor.hexun.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

public class TeenagerModePopUp extends BottomPopupView {

    private Context mContext;

    public TeenagerModePopUp(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        TextView teenagerBtn = (TextView) findViewById(R.id.yougmode_btn);

        teenagerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The width override and the height override below return 0 instead of delegating, unlike the
     * max-size overrides above.
     */
    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_teenagermode;
    }
}
