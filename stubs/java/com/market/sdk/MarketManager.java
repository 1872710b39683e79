// Stand-in for the Xiaomi Market SDK (com.market.sdk), not served: called members only.
package com.market.sdk;

/** Entry of the market SDK: hands out its float-card download manager. */
public class MarketManager {
    private static final MarketManager manager = new MarketManager();
    private final FloatCardManager floatCardManager = new FloatCardManager();

    public static MarketManager getManager() {
        return manager;
    }

    public FloatCardManager getFloatCardManager() {
        return floatCardManager;
    }
}
