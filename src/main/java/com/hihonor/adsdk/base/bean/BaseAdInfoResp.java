package com.hihonor.adsdk.base.bean;

import java.util.List;

/**
 * 广告请求的响应
 */
public class BaseAdInfoResp {

    private List<BaseAdInfo> list;

    public List<BaseAdInfo> getList() {
        return list;
    }
}
