/*
 * Download button style that gives the normal, processing and installing states the same circle_bg
 * background from this module's resources.
 */
package com.pribefen.ads.chanel.hw.view;

import android.content.Context;

import com.huawei.hms.ads.AppDownloadButtonStyle;
import com.pribefen.ads.chanel.hw.R;

public class MyAppDownloadStyle extends AppDownloadButtonStyle {

    /**
     * The parent constructor has to run first, because it creates the three state styles that are
     * changed below.
     */
    public MyAppDownloadStyle(Context context) {
        super(context);
        normalStyle.setBackground(context.getResources().getDrawable(R.drawable.circle_bg));
        processingStyle.setBackground(context.getResources().getDrawable(R.drawable.circle_bg));
        installingStyle.setBackground(context.getResources().getDrawable(R.drawable.circle_bg));
    }
}
