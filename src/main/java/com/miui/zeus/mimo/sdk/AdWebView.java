/*
 * A landing-page web view that owns one WebJsCallee, created on first access and then reused by
 * setDownloadID, setAdInfo and the inherited getLPJsCallee hook. destroy tears down the base view
 * first, then releases the callee and clears the field, so a later access builds a fresh callee.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.zeus.landingpage.sdk.LPWebView;
import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdWebView extends LPWebView {
    private WebJsCallee jsCallee;

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Goes through getJsCallee, so the callee is created here if it does not exist yet and the id
     * is not lost.
     */
    public void setDownloadID(String id) {
        WebJsCallee jsCallee = getJsCallee(getContext());
        if (jsCallee != null) {
            jsCallee.setDownloadId(id);
        }
    }

    public void setAdInfo(BaseAdInfo baseAdInfo) {
        WebJsCallee jsCallee = getJsCallee(getContext());
        if (jsCallee != null) {
            jsCallee.setAdInfo(baseAdInfo);
        }
    }

    /**
     * Lazily creates the callee on the first call; later calls return the same instance, and the
     * context passed to them is then ignored.
     */
    public WebJsCallee getJsCallee(Context context) {
        if (jsCallee == null) {
            jsCallee = new WebJsCallee(context, this);
        }
        return jsCallee;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (jsCallee != null) {
            jsCallee.onDestroy();
            jsCallee = null;
        }
    }

    @Override
    public LPJsCallee getLPJsCallee(Context context) {
        return getJsCallee(context);
    }
}
