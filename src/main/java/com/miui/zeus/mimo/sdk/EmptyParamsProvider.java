/*
 * Supplies a fresh, empty, mutable parameter map for every action type.
 */
package com.miui.zeus.mimo.sdk;

import java.util.HashMap;
import java.util.Map;

public class EmptyParamsProvider implements ParamProvider {

    @Override
    public Map<String, String> getParams(String actionType) {
        return new HashMap<>();
    }

}
