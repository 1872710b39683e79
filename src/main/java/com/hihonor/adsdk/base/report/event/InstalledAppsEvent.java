package com.hihonor.adsdk.base.report.event;

import android.content.Context;

import com.hihonor.adsdk.base.bean.InstalledAppInfo;
import com.hihonor.adsdk.base.report.model.RequestInfo;
import com.hihonor.adsdk.base.util.InstalledAppUtils;
import com.hihonor.adsdk.base.util.JsonUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 已安装应用
 */
public class InstalledAppsEvent extends BaseEvent {

    /**
     * Batch size passed to getInstalledAppBatches; each batch it returns is later sent as a
     * separate report.
     */
    private final int batchSize = 100;

    private List<List<InstalledAppInfo>> appLists = null;

    public InstalledAppsEvent(Context context, String slotId, RequestInfo requestInfo) {
        super(slotId, requestInfo);
        this.appLists = InstalledAppUtils.getInstalledAppBatches(context, batchSize);
    }

    @Override
    public void fillParams() {
        // One report per non-empty batch, so three filled batches give three reports; null or
        // empty batches are skipped.
        for (List<InstalledAppInfo> appList : appLists) {
            if (appList != null && appList.size() > 0) {
                // Copied so install_list never lands in the shared params and each report carries
                // only its own batch.
                LinkedHashMap<String, String> params = new LinkedHashMap<>(this.params);
                params.put("install_list",
                        JsonUtils.toJson(appList));
                super.report(params);
            }
        }
    }

    @Override
    public String getEventCode() {
        return "8817000025";
    }

    @Override
    public int getSendMode() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
