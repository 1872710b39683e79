/*
 * Holds the JSON payload of a warning tip message as parsed by Gson: the tip text, a report flag
 * and a version.
 */
package com.pritelor.hexun.helper;

public class WarningTipMessage {
    //自定义的 Business ID，用来标识此条消息要转化成什么消息类型
    String businessID = "warningtip_msg";
    String text = "";
    /**
     * A value of 1 makes WarningTipTIMUIController append a colored report suffix and enable the
     * tap.
     */
    int isShowReport = 0;
    int version = 0;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIsShowReport() {
        return isShowReport;
    }

    public void setIsShowReport(int isShowReport) {
        this.isShowReport = isShowReport;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
