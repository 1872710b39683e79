package com.pribefen.android.custom.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribefen.android.model.template.BaseTemplateData;
import com.pritelor.hexun.R;

/**
 * 自渲染模板的公共控件
 */
public class AdBaseViewHolder {

    public enum Style {TYPE_VIDEO, TYPE_IMG}

    public View rootView;
    public ImageView imageBlur;
    public ImageView showImg;
    public View showImageArea;
    public FrameLayout mediaViewFrame;
    public ImageView adIcon;
    public TextView adDes;
    public ImageView adLogoIcon;
    public View dislikeBtn;
    public View dyClickView;
    public TextView complianceContent;
    public View onClickView;
    public View closeView;

    public AdBaseViewHolder(View view) {
        rootView = view;
        imageBlur = view.findViewById(R.id.ad_image_blur);
        showImg = view.findViewById(R.id.ad_image);
        showImageArea = view.findViewById(R.id.ad_image_area);
        mediaViewFrame = view.findViewById(R.id.media_view_frame);
        adIcon = view.findViewById(R.id.yf_ad_icon);
        adDes = view.findViewById(R.id.yf_ad_des);
        adLogoIcon = view.findViewById(R.id.ad_log);
        dislikeBtn = view.findViewById(R.id.yf_ad_dislike);
        dyClickView = view.findViewById(R.id.dy_click_view);
        complianceContent = view.findViewById(R.id.compliance_content);
        closeView = view.findViewById(R.id.ad_close);
        onClickView = view;
    }

    /**
     * 视频或图片素材；hideBlur 为 true 时不显示模糊背景
     */
    public void showStyleView(Style style, boolean hideBlur) {
        boolean video = style == Style.TYPE_VIDEO;
        mediaViewFrame.setVisibility(video ? View.VISIBLE : View.GONE);
        showImg.setVisibility(video ? View.GONE : View.VISIBLE);
        imageBlur.setVisibility(hideBlur ? View.GONE : View.VISIBLE);
    }

    /**
     * 按模板配置调整：关闭按钮在左侧（cbp == 1）或右侧
     */
    public void updateShowView(Context context, BaseTemplateData data) {
        if (closeView != null && closeView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
            boolean left = data.conf != null && data.conf.cbp == 1;
            lp.addRule(left ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.removeRule(left ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            closeView.setLayoutParams(lp);
        }
    }
}
