package com.hihonor.adsdk.base.remote;

/**
 * Result listener.
 *
 */
public interface ResultListener {
    /**
     * Hands over the listener to be notified on completion.
     *
     * @param listener Listen that task is completed
     */
    void onTrackResult(CompleteListener listener);
}
