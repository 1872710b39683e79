package com.hihonor.adsdk.base.track.dao;

import com.hihonor.adsdk.base.bean.BaseAdInfo;

import java.util.List;

/**
 * 广告基础数据dao工具类
 */
public interface BaseAdInfoDao {
    /**
     * 插入广告基础数据
     * @param adInfo 广告基础数据
     * @return long
     */
    long insertAdInfo(BaseAdInfo adInfo);

    /**
     * 根据包名和时间戳查询广告基础数据
     * @param pkgName 包名
     * @param timestamp 时间戳
     * @return List<BaseAdInfo>
     */
    List<BaseAdInfo> queryAdInfosSince(String pkgName, long timestamp);
    /**
     * 根据广告位id和adType 获取广告基础数据
     * @param adType 广告类型
     * @param placementIds 多广告位id
     * @return List<BaseAdInfo>
     */
    List<BaseAdInfo> queryAdInfosByKey(String adType, String placementIds);

    /**
     * 统计某个包名的广告位
     * @param pkgName 调用方包名
     * @return int
     */
    int countByPackage(String pkgName);

    /**
     * 更新广告位
     * @param adType 广告类型
     * @param id 更新数据的id
     * @return int
     */
   int updateAdInfo(String adType, String id);

   /**
    * Looks up ad info for a single placement id. Use queryAdInfosByKey to filter by ad type across
    * several placement ids.
    */
   public List<BaseAdInfo> queryAdInfosByPlacement(String placementId);
}
