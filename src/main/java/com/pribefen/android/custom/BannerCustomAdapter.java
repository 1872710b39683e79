package com.pribefen.android.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pribefen.android.core.BaseChanelAdapter;
import com.pribefen.android.core.banner.YFBannerSetting;
import com.pribefen.android.custom.view.AdBannerViewHolder;
import com.pribefen.android.model.DownloadAppInfo;
import com.pribefen.android.model.TemplateConf;
import com.pribefen.android.model.template.BannerTemplateData;
import com.pribefen.android.utils.ScreenUtil;
import com.pribefen.android.utils.YFLog;
import com.pritelor.hexun.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Banner 渠道适配器基类：模板渲染直接放入渠道 view，自渲染由子类 addView 用模板布局绑定素材
 */
public abstract class BannerCustomAdapter extends BaseChanelAdapter {
    private static final Pattern SIZE = Pattern.compile("W(\\d+)xH(\\d+)");

    public YFBannerSetting setting;
    private ViewGroup shownContainer;

    public BannerCustomAdapter(YFBannerSetting setting) {
        super(setting);
        this.setting = setting;
    }

    @Override
    public void showAD(Activity activity, ViewGroup container) {
        shownContainer = container;
        super.showAD(activity, container);
    }

    @Override
    public void doShowAD(Activity activity, ViewGroup container) {
        addView(activity, container);
        handleExposure();
    }

    public abstract void addView(Activity activity, ViewGroup container);

    public abstract void bindData(Activity activity, BannerTemplateData data, ViewGroup container, AdBannerViewHolder holder);

    public BannerTemplateData createTemplateData(String templateKey, TemplateConf conf, int widthDp, int heightDp) {
        return createTemplateData(templateKey, conf, widthDp, heightDp, false);
    }

    /**
     * 模板尺寸：宽为指定宽（未指定为屏幕宽），高为指定高，未指定时按模板 key（W600xH400）的比例
     */
    public BannerTemplateData createTemplateData(String templateKey, TemplateConf conf, int widthDp, int heightDp, boolean isDownload) {
        BannerTemplateData data = new BannerTemplateData(templateKey);
        data.conf = conf;
        data.downloadType = isDownload;
        data.popWidth = widthDp > 0 ? ScreenUtil.dip2px(getContext(), widthDp) : ScreenUtil.getScreenWidth(getContext());
        if (heightDp > 0) {
            data.popHeight = ScreenUtil.dip2px(getContext(), heightDp);
        } else {
            Matcher m = SIZE.matcher(templateKey == null ? "" : templateKey);
            data.popHeight = m.matches() ? data.popWidth * Integer.parseInt(m.group(2)) / Integer.parseInt(m.group(1)) : data.popWidth * 2 / 3;
        }
        return data;
    }

    /**
     * 下载类广告的合规信息：应用名、版本、开发者，点击打开隐私协议
     */
    public void complianceView(AdBannerViewHolder holder, BannerTemplateData data, DownloadAppInfo info) {
        if (holder.complianceContent == null || info == null) {
            return;
        }
        holder.complianceContent.setVisibility(View.VISIBLE);
        holder.complianceContent.setText(getContext().getString(R.string.yf_compliance_content,
                info.appName, info.versionCode, info.developerName));
        holder.complianceContent.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(info.appPrivacyLink)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.appPrivacyLink));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });
    }

    /**
     * 关闭广告：清空广告 view 并回调关闭
     */
    public void closeAds(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
        }
        handleClose();
    }

    /**
     * 不感兴趣：确认后关闭广告
     */
    public void showFeedBackDialog(FragmentManager fragmentManager, String tag) {
        FeedBackDialog dialog = new FeedBackDialog();
        dialog.adapter = this;
        try {
            dialog.show(fragmentManager, tag);
        } catch (Exception e) {
            YFLog.error(this.tag + "showFeedBackDialog " + e);
        }
    }

    public boolean isDownloadType() {
        return false;
    }

    @Override
    public void doDestroy() {
        super.doDestroy();
        shownContainer = null;
    }

    public static class FeedBackDialog extends DialogFragment {
        BannerCustomAdapter adapter;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.yf_dislike)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        if (adapter != null) {
                            adapter.closeAds(adapter.shownContainer);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
