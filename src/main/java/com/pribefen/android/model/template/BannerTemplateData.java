package com.pribefen.android.model.template;

/**
 * Banner 模板数据
 */
public class BannerTemplateData extends BaseTemplateData {
    /** 下载类广告 */
    public boolean downloadType;

    public BannerTemplateData(String tplId) {
        super(tplId);
    }

    public boolean isShowTitleAndDes() {
        return conf == null || conf.showTitle;
    }

    public boolean showDownloadBtn() {
        return conf == null || conf.showBtn;
    }

    public boolean isShowAdIcon() {
        return conf == null || conf.showIcon;
    }

    public boolean isOnlyTitleDesClick() {
        return conf != null && conf.clickType == 2;
    }

    public boolean isCtaClick() {
        return conf == null || conf.clickType != 2;
    }

    public boolean isTitleDesClick() {
        return conf == null || conf.clickType != 1;
    }
}
