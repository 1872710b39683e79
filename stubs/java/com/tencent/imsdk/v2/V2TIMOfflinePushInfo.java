// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
// Only passed (always null) to sendMessage: this stand-in has no offline push.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo implements java.io.Serializable {
}
