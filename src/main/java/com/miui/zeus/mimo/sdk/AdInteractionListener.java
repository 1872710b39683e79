/*
 * Extends the reward-video interaction callbacks with an error callback that also receives a
 * diagnosis result.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public interface AdInteractionListener extends RewardVideoAd.RewardVideoInteractionListener {

    void onAdError(MimoAdError error, DiagnosisResult diagnosisResult);
}
