// Stand-in for Tencent IM SDK (com.tencent.imsdk.v2), not served: called members only.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;

public class V2TIMCustomElem extends V2TIMElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "V2TIMCustomElem--data:" + (data == null ? "" : new String(data, StandardCharsets.UTF_8));
    }
}
