package com.pribefen.android.model.template;

import com.pribefen.android.model.TemplateConf;

/**
 * 自渲染模板数据：模板 id、下发配置与渲染尺寸
 */
public class BaseTemplateData {
    public String tplId;
    public TemplateConf conf;
    public int popWidth;
    public int popHeight;

    public BaseTemplateData(String tplId) {
        this.tplId = tplId;
    }

    public float getClickRatio() {
        return conf == null ? 0 : conf.clickRatio;
    }

    public boolean isBtnClick() {
        return conf != null && conf.clickType == 1;
    }

    public boolean isMute() {
        return conf == null || conf.mute;
    }
}
