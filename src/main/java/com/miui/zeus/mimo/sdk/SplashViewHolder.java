/*
 * Gives splash ad code access to the views of a splash layout: container, image, icon, texts,
 * score, skip countdown, info groups and background, plus a rounding radius.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;

public interface SplashViewHolder {
    EventRecordRelativeLayout getAdContainer();

    ImageView getImageView();

    ImageView getAppIconView();

    TextView getSummaryView();

    TextView getBrandView();

    TextView getDspView();

    TextView getDownloadView();

    MimoTemplateScoreView getScoreView();

    SplashSkipCountDownView getSkipCountDownView();

    MimoTemplateSixElementsView getSixElementsView();

    ViewGroup getContentInfoView();

    int getContentInfoRoundingRadius();

    /**
     * The only member that takes input. Every other member returns a view or the radius.
     */
    void updateLayout(int width, int height, SplashResType splashResType);

    ViewGroup getAppInfoLayout();

    ImageView getAdBg();

    ViewGroup getImageContainer();
}
