package com.pritelor.hexun.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 已选成员头像的横向滚动条
 */
public class MaxWidthHorizontalScrollView extends HorizontalScrollView {

    public MaxWidthHorizontalScrollView(Context context) {
        super(context);
    }

    public MaxWidthHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
