/*
 * Holds the views that ADX ad layouts share: the countdown label, two Lottie animations that hint
 * at the interaction, a slide area, a click target and a compliance text line. The constructor
 * looks up these views, hides the countdown, and configures the animations from the template. The
 * first animation path drives the action view, the second drives the indicator bar, and both
 * bottom margins depend on the interactive style. For download-type ads, complianceContent builds
 * a text whose function, permission and privacy labels open links. destroy cancels both
 * animations.
 */
package com.pribefen.ads.chanel.adx.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribefen.android.adx.R;
import com.pribefen.android.adx.core.model.AdxNativeAd;
import com.pribefen.android.adx.utils.AdxLog;
import com.pribefen.android.libs.thirdpart.lottie.LottieAnimationView;
import com.pribefen.android.libs.utils.Util;
import com.pribefen.android.model.DownloadAppInfo;
import com.pribefen.android.model.template.BaseTemplateData;
import com.pribefen.android.utils.ScreenUtil;
import com.pribefen.android.utils.YFLog;

public class BaseViewHolder {

    private static final String TAG = "BaseViewHolder";
    public LottieAnimationView barView;
    public TextView tevCountdown;
    public View animationSlideView;
    public LottieAnimationView actionView;
    public LinearLayout complianceContentArea;
    public TextView tevComplianceContent;
    public View dyClickView;
    public RelativeLayout layoutFeedArea;

    /**
     * Every view used later is looked up here. The layout must contain these ids: the countdown
     * and the animation views are dereferenced right away, and a missing id ends in a
     * NullPointerException.
     */
    public BaseViewHolder(Context context, View itemView, BaseTemplateData templateData) {
        dyClickView = itemView.findViewById(R.id.dy_click_view);
        tevCountdown = itemView.findViewById(R.id.tev_countdown);
        animationSlideView = itemView.findViewById(R.id.animation_slide_view);
        actionView = itemView.findViewById(R.id.animation_view2);
        barView = itemView.findViewById(R.id.animation_view);
        complianceContentArea = itemView.findViewById(R.id.compliance_content_area);
        tevComplianceContent = itemView.findViewById(R.id.compliance_content);
        layoutFeedArea = itemView.findViewById(R.id.feed_area);
        tevCountdown.setVisibility(View.GONE);
        updateInteraction(context, templateData);
    }

