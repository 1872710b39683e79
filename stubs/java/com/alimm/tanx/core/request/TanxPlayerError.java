// Stand-in for the Alibaba TanX ad SDK (com.alimm.tanx), not served: called members only; a load delivers a plain blank ad view and calls the listeners.
package com.alimm.tanx.core.request;

public class TanxPlayerError extends TanxError {
    public TanxPlayerError(int code, String message) {
        super(code, message);
    }
}
