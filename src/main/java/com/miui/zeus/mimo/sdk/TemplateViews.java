/*
 * Gives access to the views of an ad template: small and big card parts, the six-elements area,
 * the image or video area with its volume button, tips and progress bar, and a header text view.
 * It also covers the reward-video skip countdown and hand guide button, and the main, content,
 * end-page and root containers. The int getters return rounding radii for the card layouts and app
 * icons. setScreenOrientation passes an orientation value to the implementation.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardTemplatePSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.DownloadBtnView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateSixElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;

public interface TemplateViews {
    /* 小卡 - start */
    ViewGroup getTCardLayout();

    int getTCardLayoutRoundingRadius();

    TextView getTCardBrandView();

    TextView getTCardSummaryView();

    ImageView getTCardAppIconView();

    int getTCardAppIconRoundingRadius();

    DownloadBtnView getTCardDownloadView();
    /* 小卡 - end */

    /* 大卡 - start */
    ViewGroup getBRCardLayout();

    int getBRCardLayoutRoundingRadius();

    LinearLayout getBRCardBrandContainerView();

    TextView getBRCardBrandView();

    MimoTemplateScoreView getBRCardScoreView();

    MimoTemplateMarkView getBRCardMarkView();

    TextView getBRCardSummaryView();

    ImageView getBRCardAppIconView();

    int getBRCardAppIconRoundingRadius();

    DownloadBtnView getBRCardDownloadView();
    /* 大卡 - end */

    /* 六要素区域 - start */
    MimoTemplateSixElementsView getSixElementsView();
    /* 六要素区域 - end */

    /* 视频区域 - start */
    FrameLayout getImageVideoContainer();
    TemplateVideoView getVideoView();
    ImageView getVolumeBtnView();
    MimoTemplateVideoTipsView getVideoTipsView();
    ProgressBar getVideoProgressView();
    /* 视频区域 - end */

    /* 头部区域 - start */
    TextView getDspView();
    /* 头部区域 - end */

    /* 激励视频相关区域 - start */
    RewardTemplatePSkipCountDownView getSkipCountDownView();
    HandGuideBtn getHandGuideBtn();
    /* 激励视频相关区域 - end */

    ViewGroup getMainPageView();

    ViewGroup getBRContentLayout();

    FrameLayout getEndPageView();

    EventRecordRelativeLayout getRootView_2();

    void setScreenOrientation(int orientation);
}
