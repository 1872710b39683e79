/*
 * Records a bid price and price rule as strings. It never calls fillEventFields, so no action,
 * code or time is set.
 */
package com.hihonor.adsdk.base.track.event;

/**
 * 竞价事件
 */
public class PriceEvent extends FieldEvent {
    /**
     * 构造及存入参数
     *
     * @param bidPrice     竞价价格
     * @param bidPriceRule 竞价相关参数
     */
    public PriceEvent(long bidPrice, int bidPriceRule) {
        params.put("__PRICE__", "" + bidPrice);
        params.put("__PRICE_RS__", "" + bidPriceRule);
    }

    @Override
    public int getEventType() {
        return 27;
    }
}
