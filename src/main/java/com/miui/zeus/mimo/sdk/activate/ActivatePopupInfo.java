package com.miui.zeus.mimo.sdk.activate;

/**
 * 激活弹窗的展示内容
 */
public class ActivatePopupInfo {
    private long id;
    private int sortOrder;
    private String name;
    private String appName;
    private String image;
    private long displayOption;
    private long autoDismissDelay;

    public long getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getName() {
        return name;
    }

    public String getAppName() {
        return appName;
    }

    public String getImage() {
        return image;
    }

    public long getDisplayOption() {
        return displayOption;
    }

    public long getAutoDismissDelay() {
        return autoDismissDelay;
    }
}
