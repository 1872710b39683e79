package com.hihonor.adsdk.base.bean;

import java.util.List;

/**
 * 广告的监测链接
 */
public class TrackUrl {

    /**
     * 通用监测链接
     */
    private List<String> commons;

    /**
     * deeplink成功监测链接
     */
    private List<String> dpSuccess;

    /**
     * deeplink高级监测链接
     */
    private List<String> advancedDp;

    public List<String> getCommons() {
        return commons;
    }

    public List<String> getDpSuccess() {
        return dpSuccess;
    }

    public List<String> getAdvancedDp() {
        return advancedDp;
    }
}
