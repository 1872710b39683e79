/*
 * Wraps the outcome of an SDK call as a data value plus an optional error and diagnosis. Every
 * constructor is private, so a result is built only through the static success, partialSuccess and
 * failure factories. Callers test isSuccess, which needs data with neither error part set, then
 * read the parts or the composed message. The static getErrorCode and getErrorMessage helpers read
 * a diagnosis on its own and report a numeric code only when its result type is 2.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

public class ApiResult<T> {
    private final T data;
    private final ErrorInfo error;

    private final DiagnosisResult2 errorDetail;

    private ApiResult(T data) {
        this.data = data;
        this.error = null;
        this.errorDetail = null;
    }

    private ApiResult(T data, ErrorInfo error, DiagnosisResult2 errorDetail) {
        this.data = data;
        this.error = error;
        this.errorDetail = errorDetail;
    }

    private ApiResult(ErrorInfo error, DiagnosisResult2 errorDetail) {
        this.data = null;
        this.error = error;
        this.errorDetail = errorDetail;
    }

    /**
     * Converts the http Error into an ErrorInfo before delegating, so the error field always holds
     * the ErrorInfo form whichever factory was used.
     */
    private ApiResult(com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisResult2 errorDetail) {
        this(new ErrorInfo(error), errorDetail);
    }

    private ApiResult(T data, com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisResult2 errorDetail) {
        this(data, new ErrorInfo(error), errorDetail);
    }

    public T getData() {
        return data;
    }

    public ErrorInfo getError() {
        return error;
    }

    public DiagnosisResult2 getErrorDetail() {
        return errorDetail;
    }

    /**
     * A partial success, with data and any error part set, counts as not successful, and so does
     * success(null) because its data is null.
     */
    public boolean isSuccess() {
        return data != null && error == null && errorDetail == null;
    }

    public static <T> ApiResult<T> success(T data) {
        return new ApiResult<>(data);
    }

    public static <T> ApiResult<T> partialSuccess(T data, ErrorInfo error, DiagnosisResult2 errorDetail) {
        return new ApiResult<>(data, error, errorDetail);
    }

    public static <T> ApiResult<T> partialSuccess(T data, com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisResult2 errorDetail) {
        return new ApiResult<>(data, error, errorDetail);
    }

    public static <T> ApiResult<T> failure(ErrorInfo error, DiagnosisResult2 errorDetail) {
        return new ApiResult<>(error, errorDetail);
    }

    public static <T> ApiResult<T> failure(com.miui.zeus.mimo.sdk.server.http.Error error, DiagnosisResult2 errorDetail) {
        return new ApiResult<>(error, errorDetail);
    }

    public String getErrorName() {
        return errorDetail != null ? errorDetail.getStep().name() : null;
    }

    public String getMessage() {
        // The result starts with the error code when an error is set and then adds the diagnosis
        // message. The separator goes in only when that message is non-empty, so an error with a
        // blank diagnosis gives just the code part.
        StringBuilder sb = new StringBuilder();
        if (error != null) {
            sb.append(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")).append(error.getErrorCode());
        }
        if (errorDetail == null) {
            return sb.toString();
        }

        String errorDetailMessage = errorDetail.buildMessage();
        if (!TextUtils.isEmpty(errorDetailMessage)) {
            sb.append(mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""));
        }
        // This append runs even when the message is empty or null, and StringBuilder writes a null
        // as the text null.
        sb.append(errorDetailMessage);
        return sb.toString();
    }

    public static String getErrorCode(DiagnosisResult2 errorDetail) {
        String errorCode = null;
        if (errorDetail == null) {
            return errorCode;
        }
        // Only result type 2 yields a code, and any other type returns null; for example, type 2
        // with code 7 gives the string 7.
        if (errorDetail.getResultType() == 2) {
            errorCode = String.valueOf(errorDetail.getCode());
        }
        return errorCode;
    }

    public static String getErrorMessage(DiagnosisResult2 errorDetail) {
        String message = null;
        if (errorDetail == null) {
            return message;
        }
        // Result type 2 uses the plain detail message, and any other type falls back to the
        // composed buildMessage text.
        if (errorDetail.getResultType() == 2) {
            message = errorDetail.getDetailMessage();
        } else {
            message = errorDetail.buildMessage();
        }
        return message;
    }
}
