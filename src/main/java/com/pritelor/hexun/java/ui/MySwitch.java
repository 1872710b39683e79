package com.pritelor.hexun.java.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 设置页的开关
 */
public class MySwitch extends Switch {

    public MySwitch(Context context) {
        super(context);
    }

    public MySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
