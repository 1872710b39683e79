package com.hihonor.adsdk.base.remote.json;

/**
 * 请求配置
 *
 */
public class RequestConfig {


    /**
     * 超时时间
     */
    private final int timeout;

    /**
     * 请求最大次数
     */
    private final int maxCount;

    /**
     * 请求地址
     */
    private final String url;

    /**
     * 请求的最大重试次数
     */
    private final int retryCount;

    /**
     * Copies every value out of the builder, so later changes to that builder leave this config
     * unchanged. A null builder throws NullPointerException.
     */
    public RequestConfig(Builder builder) {
        this.maxCount = Builder.getMaxCount(builder);
        this.timeout = Builder.getTimeout(builder);
        this.url = Builder.getUrl(builder);
        this.retryCount = Builder.getRetryCount(builder);
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * 请求配置构造器
     *
     */
    public static class Builder {

        /**
         * 超时时间
         */
        private int timeout;

        /**
         * 请求最大次数
         */
        private int maxCount = 0;

        /**
         * 请求地址
         */
        private String url;

        /**
         * 请求的最大重试次数
         */
        private int retryCount;

        /**
         *  获取最大的请求次数
         * @param builder builder
         * @return int
         */
        public static int getMaxCount(Builder builder) {
            // The RequestConfig constructor uses these static reads to copy the builder state.
            return builder.maxCount;
        }

        /**
         *  获取超时时间
         * @param builder builder
         * @return int
         */
        public static int getTimeout(Builder builder) {
            return builder.timeout;
        }

        /**
         * 获取请求地址
         * @param builder builder
         * @return String
         */
        public static String getUrl(Builder builder) {
            return builder.url;
        }

        /**
         * 获取请求的最大重试次数
         * @param builder builder
         * @return int
         */
        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        /**
         * 设置超时时间
         * @param timeout timeout
         * @return Builder
         */
        public Builder setTimeout(int timeout) {
            // Stored as given with no range check, so zero or negative values reach the config
            // unchanged. The same holds for the other setters.
            this.timeout = timeout;
            return this;
        }

        /**
         * 设置最大请求次数
         * @param maxCount maxCount
         * @return Builder
         */
        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }


        /**
         * 设置请求的最大重试次数
         * @param retryCount retryCount
         * @return Builder
         */
        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * 设置请求地址
         * @param url url
         * @return Builder
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 构造请求配置
         * @return RequestConfig
         */
        public RequestConfig build() {
            // Nothing is validated here: unset ints stay 0 and an unset url stays null. Each call
            // returns a new, separate config.
            return new RequestConfig(this);
        }
    }
}
