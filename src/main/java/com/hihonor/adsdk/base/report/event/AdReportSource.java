package com.hihonor.adsdk.base.report.event;

/**
 * 上报事件的来源信息
 */
public interface AdReportSource {

    String getItemPos();

    String getClickType();

    String getSourceType();

    String getMsg();

    String getPlayerSource();
}
