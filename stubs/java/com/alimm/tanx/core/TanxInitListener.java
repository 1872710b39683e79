// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core;

public interface TanxInitListener {
    void succ();

    void error(int code, String msg);
}
