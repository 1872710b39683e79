/*
 * Builds readable error text from SDK error codes. buildErrorMessage starts with a stage-dependent
 * prefix, then adds text chosen by code, using the caller's message only for unlisted codes.
 * describeErrorCode gives text for a code alone, with codes grouped so that some of them share
 * text. Each method first offers its call to PatchProxy.proxy and returns that result instead when
 * isSupported is set. All fragments come from StringDecoder.decode, so a method's output is just
 * decoded pieces in a fixed order.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class ErrorMessages {
    /**
     * Both methods hand this redirect to PatchProxy.proxy. Nothing in this class assigns it, so
     * any value it has is set from elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The result is the stage prefix followed by one code part. For example, code 5001 at stage 0
     * yields the stage-0 fragment plus the 5001 fragment. The message argument is ignored for
     * every code listed in the switch.
     */
    public static String buildErrorMessage(int code, String message,
            int stage) {
        // The arguments are boxed into an Object array, and their primitive and String types are
        // listed so the proxy can match this signature. The null target marks the call as static.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(code), message, Integer.valueOf(stage)}, null,
                changeQuickRedirect, true, 1930, new Class[]{Integer.TYPE, String.class, Integer.TYPE},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            StringBuilder sb = new StringBuilder();
            // The message prefix depends on the stage in which the error occurred
            if (stage == 0) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            }
            // The listed codes each append exactly one fixed fragment and break. Adding a new code
            // means adding a case here and, if it should match, in describeErrorCode.
            switch (code) {
                case 1:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 3002:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 3008:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 4001:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5007:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 300001:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 300250:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 300255:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5001:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5002:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5003:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5004:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5005:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5009:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5010:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5011:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 5012:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 9000:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 9001:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 9002:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 300215:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                case 300216:
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    break;
                default:
                    // TextUtils.isEmpty is true for both null and "", so a missing message never
                    // gets concatenated as the literal text null.
                    if (TextUtils.isEmpty(message)) {
                        sb.append(StringDecoder.decode(new byte[]{}, "") + code);
                    } else {
                        // The code is appended in decimal. For code 42 with message "timeout", the
                        // output is the prefix, a label fragment, "42", a separator fragment and
                        // then "timeout".
                        sb.append(StringDecoder.decode(new byte[]{}, "") + code + StringDecoder.decode(new byte[]{}, "") + message);
                    }
                    break;
            }
            return sb.toString();
        }
    }

    /**
     * Takes only the code, with no stage or message, so identical codes always give identical
     * text. Code 5000 has a case here but not in buildErrorMessage, so there it falls to the
     * default branch and shows its number.
     */
    public static String describeErrorCode(int errorCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(errorCode)}, null, changeQuickRedirect, true, 1931,
                new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        // Fall-through groups share output. For example, 3002 and 9001 both produce the single
        // fragment appended at that group.
        switch (errorCode) {
            case 1:
            case 300215:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3002:
            case 5000:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
            case 5005:
            case 5009:
            case 5010:
            case 5011:
            case 5012:
            case 9000:
            case 9001:
            case 9002:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 3008:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 4001:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 5007:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300001:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300250:
            case 300216:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            case 300255:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
            // Unlisted codes such as 7 get two fixed fragments. Unlike buildErrorMessage, the
            // number itself is not included in the text.
            default:
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                sb.append(StringDecoder.decode(new byte[]{}, ""));
                break;
        }
        return sb.toString();
    }
}
