package com.pribefen.android.model;

/**
 * 上报事件，字段对应 DBConfig 的列
 */
public class EventData {
    public String eId;
    public long t;
    public int eType;
    public String rId;
    public int adnId;
    public String adnAppId;
    public int aType;
    public String adId;
    public String adnAdId;
    public String sId;
    public String abId;
    public String gId;
}
