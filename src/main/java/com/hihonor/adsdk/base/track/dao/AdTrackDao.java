package com.hihonor.adsdk.base.track.dao;

import com.hihonor.adsdk.base.dp.entity.AdTrack;

import java.util.List;

/**
 * 广告打点类dao工具类
 */
public interface AdTrackDao {

    /**
     * 插入一条广告打点信息
     * @param track 广告打点信息
     * @return long
     */
    long insertTrack(AdTrack track);
    /**
     * 批量插入多条广告打点信息
     * @param tracks 广告打点信息
     * @return List<Long>
     */
    List<Long> insertTracks(List<AdTrack> tracks);
    /**
     * 删除指定广告打点信息
     * @param track 广告打点信息
     * @return int
     */
    int deleteTrack(AdTrack track);
    /**
     * 批量删除多条广告打点信息
     * @param tracks 广告打点信息
     * @return int
     */
    int deleteTracks(List<AdTrack> tracks);
    /**
     * 根据ID删除广告打点信息
     * @param id 广告打点id
     * @return int
     */
    int deleteTrackById(long id);
    /**
     * 根据ID更新广告打点信息
     * @param track 广告打点信息
     * @return int
     */
    int updateTrack(AdTrack track);
    /**
     * 批量更新多条广告打点信息
     * @param tracks 广告打点信息
     * @return int
     */
    int updateTracks(List<AdTrack> tracks);
    /**
     * 根据ID更新广告打点状态信息
     * @param id 广告打点id
     * @param createTime 创建时间戳
     * @param status 广告打点状态信息
     * @return int
     */
    int updateTrackStatus(int id,long createTime, int status);
    /**
     * 根据ID查询一条广告打点信息
     * @param insertTime 广告打点id
     * @return AdTrack
     */
    AdTrack getTrack(String insertTime);

    /**
     * 获取所有的广告打点信息
     * @return List<AdTrack>
     */
    List<AdTrack>getAllTracks();
    /**
     * 获取广告打点记录的总数
     * @return int
     */
    int getTrackCount();
    /**
     * 分页查询广告打点信息
     * @param limit 一次性查询的数量
     * @param offset 起始的id
     * @return List<AdTrack>
     */
    List<AdTrack> queryTracksPage(int limit, int offset);
    /**
     * 根据创建时间范围查询广告打点信息
     * @param startTime 时间戳
     * @param endTime 时间戳
     * @return List<AdTrack>
     */
    List<AdTrack> queryTracksByRange(int startTime, int endTime);
    /**
     * 根据广告id和状态统计广告打点信息
     * @param adId 广告id
     * @param status 状态码
     * @return int
     */
    int countByAdId(String adId,int status);
    /**
     * 根据状态码统计广告打点信息
     * @param status 广告打点状态码
     * @return int
     */
    int countTracks(int status, int startTime);


}
