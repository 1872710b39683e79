package com.pritelor.hexun.ui.superbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角纯色背景的按钮
 */
public class SuperButton extends AppCompatTextView {
    private final GradientDrawable mDrawable = new GradientDrawable();

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mDrawable.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        setBackground(mDrawable);
    }

    /**
     * 背景颜色
     */
    public SuperButton setColorNormal(int color) {
        mDrawable.setColor(color);
        return this;
    }
}
