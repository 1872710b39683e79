// Stand-in for the vivo ad SDK (com.vivo.mobilead / com.vivo.ad), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.vivo.ad.model;

/**
 * Compliance data of a download ad; the blank ads carry empty values.
 */
public class AppElement {
    public String getName() {
        return "";
    }

    public String getVersionName() {
        return "";
    }

    public String getDeveloper() {
        return "";
    }

    public String getDescriptionUrl() {
        return "";
    }

    public String getPermissionUrl() {
        return "";
    }

    public String getPrivacyPolicyUrl() {
        return "";
    }
}
