/*
 * Contract LocationProvider uses to start a refresher such as LocationRefreshTimer.
 */
package com.hihonor.adsdk.base.location;

public interface Refreshable {
    void refresh();
}
