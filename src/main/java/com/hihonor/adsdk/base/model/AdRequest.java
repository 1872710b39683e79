/*
 * Bundles what one ad request needs: the ad slot, a numeric request type, a request id, and a
 * FilterCallback typed on BaseAdInfoResp that carries the response handling. Setters chain on the
 * nested builder, and build() hands the builder to the constructor, which copies the four values
 * through the builder's static getters. AdRequest itself offers only getters.
 */
package com.hihonor.adsdk.base.model;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.bean.BaseAdInfoResp;
import com.hihonor.adsdk.base.filter.FilterCallback;

public class AdRequest {

    private AdSlot adSlot;

    private int requestType;
    private FilterCallback<BaseAdInfoResp> responseHolder;
    private String requestId;

    /**
     * Values are copied once, so builder changes made after build() are not seen here; any unset
     * value stays null, or 0 for requestType.
     */
    public AdRequest(AdRequestBuilder builder) {
        this.adSlot = AdRequestBuilder.getAdSlot(builder);
        this.responseHolder = AdRequestBuilder.getResponseHolder(builder);
        this.requestType = AdRequestBuilder.getRequestType(builder);
        this.requestId = AdRequestBuilder.getRequestId(builder);
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public int getRequestType() {
        return requestType;
    }

    public FilterCallback<BaseAdInfoResp> getResponseHolder() {
        return responseHolder;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * 建造者
     */
    public static class AdRequestBuilder {

        private AdSlot adSlot;

        /**
         * Response callback carried along with the request; it is null unless setResponseHolder is
         * called.
         */
        private FilterCallback<BaseAdInfoResp> responseHolder;

        /**
         * 请求类型
         */
        private int requestType;
        private String requestId;

        public static AdSlot getAdSlot(AdRequestBuilder builder) {
            return builder.adSlot;
        }

        public static FilterCallback getResponseHolder(AdRequestBuilder builder) {
            return builder.responseHolder;
        }

        public static int getRequestType(AdRequestBuilder builder) {
            return builder.requestType;
        }

        public static String getRequestId(AdRequestBuilder builder) {
            return builder.requestId;
        }

        /**
         * 设置广告位
         */
        public AdRequestBuilder setAdSlot(AdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        /**
         * 设置广告消息回调
         */
        public AdRequestBuilder setResponseHolder(
                FilterCallback<BaseAdInfoResp> responseHolder) {
            this.responseHolder = responseHolder;
            return this;
        }

        /**
         * 设置请求类型
         */
        public AdRequestBuilder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        /**
         * 设置请求ID
         */
        public AdRequestBuilder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * 构建AdRequest
         */
        public AdRequest build() {
            // Each call returns a new AdRequest. The builder can be reused, and requests built
            // from it share the same slot and callback references.
            return new AdRequest(this);
        }
    }
}
