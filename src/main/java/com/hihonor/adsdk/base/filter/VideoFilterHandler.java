/*
 * Drops ads of the listed video sub types whose video is missing, has an empty URL, or has zero
 * width or height, from the bean's source list in place. filterData is the entry point and calls
 * checkAndFilter, which stops on a null or empty list before filterAds walks it. Each dropped ad
 * becomes a FilterAd result with code 30071, is logged, and produces a tracked error message and a
 * reported error event. Ads of other sub types stay untouched.
 */
package com.hihonor.adsdk.base.filter;

import android.text.TextUtils;

import com.hihonor.adsdk.base.bean.BaseAdInfo;
import com.hihonor.adsdk.base.bean.EventAdImpl;
import com.hihonor.adsdk.base.bean.Video;
import com.hihonor.adsdk.base.callback.filter.AdFilteringLog;
import com.hihonor.adsdk.base.callback.filter.FilterAd;
import com.hihonor.adsdk.base.callback.filter.ResFilterBean;
import com.hihonor.adsdk.base.report.event2.ErrorEvent;
import com.hihonor.adsdk.base.report.model.RequestInfo;
import com.hihonor.adsdk.base.report.core.util.EventBeanFactory;
import com.hihonor.adsdk.base.track.event.ErrorMsgEvent;
import com.hihonor.adsdk.common.log.HiAdsLog;

import java.util.Iterator;

/**
 * 视频广告过滤
 */
public class VideoFilterHandler extends ResFilterHandler {
    private static final String TAG = "AdTypeVideoFilterHandler";

    /**
     * 校验并过滤广告
     *
     * @param filterBean 过滤信息
     */
    private void checkAndFilter(ResFilterBean filterBean) {
        // A null or empty list only logs a warning, so no results are added and no events are
        // sent.
        if (filterBean.getListSourceData() == null || filterBean.getListSourceData().size() == 0) {
            HiAdsLog.warn(TAG, "AdTypeVideoFilterHandler but Ad info list is empty");
            return;
        }
        filterAds(filterBean);
    }

    private void filterAds(ResFilterBean filterBean) {
        // An iterator is used so entries can be removed during the loop without breaking the walk.
        Iterator<BaseAdInfo> iterator = filterBean.getListSourceData().iterator();
        HiAdsLog.info(TAG, "AdTypeVideoFilterHandler, filter sta.");
        while (iterator.hasNext()) {
            BaseAdInfo adInfo = iterator.next();
            int subType = adInfo.getSubType();
            // only video sub types need a valid video
            if (subType != 13 && subType != 11 && subType != 12 && subType != 14) {
                continue;
            }

            Video video = adInfo.getVideo();
            // Any one failed check drops the ad, e.g. sub type 11 with a URL, width 1280 and
            // height 0.
            if (video == null || TextUtils.isEmpty(video.getVideoUrl()) || video.getVideoWidth() == 0
                || video.getVideoHeight() == 0) {
                filterBean.addListResultsData(new FilterAd(30071, adInfo.getAdId(),
                    adInfo.getAppPackage(), adInfo.getPromotionPurpose()));
                AdFilteringLog.info("ADFilterTagHN", "AD video is null. ", "AdId:" + adInfo.getAdId(),
                    "AdRequestId:" + adInfo.getAdRequestId(),
                    "PromotionPurpose:" + adInfo.getPromotionPurpose(),
                    "ErrCode:30071", "PackName:" + adInfo.getAppPackage());
                // The result and the log line are written before removal, and the events use the
                // detached adInfo, so its data remains available.
                iterator.remove();
                EventAdImpl bean = new EventAdImpl(adInfo);
                new ErrorMsgEvent(30071, "AD video is invalid")
                    .track(bean, bean.getTrackUrl().getCommons());

                // The error report carries request info built from the same wrapped ad bean that
                // was tracked.
                RequestInfo requestInfo = EventBeanFactory.create(bean);
                new ErrorEvent(30071, "", bean.getAdUnitId(), requestInfo).report();
            }
        }

        HiAdsLog.info(TAG, "AdTypeVideoFilterHandler, filter end.");

    }

    @Override
    public void filterData(ResFilterBean filterBean) {
        HiAdsLog.info(TAG, "AdTypeVideoFilterHandler, filterData sta.");
        checkAndFilter(filterBean);
    }
}
