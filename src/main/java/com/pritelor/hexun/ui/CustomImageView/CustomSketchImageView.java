package com.pritelor.hexun.ui.CustomImageView;

import android.content.Context;
import android.util.AttributeSet;

import me.panpf.sketch.SketchImageView;

/**
 * 聊天大图预览用的可缩放图片
 */
public class CustomSketchImageView extends SketchImageView {

    public CustomSketchImageView(Context context) {
        super(context);
    }

    public CustomSketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
