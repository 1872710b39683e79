/*
 * Holds the outcome of one diagnosis step, built through static factories that each fill a
 * different subset of fields. of stores only the step. ofThrowable turns the throwable into an
 * indented stack-trace message. ofMessage stores raw text. ofCode and ofAdError set the error code
 * and message. Fields a factory does not set keep their defaults, null or 0. The step is exposed
 * through DiagnosisStepProvider.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 请求结果
 */
public class DiagnosisResult implements DiagnosisStepProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by every factory. It identifies which diagnosis step this result belongs to.
     */
    private DiagnosisStep step;
    /**
     * Filled only by ofThrowable and ofMessage; other factories leave it null.
     */
    private String message;
    /**
     * Stays 0 unless ofCode or ofAdError set it, so a result from of, ofThrowable or ofMessage
     * reports code 0.
     */
    private int errorCode;
    private String errorMessage;

    public static DiagnosisResult of(DiagnosisStep step) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{step}, null, changeQuickRedirect, true, 1950,
                new Class[]{DiagnosisStep.class}, DiagnosisResult.class);
        if (patchResult.isSupported) {
            return (DiagnosisResult) patchResult.result;
        }
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return message;
    }

    public static DiagnosisResult ofThrowable(DiagnosisStep step, Throwable throwable) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{step, throwable}, null, changeQuickRedirect,
                true, 1951, new Class[]{DiagnosisStep.class, Throwable.class}, DiagnosisResult.class);
        if (patchResult.isSupported) {
            return (DiagnosisResult) patchResult.result;
        }
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        // The message comes from buildMessage, so it may be null when the throwable yields no
        // text.
        result.message = buildMessage(throwable);
        return result;
    }

    public static DiagnosisResult ofMessage(DiagnosisStep step, String msg) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{step, msg}, null, changeQuickRedirect, true,
                1952, new Class[]{DiagnosisStep.class, String.class}, DiagnosisResult.class);
        if (patchResult.isSupported) {
            return (DiagnosisResult) patchResult.result;
        }
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        // Stored verbatim, with no indentation, unlike ofThrowable.
        result.message = msg;
        return result;
    }

    public static DiagnosisResult ofCode(DiagnosisStep step, int errorCode, String errorMessage) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{step, new Integer(errorCode), errorMessage},
                null, changeQuickRedirect, true, 1953,
                new Class[]{DiagnosisStep.class, int.class, String.class}, DiagnosisResult.class);
        if (patchResult.isSupported) {
            return (DiagnosisResult) patchResult.result;
        }
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        result.errorCode = errorCode;
        result.errorMessage = errorMessage;
        return result;
    }


    public static DiagnosisResult ofAdError(DiagnosisStep step, MimoAdError error) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{step, error}, null, changeQuickRedirect, true,
                1954, new Class[]{DiagnosisStep.class, MimoAdError.class}, DiagnosisResult.class);
        if (patchResult.isSupported) {
            return (DiagnosisResult) patchResult.result;
        }
        DiagnosisResult result = new DiagnosisResult();
        result.step = step;
        // error must be non-null. Its public ERROR_CODE and ERROR_MSG fields are copied, so later
        // changes to error do not affect this result.
        result.errorCode = error.ERROR_CODE;
        result.errorMessage = error.ERROR_MSG;
        return result;
    }


    @Override
    public DiagnosisStep getDiagnosisStep() {
        return step;
    }

    /**
     * Prefers the masked stack trace and falls back to getMessage when that is empty. Non-empty
     * text gets a four-space indent: a throwable with no trace and message "timeout" yields "
     * timeout". If both are empty, the result is returned unindented and may be null.
     */
    private static String buildMessage(Throwable error) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{error}, null, changeQuickRedirect, true, 1955,
                new Class[]{Throwable.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String message = Logger.getMaskedStackTrace(error);
        if (TextUtils.isEmpty(message)) {
            message = error.getMessage();
        }
        if (!TextUtils.isEmpty(message)) {
            message = "    " + message;
        }
        return message;
    }
}
