/*
 * Base layout for template interstitials. It lazily puts either a full-size TemplateVideoLayout or
 * a center-cropped ImageView into the image/video container, and each one clears whatever the
 * container held. When an ad is bound, it sizes that container to 3:2 or 16:9, wires up an
 * InterstitialPromotionController and, if a subclass supplies two gold image views, runs an
 * endless vertical bounce on them. The animator is cancelled on every rebind and on detach. Most
 * other view getters here return null or 0 until a subclass overrides them.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public abstract class InterstitialTemplateView extends InterstitialAdLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The one animator driving the gold views; it is replaced on each bindAdInfo and cleared on
     * detach.
     */
    private ValueAnimator goldAnimator;

    public InterstitialTemplateView(Context context) {
        super(context);
    }

    public InterstitialTemplateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InterstitialTemplateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public TemplateVideoLayout getVideoView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 543, new Class[0], TemplateVideoLayout.class);
        if (proxy.isSupported) {
            return (TemplateVideoLayout) proxy.result;
        }
        // Without a container there is nowhere to host the video, so null is returned and nothing
        // is cached.
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        // Created once and then reused; creating it clears the container, so an image view added
        // earlier by getImageView is taken out of the layout.
        if (this.videoView == null) {
            TemplateVideoLayout templateVideoLayout = new TemplateVideoLayout(getContext());
            this.videoView = templateVideoLayout;
            templateVideoLayout.onOrientationChanged(getScreenOrientation());
            // Color 0 is fully transparent, so whatever sits behind the video layout shows
            // through.
            this.videoView.setRootBackgroundColor(0);
            imageVideoContainer.removeAllViews();
            // -1, -1 is MATCH_PARENT in both directions and 17 is Gravity.CENTER.
            imageVideoContainer.addView(this.videoView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
        return this.videoView;
    }

    @Override
    public ImageView getImageView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 544, new Class[0], ImageView.class);
        if (proxy.isSupported) {
            return (ImageView) proxy.result;
        }
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (this.imageView == null) {
            this.imageView = new ImageView(getContext());
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Stores ClickAreaType.TYPE_PICTURE's tag under the resource id that
            // findResourceIdByLabel resolves.
            this.imageView.setTag(ResourceIdLookup.findResourceIdByLabel(StringDecoder.decode(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE.getTag());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.imageView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
        return this.imageView;
    }

    @Override
    public void bindAdInfo(final BaseAdInfo baseAdInfo) {
        int width;
        int height;
        if (PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 545, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        InterstitialResType typeOf = InterstitialResType.typeOf(baseAdInfo);
        ViewGroup imageVideoContainer = getImageVideoContainer();
        // Fit the media container to a 3:2 or 16:9 aspect ratio at its measured width
        if (imageVideoContainer != null) {
            // Measured width is 0 if the container has not been measured yet, which sizes it 0 by
            // 0.
            width = imageVideoContainer.getMeasuredWidth();
            // Only TYPE_3X2 gets 3:2; every other type, including a null result from typeOf, falls
            // through to 16:9.
            if (typeOf == InterstitialResType.TYPE_3X2) {
                height = (width * 2) / 3;
            } else {
                // Integer division truncates: a 1080 px wide container gets 720 px for 3:2 and 607
                // px for 16:9, since 9720 / 16 = 607.5.
                height = (width * 9) / 16;
            }
            ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageVideoContainer.setLayoutParams(layoutParams);
        } else {
            height = 0;
            width = 0;
        }
        if (imageVideoContainer != null) {
            // The video background gets exactly the same size as the media container, so it covers
            // that area.
            ImageView videoBackgroundView = getVideoBackgroundView();
            if (videoBackgroundView != null) {
                ViewGroup.LayoutParams layoutParams2 = videoBackgroundView.getLayoutParams();
                layoutParams2.width = width;
                layoutParams2.height = height;
                videoBackgroundView.setLayoutParams(layoutParams2);
            }
        }
        // A new controller is built on every bind and gets promotionClickListener before init
        // runs.
        InterstitialPromotionController interstitialPromotionController = new InterstitialPromotionController(getContext(), this, baseAdInfo);
        interstitialPromotionController.setClickListener(this.promotionClickListener);
        interstitialPromotionController.init();
        final ImageView goldLeftView = getGoldLeftView();
        final ImageView goldRightView = getGoldRightView();
        // Both gold getters return null in this class, so the method ends here unless a subclass
        // supplies both views.
        if (goldLeftView == null || goldRightView == null) {
            return;
        }
        final int goldViewTranslationValue = getGoldViewTranslationValue();
        // The default is 30 dp converted to pixels; a subclass returning 0 or less turns the
        // animation off.
        if (goldViewTranslationValue <= 0) {
            return;
        }
        // Cancelling the old animator before replacing it keeps a rebind from leaving two
        // animations driving the same views.
        ValueAnimator valueAnimator = this.goldAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.goldAnimator = ValueAnimator.ofInt(0, goldViewTranslationValue);
        this.goldAnimator.setDuration(1000L);
        // -1 is ValueAnimator.INFINITE and mode 2 is REVERSE, so the value climbs from 0 to the
        // maximum and back again, one second per leg.
        this.goldAnimator.setRepeatCount(-1);
        this.goldAnimator.setRepeatMode(2);
        this.goldAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator2) {
                if (PatchProxy.proxy(new Object[]{valueAnimator2}, this, changeQuickRedirect, false, 548, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                int intValue = ((Integer) valueAnimator2.getAnimatedValue()).intValue();
                ImageView leftView = goldLeftView;
                if (leftView != null) {
                    leftView.setTranslationY(intValue);
                }
                if (goldRightView != null) {
                    ImageView rightView = goldRightView;
                    int maxTranslation = goldViewTranslationValue;
                    // With reversal on, the right view mirrors the left: at a maximum of 90 px and
                    // a value of 30, the left sits at 30 and the right at 60.
                    rightView.setTranslationY(InterstitialTemplateView.this.isTranslationReversed() ? (float) (maxTranslation - intValue) : intValue);
                }
            }
        });
        this.goldAnimator.start();
    }

    public ImageView getGoldLeftView() {
        return null;
    }

    public ImageView getGoldRightView() {
        return null;
    }

    public int getGoldViewTranslationValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 547, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : AndroidUtils.dipToPx(getContext(), 30.0f);
    }

    /**
     * Returning true makes the two gold views move opposite each other; a subclass returning false
     * makes them move together.
     */
    public boolean isTranslationReversed() {
        return true;
    }

    public ViewGroup getContentLayout() {
        return null;
    }

    @Override
    public ViewFlipper getAppIconView() {
        return null;
    }

    @Override
    public ViewGroup getBottomContentView() {
        return null;
    }

    @Override
    public MimoTemplateAppInfoView getAppInfoView() {
        return null;
    }

    @Override
    public MimoTemplateMarkView getMarkView() {
        return null;
    }

    @Override
    public InterstitialSkipCountDownView getSkipCountDownView() {
        return null;
    }

    @Override
    public View getTopOtherView() {
        return null;
    }

    @Override
    public int getPortraitWidth(InterstitialResType interstitialResType) {
        return 0;
    }

    @Override
    public int getLandscapeWidth(InterstitialResType interstitialResType) {
        return 0;
    }

    @Override
    public void applyOrientation(int orientation, InterstitialResType interstitialResType) {
        // Only records the orientation; no layout is changed here.
        screenOrientation = orientation;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 546, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The parent detach runs first, then the animator is stopped and dropped so it no longer
        // updates detached views; the next bindAdInfo creates a new one.
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.goldAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.goldAnimator = null;
        }
    }
}
