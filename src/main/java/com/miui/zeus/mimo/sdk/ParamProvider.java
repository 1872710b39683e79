/*
 * Callback contract that returns a map of string parameters for a given ad type string.
 */
package com.miui.zeus.mimo.sdk;

import java.util.Map;

public interface ParamProvider {
    Map<String, String> getParams(String adType);
}
