/*
 * Carries the fields of one report as a plain mutable bean: each of the eighteen private fields
 * has one getter and one setter that read or assign it directly, with no validation or
 * synchronization, so an instance shared between threads needs outside locking. Unset fields keep
 * the Java defaults of null, 0 and 0.0; status is the one exception.
 */
package com.hihonor.adsdk.base.model.bean;

public class ReportInfo {

    private String slotId;
    private String slotName;
    private String packageName;
    private String title;
    private String content;
    private String adId;
    private String signature;
    private String token;
    /**
     * A plain double with no range check, so setRatio stores negatives or NaN exactly as given.
     */
    private double ratio;

    /**
     * timestamp is a long but duration below is an int, so a caller holding a long duration must
     * narrow it before calling setDuration.
     */
    private long timestamp;
    private String appName;
    /**
     * resultCode and errorCode are independent fields; setting one never changes the other.
     */
    private int resultCode;
    private int duration;
    private int position;
    private String message;
    private int retryCount;
    /**
     * Starts at -1, not 0, so getStatus on a fresh instance returns -1 until setStatus runs, which
     * tells an unset status apart from one set to 0; -1 is none of the StatusCodes values 1 to 4.
     */
    private int status = -1;

    private int errorCode;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAdId() {
        return adId;
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public String getSlotName() {
        return slotName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public double getRatio() {
        return ratio;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAppName() {
        return appName;
    }

    public int getDuration() {
        return duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Assigns any int; nothing checks it against StatusCodes.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
