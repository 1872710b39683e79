/*
 * Declares placeholder tokens, each an upper-case name with two underscores on both sides, grouped
 * as render size, press and lift coordinates, show time, device identifiers, event details and
 * price. Interface fields are implicitly public static final, so any class reads them without an
 * instance.
 */
package com.hihonor.adsdk.base.report.constant;

/**
 * 广告上报宏占位符清单
 */
public interface MacroPlaceholders {
    /**
     * 广告渲染高
     */
    String HEIGHT_MACRO ="__HEIGHT__";

    /**
     * 广告渲染宽
     */
    String WIDTH_MACRO ="__WIDTH__";

    /**
     * 点击坐标x
     */
    String DOWN_X_MACRO ="__DOWN_X__";

    /**
     * 点击坐标y
     */
    String DOWN_Y_MACRO ="__DOWN_Y__";

    /**
     * 上抬坐标x
     */
    String UP_X_MACRO ="__UP_X__";

    /**
     * 上抬坐标y
     */
    String UP_Y_MACRO ="__UP_Y__";

    /**
     * 广告展示时间
     */
    String SHOW_TIME_MACRO ="__SHOW_TIME__";


    /************设备信息*******************/
    String GAID_MACRO ="__GAID__";
    /**
     * The closing double underscore keeps tokens apart: "__GAID__" is not a substring of
     * "__GAID_MD5__", and "__PRICE__" is not one of "__PRICE_RS__", so matching one token never
     * hits the other.
     */
    String GAID_MD5_MACRO ="__GAID_MD5__";
    String OAID_MACRO ="__OAID__";
    String OAID_MD5_MACRO ="__OAID_MD5__";

    String ACTION_MACRO ="__ACTION__";
    String CODE_MACRO ="__CODE__";
    String MSG_MACRO ="__MSG__";
    String EXT_MACRO ="__EXT__";
    String TIME_MACRO ="__TIME__";
    String SRC_MACRO ="__SRC__";
    String REQ_BODY_MACRO ="__REQ_BODY__";
    String TRACK_METHOD_MACRO ="__TRACK_METHOD__";

    /************价格*******************/
    String PRICE_MACRO ="__PRICE__";

    String PRICE_RS_MACRO ="__PRICE_RS__";

}
