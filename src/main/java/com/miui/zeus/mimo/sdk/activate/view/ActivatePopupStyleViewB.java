package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 激活弹窗样式 B：样式 A 前加一张图片
 */
public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    private final ImageView imageView;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView, 0);
    }

    public static ActivatePopupStyleViewB newInstance(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setImage(String imageUrl) {
        Glide.with(imageView).load(imageUrl).into(imageView);
    }
}
