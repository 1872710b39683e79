/*
 * Classifies an ad described by BaseAdInfo: a fast or ordinary video flag, full- or half-screen
 * interstitial video, whether a reward template blurs its video frame, and whether the template
 * type equals one decoded value. Every method first calls PatchProxy.proxy and, when the result is
 * supported, returns that result instead of running its own body. Otherwise a null ad gives null
 * or false, and the remaining work goes to the interstitial and reward template type classes or to
 * plain reads of the ad info.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateEType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplatePType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class AdTemplateUtils {
    /**
     * Redirect handed to every PatchProxy.proxy call in this class; it decides whether a patched
     * result replaces a method's own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdTemplateUtils() {
    }

    /**
     * Returns the string "true" for a fast-mode video, "false" for an ordinary video ad that has a
     * non-empty video URL, and null otherwise. Fast mode is tested first, so a fast-mode ad yields
     * "true" even without a URL.
     */
    public static String getVideoFlag(BaseAdInfo baseAdInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseAdInfo}, null, changeQuickRedirect, true, 2456, new Class[]{BaseAdInfo.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (baseAdInfo == null) {
            return null;
        } else if (baseAdInfo.isFastModeVideo()) {
            return String.valueOf(true);
        } else {
            // A video ad with an empty or null URL, or a non-video ad, gives null rather than
            // "false".
            return baseAdInfo.isVideoAd() && !TextUtils.isEmpty(baseAdInfo.getVideoUrl()) ? String.valueOf(false) : null;
        }
    }

    public static boolean isFullScreenVideo(BaseAdInfo baseAdInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseAdInfo}, null, changeQuickRedirect, true, 2453, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (baseAdInfo == null) {
            return false;
        } else {
            return InterstitialTemplateType.isFullScreenInterstitialVideo(baseAdInfo);
        }
    }

    public static boolean isHalfScreenVideo(BaseAdInfo baseContentInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseContentInfo}, null, changeQuickRedirect, true, 2452, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (baseContentInfo == null) {
            return false;
        } else {
            return InterstitialTemplateType.isHalfInterstitialVideo(baseContentInfo);
        }
    }

    // 是否需要模糊视频帧
    public static boolean isBlurFrameReward(BaseAdInfo baseContentInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseContentInfo}, null, changeQuickRedirect, true, 2455, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (baseContentInfo == null) {
            return false;
        } else {
            // RewardTemplateType is checked first; when it reports the new style,
            // RewardTemplatePType is never consulted, even if typeOf then finds no type.
            if (RewardTemplateType.isNewStyle(baseContentInfo)) {
                RewardTemplateType type = RewardTemplateType.typeOf(baseContentInfo);
                return type != null && type.isBlurVideoFrameBitmap();
            } else if (RewardTemplatePType.isNewStyle(baseContentInfo)) {
                RewardTemplatePType type = RewardTemplatePType.typeOf(baseContentInfo);
                if (type != null) {
                    // For this style the blur decision comes from the RewardTemplateEType that the
                    // PType derives for this particular ad.
                    RewardTemplateEType rewardTemplateEType = type.getRewardTemplateEType(baseContentInfo);
                    return rewardTemplateEType != null && rewardTemplateEType.isBlurVideoFrameBitmap();
                }
            }
            return false;
        }
    }

    public static boolean isSpecialTemplate(BaseAdInfo baseContentInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{baseContentInfo}, null, changeQuickRedirect, true, 2454, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (baseContentInfo == null) {
            return false;
        } else {
            String templateType = baseContentInfo.getTemplateType();
            // The template type must be non-empty and equal to a decoded constant; the comparison
            // is exact and case-sensitive.
            return !TextUtils.isEmpty(templateType) && TextUtils.equals(templateType, StringDecoder.decode(new byte[]{}, ""));
        }
    }
}
