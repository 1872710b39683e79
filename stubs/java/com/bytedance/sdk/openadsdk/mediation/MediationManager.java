// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.bytedance.sdk.openadsdk.mediation;

/**
 * Releases what the mediation layer holds for an ad.
 */
public interface MediationManager {
    void destroy();
}
