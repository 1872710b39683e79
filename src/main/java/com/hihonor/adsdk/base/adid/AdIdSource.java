package com.hihonor.adsdk.base.adid;

/**
 * 广告ID源标识接口
 * 用于标识广告ID的来源类型
 */
public interface AdIdSource {
    /** 华为广告ID源标识。 */
    int SOURCE_HUAWEI = 2;

    /** 荣耀广告ID源标识。  */
    int SOURCE_HONOR = 1;

}
