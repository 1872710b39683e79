/*
 * Adapts a Tanx feed ad to the shared native-ad contract by reading text and image fields from the
 * creative item in the ad's bid info. It forwards Tanx video and interaction callbacks to the
 * registered video listener and to the base class's exposure, click and close handlers. It also
 * passes bid price and win or loss results back to the Tanx ad. A single TanxAdView, created in
 * the constructor, wraps the caller's layout in renderAdContainer and is the view the clickable
 * views are bound to. onDestroy releases the Tanx ad and clears both references.
 */
package com.pribefen.ads.chanel.tanx.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.pribefen.ads.chanel.tanx.R;
import com.pribefen.android.core.render.YFNativeAdView;
import com.pribefen.android.core.render.api.YFAdVideoPlayConfig;
import com.pribefen.android.core.render.api.YFAppDownloadListener;
import com.pribefen.android.core.render.api.YFNativeAd;
import com.pribefen.android.core.render.api.YFNativeCall;
import com.pribefen.android.core.render.impl.YFAbsNativeAd;
import com.pribefen.android.utils.YFListUtils;
import com.pribefen.android.utils.YFLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TanXNativeAds extends YFAbsNativeAd {

    private Context context;
    private ITanxFeedAd nativeAd;
    /**
     * Captured once at construction; every getter that reads it checks for null and falls back to
     * an empty string or list.
     */
    private CreativeItem creativeItem;
    /**
     * Wrapper view shared by renderAdContainer, which nests it in the host container, and by the
     * interaction binding, which passes it to bindFeedAdView.
     */
    private TanxAdView nativeAdContainer;
    /**
     * Read each time a video callback fires, so a listener set after getVideoView still receives
     * the later events.
     */
    private YFNativeAd.VideoPlayListener videoPlayListener;

    public TanXNativeAds(Context context, ITanxFeedAd nativeAd, YFNativeCall nativeCall) {
        super(nativeCall);
        this.context = context;
        this.nativeAd = nativeAd;
        // getBidInfo() is called on nativeAd without a check, so the constructor requires a
        // non-null ad.
        this.creativeItem = nativeAd.getBidInfo().getCreativeItem();
        nativeAdContainer = new TanxAdView(context);
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String getActionDescription() {
        return creativeItem != null ? creativeItem.getActionText() : "";
    }

    @Override
    public int getMaterialType() {
        return 2;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /**
     * Returns a one-element list holding the main image URL, or a new empty list when there is no
     * creative item or its URL is null or empty.
     */
    @Override
    public List<String> getImageList() {
        if (creativeItem != null && !TextUtils.isEmpty(creativeItem.getImageUrl())) {
            List<String> imageList = new ArrayList<>(1);
            imageList.add(creativeItem.getImageUrl());
            return imageList;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public String getAppIconUrl() {
        return creativeItem != null ? creativeItem.getImgSm() : "";
    }

    @Override
    public int getAdSourceLogo() {
        return R.mipmap.ad_logo_tanx;
    }

    @Override
    public String getAdDescription() {
        return creativeItem != null ? creativeItem.getDescription() : "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getCorporationName() {
        return "";
    }

    @Override
    public String getIntroductionInfoUrl() {
        return "";
    }

    @Override
    public String getPermissionInfoUrl() {
        return "";
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public void setVideoPlayListener(YFNativeAd.VideoPlayListener playListener) {
        this.videoPlayListener = playListener;
    }

    /**
     * Builds the view through the Tanx ad's video view helper; each callback below logs and then
     * forwards to videoPlayListener only when one is set.
     */
    @Override
    public View getVideoView(Context context, YFAdVideoPlayConfig config) {
        return nativeAd.getITanxVideoView(context).getVideoAdView(new ITanxFeedVideoAdListener<ITanxFeedAd>() {
            @Override
            public void onVideoLoad(ITanxFeedAd iTanxFeedAd) {
                YFLog.high("onVideoLoad");
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoPlayReady();
                }
            }

            @Override
            public void onVideoAdStartPlay(ITanxFeedAd iTanxFeedAd) {
                YFLog.high("onVideoAdStartPlay");
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoPlayStart();
                }
            }

            @Override
            public void onVideoAdPaused(ITanxFeedAd iTanxFeedAd) {
                YFLog.high("onVideoAdPaused");
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoPlayPause();
                }
            }

            @Override
            public void onVideoComplete() {
                YFLog.high("onVideoComplete");
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoPlayComplete();
                }
            }

            @Override
            public View onCustomLoadingIcon() {
                return null;
            }

            @Override
            public void onVideoError(TanxPlayerError tanxVideoInfo) {
                YFLog.high("onVideoError");
                if (videoPlayListener != null) {
                    // The Tanx player error code is passed as the first argument and the second is
                    // always 0.
                    videoPlayListener.onVideoPlayError(tanxVideoInfo.getCode(), 0);
                }
            }

            @Override
            public View onCustomPlayIcon() {
                return null;
            }

            // General Tanx errors are only logged and are not forwarded to videoPlayListener.
            @Override
            public void onError(TanxError tanxError) {
                YFLog.high("onError");
            }

            @Override
            public void onProgressUpdate(long current, long total) {

            }
        });
    }

    @Override
    public String getVideoCoverImage() {
        return creativeItem != null ? creativeItem.getImageUrl() : "";
    }

    @Override
    public void setDownloadListener(YFAppDownloadListener listener) {
    }

    /**
     * Casts the bid price stored in the Tanx bid info to int for the shared contract.
     */
    @Override
    public int getECPM() {
        return (int) nativeAd.getBidInfo().getBidPrice();
    }

    /**
     * Writes the given price into the Tanx bid info; any exception is caught and printed, so
     * callers never see a failure.
     */
    @Override
    public void setBidEcpm(long price) {
        try {
            nativeAd.getBidInfo().setBidPrice(price);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the ad's bidding info, marks the bid as won and hands the same object back to the
     * ad; exceptions are printed and swallowed.
     */
    public void sendWinNotification(Map<String, Object> data) {
        try {
            TanxBiddingInfo biddingInfo = nativeAd.getBiddingInfo();
            biddingInfo.setBidResult(true);
            nativeAd.setBiddingResult(biddingInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as sendWinNotification, but it marks the bid as lost.
     */
    public void sendLossNotification(Map<String, Object> data) {
        try {
            TanxBiddingInfo biddingInfo = nativeAd.getBiddingInfo();
            biddingInfo.setBidResult(false);
            nativeAd.setBiddingResult(biddingInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the caller's views by their integer tag. Views tagged 0 are collected for the Tanx
     * click binding, 2 are wired to the close handler and 3 to the feedback handler through the
     * activity's fragment manager. Null tags and any other values are skipped. When the map is
     * empty, nothing is bound, so this class reports no show or click events.
     */
    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, YFNativeAd.AdInteractionListener listener) {
        if (!YFListUtils.isMapEmpty(clickViews)) {
            List<View> views = new ArrayList<>();
            for (View view : clickViews.keySet()) {
                Integer value = clickViews.get(view);
                if (value == null) {
                    continue;
                }
                // 0: main click view, 2: close view, 3: feedback view
                switch (value) {
                    case 0:
                        views.add(view);
                        break;
                    case 2:
                        handleClose(view, listener);
                        break;
                    case 3:
                        onFeedBack(activity.getFragmentManager(), view);
                        break;
                }
            }
            // Runs even when no view was tagged 0, in which case an empty list is bound.
            registerViewForInteraction(activity, views, listener);
        }
    }

    /**
     * Binds the collected views to the shared wrapper and maps Tanx show, click and close events
     * onto the base class's handleExposure, handleClick and handleClose; a dislike event is only
     * logged.
     */
    private void registerViewForInteraction(Activity activity, List<View> views, YFNativeAd.AdInteractionListener listener) {
        nativeAd.bindFeedAdView(nativeAdContainer, views, null, new ITanxFeedInteractionListener() {
            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxFeedAd iTanxFeedAd) {
                YFLog.high("onAdClicked");
                handleClick();
            }

            @Override
            public void onAdShow(ITanxFeedAd iTanxFeedAd) {
                YFLog.high("onAdShow");
                handleExposure();
            }

            @Override
            public void onAdClose() {
                YFLog.high("onAdClose");
                handleClose();
            }

            @Override
            public void onAdDislike() {
                YFLog.high("onAdDislike");
            }
        });
    }

    /**
     * The null checks make a second call do nothing. Only the wrapper reference is cleared, so the
     * view itself stays in whatever parent holds it.
     */
    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (nativeAdContainer != null) {
            nativeAdContainer = null;
        }
    }

    /**
     * Does nothing unless both views are non-null. Otherwise it empties the host container,
     * detaches nativeView and the wrapper from any current parents, then nests nativeView in the
     * wrapper and the wrapper in the host. The detaching lets repeated calls succeed, since
     * Android throws IllegalStateException when a view that already has a parent is added again.
     */
    @Override
    public void renderAdContainer(YFNativeAdView adContainer, View nativeView) {
        if (adContainer != null && nativeView != null) {
            adContainer.removeAllViews();
            if (nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
            }
            if (nativeAdContainer.getParent() != null) {
                ((ViewGroup) nativeAdContainer.getParent()).removeView(nativeAdContainer);
            }
            nativeAdContainer.addView(nativeView);
            adContainer.addView(nativeAdContainer);
        }
    }
}
