package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

/**
 * Abstraction for getting steps in a diagnosis session.
 */
public interface  DiagnosisStepProvider {

    /**
     * Get the current diagnosis step data.
     * @return Diagnosis step data.
     */
    DiagnosisStep getDiagnosisStep();
}
