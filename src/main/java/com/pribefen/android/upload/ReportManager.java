/*
 * Builds EventData records for ad-related events and passes them to a ScheduledTask, which runs
 * them on one background HandlerThread. The class is a lazy singleton. init starts the thread,
 * creates the task on its looper and registers for lifecycle callbacks. Each report overload first
 * applies the isNotReportEvent filter, then fills in an event id and a timestamp. The overloads
 * differ only in which fields they copy. Foreground and background switches are forwarded to the
 * task as a boolean, and start and checkReportPermission queue coded messages on the same looper.
 */
package com.pribefen.android.upload;

import android.app.Activity;
import android.os.Bundle;
import android.os.HandlerThread;

import com.pribefen.android.libs.utils.Util;
import com.pribefen.android.lifecycle.LifecycleListener;
import com.pribefen.android.lifecycle.LifecycleObserver;
import com.pribefen.android.model.EventData;
import com.pribefen.android.model.SdkSupplier;
import com.pribefen.android.utils.YFAdsConst;
import com.pribefen.android.utils.YFLog;

public final class ReportManager implements LifecycleListener {

    /**
     * The single thread whose looper processes every ScheduledTask message; it is started in init.
     */
    private final HandlerThread mHandlerThread = new HandlerThread("handlerThread");
    private static final String TAG = "FCUploadManager";

    /**
     * Stays null until init runs. start, checkReportPermission and the lifecycle callbacks check
     * for null, but the report overloads do not, so init must run before any report call.
     */
    private ScheduledTask scheduledTask;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        // The holder class loads on the first call here, so the instance is created lazily, and
        // JVM class initialization makes that creation happen once.
        return ReportManagerHold.INSTANCE;
    }

    public static class ReportManagerHold {
        private static final ReportManager INSTANCE = new ReportManager();

        private ReportManagerHold() {
        }
    }

    private void registerLifecycleListener() {
        // Unregistering first keeps a repeated call from adding this listener twice.
        LifecycleObserver.getInstance().unRegisterLifecycleListener(this);
        LifecycleObserver.getInstance().registerLifecycleListener(this);
    }

    public void checkReportPermission() {
        // message code 4 is handled by ScheduledTask
        if (scheduledTask != null) scheduledTask.sendMessage(scheduledTask.obtainMessage(4));
    }

    public void init() {
        mHandlerThread.start();
        // getLooper waits until the started thread has prepared its looper, so the task is bound
        // to that thread.
        if (scheduledTask == null)
            scheduledTask = new ScheduledTask(mHandlerThread.getLooper());
        registerLifecycleListener();
    }

    // In debug mode every event is reported; otherwise event types from NEW_EVENT_TYPE on are skipped.
    public boolean isNotReportEvent(int eType){
        if (YFLog.isDebug()) return false;
        return eType >= YFAdsConst.ReportETypeValue.NEW_EVENT_TYPE.getValue();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onBackToBackground() {
        YFLog.high(TAG + " onBackToBackground");
        // Passes false here and true on foreground to ScheduledTask's boolean overload, which
        // takes the place of a Message argument.
        if (scheduledTask != null) scheduledTask.sendMessageAtFrontOfQueue(false);
    }

    @Override
    public void onBackToForeground() {
        YFLog.high(TAG + " onBackToForeground");
        if (scheduledTask != null) scheduledTask.sendMessageAtFrontOfQueue(true);
    }

    /**
     * Forwards the record unchanged: no event-type filter is applied, and no id or time is filled
     * in.
     */
    public void report(EventData data) {
        scheduledTask.report(data);
    }

    public void report(SdkSupplier sdkSupplier, int eType) {
        if (isNotReportEvent(eType)) return;
        // The type filter runs first, and a null supplier drops the event without a report.
        if (sdkSupplier == null) return;
        EventData data = new EventData();
        data.eId = Util.getRandomUuid();
        data.t = Util.getCurrentTime();
        data.eType = eType;
        // eId, t and eType are already set when the supplier adds its own fields to the record.
        sdkSupplier.getReport(data);
        report(data);
    }

    public void report(String rId, int eType) {
        if (isNotReportEvent(eType)) return;
        EventData data = new EventData();
        data.eId = Util.getRandomUuid();
        data.rId = rId;
        data.eType = eType;
        data.t = Util.getCurrentTime();
        scheduledTask.report(data);
    }

    public void report(String rId, int eType, int adnId, String adnAppId) {
        if (isNotReportEvent(eType)) return;
        EventData data = new EventData();
        data.rId = rId;
        data.eId = Util.getRandomUuid();
        data.eType = eType;
        data.adnId = adnId;
        data.adnAppId = adnAppId;
        data.t = Util.getCurrentTime();
        scheduledTask.report(data);
    }

    public void report(String rId, int eType, int aType, String adId, int adnId, String adnAdId) {
        if (isNotReportEvent(eType)) return;
        EventData data = new EventData();
        data.rId = rId;
        data.eId = Util.getRandomUuid();
        data.eType = eType;
        data.aType = aType;
        data.adId = adId;
        data.adnId = adnId;
        data.adnAdId = adnAdId;
        data.t = Util.getCurrentTime();
        scheduledTask.report(data);
    }

    /**
     * Uses the caller's eId instead of a random UUID, and sets no adnId or adnAdId.
     */
    public void report(String eId, int eType, int aType, String rId, String adId, String sId, String abId, String gId) {
        if (isNotReportEvent(eType)) return;
        EventData data = new EventData();
        data.eId = eId;
        data.t = Util.getCurrentTime();
        data.eType = eType;
        data.aType = aType;
        data.rId = rId;
        data.adId = adId;
        data.sId = sId;
        data.abId = abId;
        data.gId = gId;
        scheduledTask.report(data);
    }

    public void report(String rId, int eType, String adId, int adnId, String adnAdId) {
        if (isNotReportEvent(eType)) return;
        EventData data = new EventData();
        data.rId = rId;
        data.eId = Util.getRandomUuid();
        data.eType = eType;
        data.adId = adId;
        data.adnId = adnId;
        data.adnAdId = adnAdId;
        data.t = Util.getCurrentTime();
        scheduledTask.report(data);
    }

    /**
     * As in the eight-argument overload, the caller supplies eId.
     */
    public void report(String rId, String eId, int eType) {
        if (isNotReportEvent(eType)) return;
        EventData data = new EventData();
        data.rId = rId;
        data.eId = eId;
        data.eType = eType;
        data.t = Util.getCurrentTime();
        scheduledTask.report(data);
    }

    public void start() {
        // message codes 1 and 3 are handled by ScheduledTask
        if (scheduledTask != null) {
            // Both messages go to the same looper in this order, so code 1 is handled before code
            // 3.
            scheduledTask.sendMessage(scheduledTask.obtainMessage(1));
            scheduledTask.sendMessage(scheduledTask.obtainMessage(3));
        }
    }
}
