package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

/**
 * 诊断某一步的结果。
 *
 */
public class DiagnosisStepResult {
    private DiagnosisStep step;
    private DiagnosisResult detail;

    /**
     * 创建一个 {@link DiagnosisStepResult} 实例。
     *
     * @param step 诊断的步骤
     * @param ex   诊断的异常
     * @return {@link DiagnosisStepResult} 实例
     */
    public static DiagnosisStepResult of(DiagnosisStep step, Throwable ex) {
        DiagnosisStepResult stepResult = new DiagnosisStepResult();
        stepResult.step = step;
        stepResult.detail = DiagnosisResult.ofThrowable(step, ex);
        return stepResult;
    }

    /**
     * 获取诊断步骤。
     *
     * @return 诊断步骤
     */
    public DiagnosisStep getStep() {
        return step;
    }

    /**
     * 获取诊断结果详情。
     *
     * @return 诊断结果详情
     */
    public DiagnosisResult getDetail() {
        return detail;
    }
}
