/*
 * Holds text fields describing a reported ad item as a plain mutable bean; every field starts null
 * and each getter returns the stored value unchanged.
 */
package com.hihonor.adsdk.base.report.model;

public class ReportInfo {
    private String summary;

    private String title;

    private String content;

    private String detail;

    private String tag;

    private String itemPos;

    private String loadUrl;

    private String landingPageType;

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getSummary() {
        return summary;
    }

    public String getItemPos() {
        return itemPos;
    }

    public String getLoadUrl() {
        return loadUrl;
    }

    public String getLandingPageType() {
        return landingPageType;
    }

    /**
     * Setters apply no checks, so null or empty strings are stored as given and returned by the
     * matching getter.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
