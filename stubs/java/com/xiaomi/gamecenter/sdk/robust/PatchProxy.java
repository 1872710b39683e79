// Stand-in for the Robust hot-fix library (com.xiaomi.gamecenter.sdk.robust), not served: called members only.
package com.xiaomi.gamecenter.sdk.robust;

/**
 * Entry of each patchable method. No hot-fix patch can be loaded here, so every call reports
 * "not supported" and the caller runs its own body as written.
 */
public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
            int methodNumber, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        result.isSupported = false;
        return result;
    }
}
