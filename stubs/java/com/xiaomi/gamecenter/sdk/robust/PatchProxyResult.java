// Stand-in for the Robust hot-fix library (com.xiaomi.gamecenter.sdk.robust), not served: called members only.
package com.xiaomi.gamecenter.sdk.robust;

/** Answer of PatchProxy.proxy: whether a patch ran the method, and what it returned. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