    /**
     * Formats the compliance template with the app name, version and developer name, then finds
     * the first occurrence of each of the three localized labels in the result. Each label that is
     * found becomes a tappable, underlined range that opens its own link. A label that is absent
     * is left as plain text.
     */
    private void complianceView(Context context, DownloadAppInfo downloadAppInfo) {
        String title = String.format(context.getString(R.string.yf_compliance_content)
                , downloadAppInfo.appName
                , downloadAppInfo.versionCode
                , downloadAppInfo.developerName);

        SpannableString spannableString = new SpannableString(title);
        String appFunction = context.getString(R.string.yf_function);
        int functionIndex = title.indexOf(appFunction);
        String appPermission = context.getString(R.string.yf_permission);
        int permissionIndex = title.indexOf(appPermission);
        String privacy = context.getString(R.string.yf_privacy);
        int privacyIndex = title.indexOf(privacy);
        // This is the length of the formatted title, which bounds every span range checked below.
        int spanningLength = spannableString.length();
        AdxLog.log(" complianceView index = " + functionIndex + " , " + permissionIndex + " , " + privacyIndex + " , maxLength = " + spanningLength);
        //功能介绍
        if (isInMaxLength(functionIndex, appFunction.length(), spanningLength)) {
            // Overriding updateDrawState turns off the span's own link styling; the separate
            // UnderlineSpan added below is what draws the underline.
            ClickableSpan clickSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Util.openLink(context, downloadAppInfo.functionLink);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            // If the label starts at index 10 and is 4 characters long, the span covers 10 to 14.
            // indexOf returns -1 when the label is missing, and isInMaxLength then skips the whole
            // block.
            spannableString.setSpan(clickSpan1, functionIndex, functionIndex + appFunction.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new UnderlineSpan(),
                    functionIndex,
                    functionIndex + appFunction.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }

        //权限信息
        if (isInMaxLength(permissionIndex, appPermission.length(), spanningLength)) {
            // Same pattern as the function label, but the tap opens the permission link.
            ClickableSpan clickSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Util.openLink(context, downloadAppInfo.appPermissionLink);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            // The clickable range and the underline range use the same bounds, so the tappable
            // area matches what is drawn underlined.
            spannableString.setSpan(clickSpan2, permissionIndex, permissionIndex + appPermission.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new UnderlineSpan(),
                    permissionIndex,
                    permissionIndex + appPermission.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }

        //隐私政策
        if (isInMaxLength(privacyIndex, privacy.length(), spanningLength)) {
            // Same pattern again, for the privacy label and its link.
            ClickableSpan clickSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Util.openLink(context, downloadAppInfo.appPrivacyLink);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // Each label is found on its own, so a missing privacy label does not affect the two
            // labels before it.
            spannableString.setSpan(clickSpan3, privacyIndex, privacyIndex + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new UnderlineSpan(),
                    privacyIndex,
                    privacyIndex + privacy.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }
        // The text is shown even when no label matched; it is then a plain sentence without links.
        setTevComplianceContent(spannableString);
    }

    /**
     * Accepts a range only when it starts at a valid index and ends at or before the text's end.
     * For example, start 10, length 4 and max 14 gives true, while start -1 gives false.
     */
    public boolean isInMaxLength(int startIndex, int length, int maxLength) {
        return startIndex >= 0 && startIndex + length <= maxLength;
    }


    /**
     * Only SLIDE and CLICK_SLIDE show the enlarged slide area.
     */
    private boolean hasSlide(BaseTemplateData.InteractiveStyle activeStyle) {
        return activeStyle == BaseTemplateData.InteractiveStyle.SLIDE || activeStyle == BaseTemplateData.InteractiveStyle.CLICK_SLIDE;
    }

    /**
     * With an empty path, both views become INVISIBLE rather than GONE, so they keep their layout
     * space. Otherwise the action animation plays in a loop. For slide styles, the slide area is
     * resized to one third of the screen height, with its bottom aligned to the action view: a
     * 2340 px screen gives 780 px.
     */
    private void updateActionView(Context context, String animationPath, BaseTemplateData templateData) {
        if (!TextUtils.isEmpty(animationPath)) {
            // The slide area is made visible here first, and the slide-style check below then sets
            // its final state.
            animationSlideView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.VISIBLE);
            actionView.setAnimation(animationPath);
            actionView.setRepeatCount(-1); // 无限循环
            actionView.playAnimation();
            //滑动样式时显示滑动区域
            if (hasSlide(templateData.getActiveStyle())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(context) / 3);
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.animation_view2);
                animationSlideView.setLayoutParams(params);
                animationSlideView.setVisibility(View.VISIBLE);
            } else {
                animationSlideView.setVisibility(View.GONE);
            }
        } else {
            animationSlideView.setVisibility(View.INVISIBLE);
            actionView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The margins are in dp and converted to pixels. -1 means the view's current margin is kept.
     * CLICK_NOT_HAS_FINGER changes only the bar, and NONE, or any style not listed here, changes
     * neither view.
     */
    private void updateAnimaMargin(BaseTemplateData templateData, Context context) {
        int paddingB = -1;
        int actionPadding = -1;
        if (templateData.getActiveStyle() == BaseTemplateData.InteractiveStyle.CLICK) {
            actionPadding = 61;
            paddingB = 103;
        } else if (templateData.getActiveStyle() == BaseTemplateData.InteractiveStyle.CLICK_TWIST || templateData.getActiveStyle() == BaseTemplateData.InteractiveStyle.TWIST) {
            actionPadding = 75;
            paddingB = 36;
        } else if (templateData.getActiveStyle() == BaseTemplateData.InteractiveStyle.CLICK_SHAKE || templateData.getActiveStyle() == BaseTemplateData.InteractiveStyle.SHAKE) {
            actionPadding = 66;
            paddingB = 36;
        } else if (templateData.getActiveStyle() == BaseTemplateData.InteractiveStyle.CLICK_SLIDE || templateData.getActiveStyle() == BaseTemplateData.InteractiveStyle.SLIDE) {
            actionPadding = 90;
            paddingB = 36;
        } else if (templateData.getActiveStyle() == BaseTemplateData.InteractiveStyle.CLICK_NOT_HAS_FINGER) {
            paddingB = 103;
        }
        if (actionPadding > 0) {
            // The cast requires the action view's parent to be a RelativeLayout. Editing the
            // existing params keeps the other rules the layout set.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtil.dip2px(context, actionPadding);
            actionView.setLayoutParams(layoutParams);
        }
        if (paddingB > 0) {
            // Same as above for the bar. For CLICK, the bar sits 103 dp above the bottom and the
            // action view 61 dp above it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) barView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtil.dip2px(context, paddingB);
            barView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The bar is hidden when the template hides the button, even if an animation path is present.
     */
    private void updateBarView(String animationPath, boolean showBtn) {
        if (!TextUtils.isEmpty(animationPath) && showBtn) {
            barView.setVisibility(View.VISIBLE);
            barView.setAnimation(animationPath);
            barView.setRepeatCount(-1); // 无限循环
            barView.playAnimation();
        } else {
            barView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs at least two animation paths. With a null array or fewer than two entries, all three
     * interaction views are hidden and no margins are changed. Any entries after the second are
     * ignored.
     */
    private void updateInteraction(Context context, BaseTemplateData templateData) {
        String[] animations = templateData.getActiveStylePath();
        if (animations == null || animations.length < 2) {
            animationSlideView.setVisibility(View.GONE);
            barView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            return;
        }
        String actionMoveAnimationPath = animations[0];
        String indicatorAnimationPath = animations[1];
        // Visibility and animations are set before margins. updateAnimaMargin then adjusts
        // whatever is present, including views hidden just now.
        updateBarView(indicatorAnimationPath, templateData.isShowBtn());
        updateActionView(context, actionMoveAnimationPath, templateData);
        updateAnimaMargin(templateData, context);
    }

    /**
     * Any other interaction type hides the compliance text, so a reused holder does not keep the
     * text from a previous download ad.
     */
    public void complianceContent(Context context, AdxNativeAd nativeUnifiedADData) {
        // 1: 下载类广告
        if (nativeUnifiedADData.getInteractionType() == 1) {
            DownloadAppInfo downloadAppInfo = new DownloadAppInfo(
                    nativeUnifiedADData.getAppName(),
                    nativeUnifiedADData.getAppVersion(),
                    nativeUnifiedADData.getCorporationName(),
                    nativeUnifiedADData.getIntroductionInfoUrl(),
                    nativeUnifiedADData.getPermissionInfoUrl(),
                    nativeUnifiedADData.getAppPrivacyUrl());
            complianceView(context, downloadAppInfo);
        } else {
            setTevComplianceGone();
        }
    }

    /**
     * Only the animations are stopped; the views and their listeners stay in place.
     */
    public void destroy() {
        stopAnimation();
    }

    /**
     * Returns 4 for the click-based styles and for NONE. It returns 0 for SHAKE, TWIST, SLIDE, a
     * null style or any other value.
     */
    public int getActionClickType(BaseTemplateData.InteractiveStyle interactiveStyle) {
        if (interactiveStyle == BaseTemplateData.InteractiveStyle.CLICK
                || interactiveStyle == BaseTemplateData.InteractiveStyle.CLICK_SHAKE
                || interactiveStyle == BaseTemplateData.InteractiveStyle.CLICK_TWIST
                || interactiveStyle == BaseTemplateData.InteractiveStyle.CLICK_NOT_HAS_FINGER
                || interactiveStyle == BaseTemplateData.InteractiveStyle.CLICK_SLIDE
                || interactiveStyle == BaseTemplateData.InteractiveStyle.NONE) {
            return 4;
        }
        return 0;
    }


    /**
     * LinkMovementMethod is what passes taps to the ClickableSpans; without it the labels would
     * look like links but do nothing.
     */
    public void setTevComplianceContent(SpannableString spannableString) {
        tevComplianceContent.setVisibility(View.VISIBLE);
        tevComplianceContent.setText(spannableString);
        tevComplianceContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setTevComplianceGone() {
        tevComplianceContent.setVisibility(View.GONE);
    }

    /**
     * Makes the label visible on every update, since the base constructor starts it hidden.
     */
    public void setTevCountdown(String text) {
        tevCountdown.setVisibility(View.VISIBLE);
        tevCountdown.setText(text);
    }


    /***
     * 设置倒计时样式
     * @param size3 水平padding:size0 垂直padding:size1 字体大小:size2
     * @param loc 1 居左，否则居右
     */
    public void showJumpStyle(Context context, int[] size3, int loc) {
        // size3 must hold at least three entries, all in pixels: horizontal padding, vertical
        // padding and text size. A loc of 1 pins the label to the parent's start edge; any other
        // value pins it to the end edge.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tevCountdown.getLayoutParams();
        if (loc == 1) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        AdxLog.log(" showJumpStyle size0=" + size3[0] + ",size1=" + size3[1] + ",size2=" + size3[2]);
        // Turning off font padding lets the label's height come close to the text size plus twice
        // the vertical padding, which the corner radius below relies on.
        tevCountdown.setIncludeFontPadding(false);
        tevCountdown.setPadding(size3[0], size3[1], size3[0], size3[1]);
        tevCountdown.setTextSize(TypedValue.COMPLEX_UNIT_PX, size3[2]);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(context.getResources().getColor(R.color.color_7F000000));
        // The radius is the text size plus twice the vertical padding, roughly the label's full
        // height, so the ends draw as semicircles. For example, size 30 and vertical padding 8
        // give 46.
        int radius = size3[2] + size3[1] * 2;
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        tevCountdown.setBackground(gradientDrawable);
        // The params are set back last, so the alignment rule added above takes effect.
        tevCountdown.setLayoutParams(layoutParams);
    }

    /**
     * Cancels both Lottie animations; it does not change their visibility.
     */
    public void stopAnimation() {
        YFLog.debug("stopCountDown");
        barView.cancelAnimation();
        actionView.cancelAnimation();
    }


}
