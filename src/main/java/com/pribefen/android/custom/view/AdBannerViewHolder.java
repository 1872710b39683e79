package com.pribefen.android.custom.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribefen.android.model.template.BannerTemplateData;
import com.pribefen.android.model.template.BaseTemplateData;
import com.pritelor.hexun.R;

/**
 * Banner 自渲染模板控件
 */
public class AdBannerViewHolder extends AdBaseViewHolder {
    public ViewGroup viewGroup;
    public TextView titleDes;
    public TextView mDownload;
    public View mClose;
    public View closeBtn;
    public RelativeLayout titleBtnArea;
    public BannerTemplateData templateData;

    public AdBannerViewHolder(View view, BannerTemplateData templateData) {
        super(view);
        this.templateData = templateData;
        viewGroup = (ViewGroup) view;
        titleDes = view.findViewById(R.id.yf_title_des);
        mDownload = view.findViewById(R.id.yf_ad_download);
        mClose = closeView;
        closeBtn = closeView;
        titleBtnArea = view.findViewById(R.id.yf_title_area);
    }

    @Override
    public void updateShowView(Context context, BaseTemplateData data) {
        super.updateShowView(context, data);
        boolean showTitle = !(data instanceof BannerTemplateData) || ((BannerTemplateData) data).isShowTitleAndDes();
        titleDes.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        adIcon.setVisibility(View.GONE);
    }
}
