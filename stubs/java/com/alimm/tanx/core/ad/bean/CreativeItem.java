// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.ad.bean;

/**
 * The creative of a blank ad: no image, empty texts.
 */
public class CreativeItem {
    public String getImageUrl() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public String getActionText() {
        return "";
    }

    public String getImgSm() {
        return "";
    }
}
