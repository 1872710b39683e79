// Stand-in for Umeng Share (com.umeng.socialize), not served: called members only. No share or sign-in platform is reachable: each attempt reports a failure.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
