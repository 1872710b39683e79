package com.pribefen.android.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 自渲染模板配置（策略下发）
 */
public class TemplateConf implements Serializable {
    /** 关闭按钮大小等级 */
    public int cbs;
    /** 关闭按钮位置 */
    public int cbp;
    /** 点击后关闭 */
    public int jc;
    /** 显示标题和描述 */
    public boolean showTitle = true;
    /** 显示按钮 */
    public boolean showBtn = true;
    /** 显示图标 */
    public boolean showIcon = true;
    /** 点击区域：0 整体，1 仅按钮，2 仅标题描述 */
    public int clickType;
    /** 点击区域占比，0 为默认 */
    public float clickRatio;
    public boolean mute = true;

    static TemplateConf fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        TemplateConf c = new TemplateConf();
        c.cbs = o.optInt("cbs");
        c.cbp = o.optInt("cbp");
        c.jc = o.optInt("jc");
        c.showTitle = o.optBoolean("showTitle", true);
        c.showBtn = o.optBoolean("showBtn", true);
        c.showIcon = o.optBoolean("showIcon", true);
        c.clickType = o.optInt("clickType");
        c.clickRatio = (float) o.optDouble("clickRatio", 0);
        c.mute = o.optBoolean("mute", true);
        return c;
    }

    JSONObject toJson() throws Exception {
        return new JSONObject().put("cbs", cbs).put("cbp", cbp).put("jc", jc).put("showTitle", showTitle)
                .put("showBtn", showBtn).put("showIcon", showIcon).put("clickType", clickType)
                .put("clickRatio", clickRatio).put("mute", mute);
    }
}
