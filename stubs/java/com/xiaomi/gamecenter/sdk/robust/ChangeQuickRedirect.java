// Stand-in for the Robust hot-fix library (com.xiaomi.gamecenter.sdk.robust), not served: called members only.
package com.xiaomi.gamecenter.sdk.robust;

/** A loaded patch for a class; the code only holds it in its static changeQuickRedirect field. */
public interface ChangeQuickRedirect {
}
