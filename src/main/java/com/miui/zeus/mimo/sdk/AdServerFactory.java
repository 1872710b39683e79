/*
 * Picks the ad server endpoint: createAdServer builds a new MimoAdServer on each call, with the
 * staging address when MimoSdkInitHolder reports staging is on and the production address
 * otherwise.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.MimoAdServer;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import mimo_1011.strings.codec.StringDecoder;

/**
 * 一个广告服务器路由，手动控制应该访问哪个url
 */
public class AdServerFactory {
    private final static String primaryServer = StringDecoder.decode(new byte[]{}, "");


    private final static String secondaryServer = StringDecoder.decode(new byte[]{}, "");


    private final static String stagingServer = StringDecoder.decode(new byte[]{}, "");
    private final static String productionServer = StringDecoder.decode(new byte[]{}, "");

    public static final double DEFAULT_RATIO = 2.3;

    public static MimoAdServer createAdServer() {
        // The staging check is evaluated on every call rather than cached here.
        if (MimoSdkInitHolder.isStagingOn()) {
            return new MimoAdServer(stagingServer);
        } else {
            return new MimoAdServer(productionServer);
        }
    }

}
