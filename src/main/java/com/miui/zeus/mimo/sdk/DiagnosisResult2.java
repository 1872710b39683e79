/*
 * Holds the outcome of one diagnosis step and renders it as text. The constructor chosen fixes the
 * result type: a message alone, a message with a Throwable, or a message with a StepDetail
 * carrying a code, label and description. buildMessage combines these parts according to that
 * type. The getters expose the code, label and error text, with 0 or an empty string when the part
 * is absent. Most methods first ask PatchProxy and return its result instead of running their own
 * body when it reports isSupported.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class DiagnosisResult2 {

    /**
     * Redirect consulted by PatchProxy.proxy. Each patched method passes its own numeric id
     * alongside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // result type: 0 message, 1 failed with error, 2 message with detail
    private int resultType;

    // 必要参数
    private DiagnosisStep step;

    // for result type 1
    private Throwable error;

    // base message
    private String message;

    // compared with the detail description
    static public final String TYPE_PRIMARY = StringDecoder.decode(new byte[]{}, "");
    /**
     * Together with TYPE_PRIMARY, compared with a StepDetail description in buildMessage to choose
     * the prefix texts placed before the code and the label. Any other description takes the third
     * branch.
     */
    static public final String TYPE_SECONDARY = StringDecoder.decode(new byte[]{}, "");

    /**
     * Set only by the four-argument constructor and null for types 0 and 1. In those cases getCode
     * returns 0 and getDetailMessage returns an empty string.
     */
    private StepDetail detail;

    /**
     * Holds a code, a label and a description. buildMessage only compares the description against
     * the type constants and never appends it.
     */
    static public class StepDetail {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String description;
        private int code;
        private String label;

        public StepDetail(int code, String label, String description) {
            this.code = code;
            this.label = label;
            this.description = description;
        }

        /**
         * These static accessors dereference detail directly, so the caller must pass a non-null
         * instance. getCode and getDetailMessage check for null before calling them.
         */
        public static int codeOf(StepDetail detail) {
            return detail.code;
        }

        public static String labelOf(StepDetail detail) {
            return detail.label;
        }

        public String getDescription() {
            return description;
        }

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return label;
        }
    }


    /**
     * Base constructor that the others chain to. Each of them assigns resultType after this call,
     * so its own value wins.
     */
    public DiagnosisResult2(DiagnosisStep step) {
        this.step = step;
        this.resultType = 0;
    }

    public DiagnosisResult2(DiagnosisStep step, String message) {
        this(step);
        this.message = message;
        this.resultType = 0;
    }

    /**
     * Result type 1: buildMessage appends the throwable's message directly after the base message.
     */
    public DiagnosisResult2(DiagnosisStep step, String message, Throwable error) {
        this(step);
        this.message = message;
        this.error = error;
        this.resultType = 1;
    }

    /**
     * Result type 2: buildMessage formats this detail's code and label and appends them after the
     * message.
     */
    public DiagnosisResult2(DiagnosisStep step, String message, StepDetail stepDetail) {
        this(step);
        this.detail = stepDetail;
        this.message = message;
        this.resultType = 2;
    }

    public int getCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2313, new Class[0], Integer.TYPE);
        return patchProxyResult.isSupported ? (Integer) patchProxyResult.result : detail != null ? StepDetail.codeOf(detail) : 0;
    }

    public String getDetailMessage() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2314, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : detail != null ? StepDetail.labelOf(detail) : "";
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public String getErrorMessage() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2312, new Class[0], String.class);
        // Returns whatever the throwable reports as its message, which Throwable allows to be
        // null. The empty string is used only when no error was given.
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : error != null ? error.getMessage() : "";
    }

    /**
     * Type 0 yields only the message, and type 1 yields the message followed by the error text.
     * Other types fall through to the detail fragment below, which only type 2 with a non-null
     * detail fills.
     */
    public String buildMessage() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2316, new Class[0], String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        if (getResultType() == 0) {
            return joinNonEmpty(message, "");
        }
        if (getResultType() == 1) {
            return joinNonEmpty(message, error != null ? error.getMessage() : "");
        }
        StringBuilder detailMsgSb = new StringBuilder();
        if (getResultType() == 2) {
            if (detail != null) {
                // The first prefix depends on the description: one text for TYPE_PRIMARY, another
                // for TYPE_SECONDARY and a third for anything else.
                if (TextUtils.equals(detail.getDescription(), TYPE_PRIMARY)) {
                    detailMsgSb.append(StringDecoder.decode(new byte[]{}, ""));
                } else if (TextUtils.equals(detail.getDescription(), TYPE_SECONDARY)) {
                    detailMsgSb.append(StringDecoder.decode(new byte[]{}, ""));
                } else {
                    detailMsgSb.append(StringDecoder.decode(new byte[]{}, ""));
                }
                // The code is appended as decimal digits even when it is 0, so the fragment is
                // never empty once a detail exists. For code 42, the fragment is the chosen prefix
                // followed by 42.
                detailMsgSb.append(detail.getCode());

                String label = detail.getLabel();
                // The separator, the second description-based prefix and the label are added only
                // for a non-empty label. A null or empty label leaves just the prefix and the
                // code.
                if (!TextUtils.isEmpty(label)) {
                    detailMsgSb.append(StringDecoder.decode(new byte[]{}, ""));

                    if (TextUtils.equals(detail.getDescription(), TYPE_PRIMARY)) {
                        detailMsgSb.append(StringDecoder.decode(new byte[]{}, ""));
                    } else if (TextUtils.equals(detail.getDescription(), TYPE_SECONDARY)) {
                        detailMsgSb.append(StringDecoder.decode(new byte[]{}, ""));
                    } else {
                        detailMsgSb.append(StringDecoder.decode(new byte[]{}, ""));
                    }

                    detailMsgSb.append(label);
                }
            }
        }

        StringBuilder resultSb = new StringBuilder();
        String detailMsg = detailMsgSb.toString();
        // The fragment is wrapped in the opening and closing texts only when it has content, so a
        // result without a detail adds nothing after the message.
        if (!TextUtils.isEmpty(detailMsg)) {
            resultSb.append(StringDecoder.decode(new byte[]{}, ""));
            resultSb.append(detailMsg);
            resultSb.append(StringDecoder.decode(new byte[]{}, ""));
        }

        return joinNonEmpty(message, resultSb.toString());
    }

    public int getResultType() {
        return resultType;
    }

    /**
     * Concatenates the two parts with no separator, skipping whichever is null or empty. When both
     * are empty it returns an empty string rather than null.
     */
    private String joinNonEmpty(String baseMsg, String detail) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{baseMsg, detail}, this, changeQuickRedirect, false, 2315, new Class[]{String.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(baseMsg)) {
            sb.append(baseMsg);
        }
        if (!TextUtils.isEmpty(detail)) {
            sb.append(detail);
        }

        return sb.toString();
    }
}
