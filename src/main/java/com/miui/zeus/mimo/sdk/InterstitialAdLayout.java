/*
 * Base RelativeLayout for interstitial ad templates. Subclasses supply the views through initViews
 * and the view getters, plus the ad width for each orientation. This class rounds the container
 * and icons, sizes the media area to the creative's aspect ratio in bindAdInfo, and resizes the ad
 * container, video background and video tips for the orientation passed to applyOrientation. The
 * image and video views share one media container; each is created on first request and replaces
 * whatever the container held.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialPromotionController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialResType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateVideoTipsView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public abstract class InterstitialAdLayout extends RelativeLayout implements AdViewContract2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on first request by getImageView and getVideoView; once set, each is returned as it
     * is and never rebuilt by this class.
     */
    public ImageView imageView;
    public TemplateVideoLayout videoView;
    /**
     * Last orientation passed to applyOrientation, compared with 1 for portrait; it stays 0 until
     * that call.
     */
    public int screenOrientation;
    /**
     * Handed to each InterstitialPromotionController that bindAdInfo creates, so it must be set
     * before bindAdInfo to take effect.
     */
    public InterstitialPromotionController.OnPromotionViewClickListener promotionClickListener;

    /**
     * Width given to the ad container's layout params, in landscape and in portrait, chosen by
     * resource type.
     */
    public abstract int getLandscapeWidth(InterstitialResType type);

    public abstract int getPortraitWidth(InterstitialResType type);

    public abstract void initViews();

    @Override
    public int getAppIconRoundingRadius() {
        // Corner radius for app icons: 13.1 dp converted to pixels, unless a patch handler
        // supplies the value.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 536, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : AndroidUtils.dp2px(getContext(), 13.1f);
    }

    /**
     * A null default means the view is absent: applyIconRounding skips a null icon, and
     * applyOrientation skips null video tips.
     */
    @Override
    public HandGuideBtn getHandGuideBtn() {
        return null;
    }

    @Override
    public ImageView getIconImageView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 534, new Class[0], ImageView.class);
        if (proxy.isSupported) {
            return (ImageView) proxy.result;
        }
        // Without a media container there is nowhere to put the image, so null is returned and no
        // view is created.
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (this.imageView == null) {
            this.imageView = new ImageView(getContext());
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Stores the picture click-area tag under a resource id looked up by label.
            this.imageView.setTag(ResourceIdLookup.findResourceIdByLabel(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE.getTag());
            // Clearing the container drops any video layout placed there by getVideoView, but the
            // videoView field still refers to it, so hasActiveVideo can keep reporting it.
            imageVideoContainer.removeAllViews();
            // The values -1, -1 and 17 are MATCH_PARENT width, MATCH_PARENT height and
            // Gravity.CENTER.
            imageVideoContainer.addView(this.imageView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
        return this.imageView;
    }

    @Override
    public View getRootView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 542, new Class[0], View.class);
        return proxy.isSupported ? (View) proxy.result : getRootViewGroup();
    }

    public int getScreenOrientation() {
        return this.screenOrientation;
    }

    @Override
    public View getTopOtherView() {
        return null;
    }

    @Override
    public TemplateVideoLayout getVideoView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 533, new Class[0], TemplateVideoLayout.class);
        if (proxy.isSupported) {
            return (TemplateVideoLayout) proxy.result;
        }
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (this.videoView == null) {
            this.videoView = new TemplateVideoLayout(getContext());
            // The new video layout takes the stored orientation, which is 0 if applyOrientation
            // has not run yet.
            this.videoView.onOrientationChanged(getScreenOrientation());
            // Replaces the image view, if any, in the shared container; the imageView field keeps
            // pointing at the removed view.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.videoView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
        return this.videoView;
    }

    @Override
    public MimoTemplateVideoTipsView getVideoTipsView() {
        return null;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 530, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        // The rounding steps look up the container and icon views, so initViews runs before them.
        initViews();
        // Outline providers and clipToOutline need API level 21, so on older versions the corners
        // stay square.
        if (Build.VERSION.SDK_INT >= 21) {
            applyAdContainerRounding();
            applyIconRounding();
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        Object[] args = {new Integer(i), new Integer(i2)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] types = new Class[2];
        Class cls = Integer.TYPE;
        types[0] = cls;
        types[1] = cls;
        if (PatchProxy.proxy(args, this, redirect, false, 535, types, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(i, i2);
        // Sizes come from the parent's measure specs; the brand adjustment runs only when both are
        // positive and a brand container exists.
        int size = View.MeasureSpec.getSize(i);
        int size2 = View.MeasureSpec.getSize(i2);
        if (size > 0 && size2 > 0 && getBrandViewContainer() != null) {
            TextView brandView = getBrandView();
            // The brand text is read from the view's tag, not from its displayed text; without a
            // String tag nothing is adjusted.
            if (brandView == null || !(brandView.getTag() instanceof String)) {
                return;
            }
            String obj = brandView.getTag().toString();
            float measureTextWidth = measureTextWidth(brandView, obj);
            // The cast requires the brand view to sit in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) brandView.getLayoutParams();
            // If the text is narrower than the measured view, the view shrinks to the text and
            // drops its weight so the parent does not stretch it again: text of 180 px in a 300 px
            // view gives width 180.
            if (measureTextWidth < brandView.getMeasuredWidth()) {
                layoutParams.width = (int) measureTextWidth;
                layoutParams.weight = 0.0f;
            }
            // Setting layout params during measure requests another layout pass.
            brandView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setOnPromotionViewClickListener(InterstitialPromotionController.OnPromotionViewClickListener listener) {
        this.promotionClickListener = listener;
    }

    @Override
    public void setVisible(boolean z) {
        Object[] args = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] types = new Class[1];
        Class cls = Boolean.TYPE;
        types[0] = cls;
        if (!PatchProxy.proxy(args, this, redirect, false, 540, types, Void.TYPE).isSupported) {
            // 0 is VISIBLE and 4 is INVISIBLE, so a hidden layout keeps its space.
            setVisibility(z ? 0 : 4);
        }
    }

    public InterstitialAdLayout(Context context) {
        super(context);
    }

    @Override
    public void bindAdInfo(BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 537, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer != null) {
            // The creative's type sets the media height from the container's measured width. For
            // 1080 px, TYPE_3X2 gives 720, TYPE_9X16 gives 1920, and any other type is treated as
            // 16:9 and gives 607 after integer division.
            InterstitialResType typeOf = InterstitialResType.typeOf(baseAdInfo);
            ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            }
            // The measured width is used, so before the container has been measured, both width
            // and height become 0.
            int measuredWidth = imageVideoContainer.getMeasuredWidth();
            if (typeOf == InterstitialResType.TYPE_3X2) {
                layoutParams.width = measuredWidth;
                layoutParams.height = (measuredWidth * 2) / 3;
            } else if (typeOf == InterstitialResType.TYPE_9X16) {
                layoutParams.width = measuredWidth;
                layoutParams.height = (measuredWidth * 16) / 9;
            } else {
                layoutParams.width = measuredWidth;
                layoutParams.height = (measuredWidth * 9) / 16;
            }
            imageVideoContainer.setLayoutParams(layoutParams);
        }
        // A new controller is created and bound on every call, taking the listener set at that
        // moment.
        InterstitialPromotionController interstitialPromotionController = new InterstitialPromotionController(getContext(), this, baseAdInfo);
        interstitialPromotionController.setOnPromotionViewClickListener(this.promotionClickListener);
        interstitialPromotionController.bind();
    }

    /**
     * The flipper of app icons and the single icon image get the same rounded outline, each only
     * if present.
     */
    public void applyIconRounding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 532, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
        ImageView iconImageView = getIconImageView();
        if (iconImageView != null) {
            iconImageView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            iconImageView.setClipToOutline(true);
        }
    }

    public void applyAdContainerRounding() {
        ViewGroup adContainer;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 531, new Class[0], Void.TYPE).isSupported || (adContainer = getAdContainer()) == null) {
            return;
        }
        // Ad container corners use a fixed 6.54 dp radius, separate from the icon radius.
        adContainer.setOutlineProvider(new RoundOutlineProvider(AndroidUtils.dp2px(getContext(), 6.54f)));
        adContainer.setClipToOutline(true);
    }

    public float measureTextWidth(TextView textView, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, str}, this, changeQuickRedirect, false, 539, new Class[]{TextView.class, String.class}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        // A missing view or paint gives width 0.
        if (textView == null) {
            return 0.0f;
        }
        TextPaint paint = textView.getPaint();
        return paint == null ? 0.0f : paint.measureText(str);
    }

    @Override
    public boolean hasActiveVideo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 541, new Class[0], Boolean.TYPE);
        // True while a video layout has been created and has not finished; it checks the field,
        // not whether the layout is still in the container.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : this.videoView != null && !this.videoView.isFinished();
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return this;
    }

    @Override
    public void applyOrientation(int i, InterstitialResType interstitialResType) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), interstitialResType}, this, changeQuickRedirect, false, 538, new Class[]{Integer.TYPE, InterstitialResType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the container check, so getVideoView sees the new orientation even when
        // there is no ad container.
        this.screenOrientation = i;
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        }
        // Only 1 selects the portrait width; any other value, including 2, gets the landscape
        // width.
        if (this.screenOrientation == 1) {
            layoutParams.width = getPortraitWidth(interstitialResType);
        } else {
            layoutParams.width = getLandscapeWidth(interstitialResType);
        }
        adContainer.setLayoutParams(layoutParams);
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams2 = videoBackgroundView.getLayoutParams();
            // Only 2 makes the background wrap its width and fill the height; every other value
            // fills the width and wraps the height. An orientation such as 0 therefore gets the
            // landscape container width but the portrait background.
            if (i == 2) {
                layoutParams2.width = -2;
                layoutParams2.height = -1;
            } else {
                layoutParams2.width = -1;
                layoutParams2.height = -2;
            }
            videoBackgroundView.setLayoutParams(layoutParams2);
        }
        MimoTemplateVideoTipsView videoTipsView = getVideoTipsView();
        if (videoTipsView != null) {
            ViewGroup containerView = videoTipsView.getContainerView();
            if (containerView != null) {
                // The cast requires the tips container to sit in a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
                if (i == 2) {
                    // In landscape the tips container takes 960/2340 of the screen width: a 2340
                    // px screen gives 960, and 1080 px gives 443.
                    layoutParams3.width = (AndroidUtils.getScreenWidth(getContext()) * 960) / 2340;
                } else {
                    // In portrait the tips move from the center (rule 13, CENTER_IN_PARENT) to the
                    // bottom (12), centered horizontally (14), with 21.8 dp side margins and a 60
                    // dp bottom margin. The landscape branch sets only the width and leaves the
                    // existing rules in place.
                    layoutParams3.removeRule(13);
                    layoutParams3.addRule(12);
                    layoutParams3.addRule(14);
                    layoutParams3.rightMargin = AndroidUtils.dp2px(getContext(), 21.8f);
                    layoutParams3.leftMargin = AndroidUtils.dp2px(getContext(), 21.8f);
                    layoutParams3.bottomMargin = AndroidUtils.dp2px(getContext(), 60.0f);
                }
                containerView.setLayoutParams(layoutParams3);
            }
        }
    }

    public InterstitialAdLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InterstitialAdLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
