/*
 * Carries the details of one click for tracking: a title, a URL, the clicked area type and the
 * slot configuration used for tracking. All four are set once by the constructor and read back
 * through getters.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;

public final class ClickTrackInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    private String url;
    private ClickAreaType areaType;
    private SlotConfig trackingInfo;

    /**
     * No argument is checked, so any getter may return null.
     */
    public ClickTrackInfo(String title, String url, ClickAreaType areaType, SlotConfig trackingInfo) {
        this.title = title;
        this.url = url;
        this.areaType = areaType;
        this.trackingInfo = trackingInfo;
    }

    public ClickAreaType getAreaType() {
        return areaType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public SlotConfig getTrackingInfo() {
        return trackingInfo;
    }
}
