package com.hihonor.adsdk.base.track.event;

import android.net.Uri;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.report.constant.MacroPlaceholders;
import com.hihonor.adsdk.common.log.HiAdsLog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 监测事件基类：用事件参数替换监测链接中的宏，再请求监测链接
 */
public abstract class TrackEvent {

    private static final String TAG = "TrackEvent";

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 宏参数
     */
    protected final Map<String, String> params = new LinkedHashMap<>();

    /**
     * 事件类型
     */
    public abstract int getEventType();

    /**
     * 事件类别
     */
    public int getCategory() {
        return 0;
    }

    /**
     * 填充交互行为和错误码
     *
     * @param action 交互行为
     * @param code   错误码
     */
    public void fillAction(int action, int code) {
        params.put(MacroPlaceholders.ACTION_MACRO, String.valueOf(action));
        params.put(MacroPlaceholders.CODE_MACRO, String.valueOf(code));
    }

    /**
     * 上报监测链接
     *
     * @param ad   广告
     * @param urls 监测链接
     */
    public void track(BaseAd ad, List<String> urls) {
        if (urls == null) {
            return;
        }
        HiAdsLog.info(TAG, "track type=%d, adId=%s, urls=%d", getEventType(), ad.getAdId(), urls.size());
        String body = params.get(MacroPlaceholders.REQ_BODY_MACRO);
        boolean post = "POST".equals(params.get(MacroPlaceholders.TRACK_METHOD_MACRO));
        for (String url : urls) {
            String trackUrl = url;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!entry.getKey().equals(MacroPlaceholders.REQ_BODY_MACRO)) {
                    trackUrl = trackUrl.replace(entry.getKey(), Uri.encode(entry.getValue()));
                }
            }
            HttpUrl httpUrl = HttpUrl.parse(trackUrl);
            if (httpUrl == null) {
                HiAdsLog.warn(TAG, "track url invalid: " + trackUrl);
                continue;
            }
            Request.Builder request = new Request.Builder().url(httpUrl);
            if (post) {
                request.post(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")));
            }
            CLIENT.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    HiAdsLog.warn(TAG, "track failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    HiAdsLog.info(TAG, "track code=" + response.code());
                    response.close();
                }
            });
        }
    }
}
