package com.hihonor.adsdk.base.report.model;

/**
 * 请求信息：用于上报广告请求通用字段
 */
public class RequestInfo {
    /**
     * Values are fixed at construction. There are no setters, so later Builder changes do not
     * reach instances already built.
     */
    private String slotId;
    /**
     * The constructor overwrites these defaults, so the Builder's defaults are the ones that take
     * effect.
     */
    private String sdkVersion = "1000";
    private String appId;
    private String channel;
    private String adType;
    private String placement;
    private String requestId;
    private String traceId;
    private String sdkTag = "hn";
    private String region;
    /**
     * Boxed, so an unset value stays null and is distinct from 0.
     */
    private Integer level;
    private Integer loadCount;
    private Integer priority;

    /**
     * 采用建造者模式，定义的模型对象
     *
     * @param builder 构造器
     * @see Builder
     */
    public RequestInfo(Builder builder) {
        // Copies every field, nulls included, so a Builder value set to null replaces the "1000"
        // or "hn" default. A null builder throws NullPointerException here.
        this.requestId = Builder.getRequestId(builder);
        this.adType = Builder.getAdType(builder);
        this.appId = Builder.getAppId(builder);
        this.traceId = Builder.getTraceId(builder);
        this.slotId = Builder.getSlotId(builder);
        this.loadCount = Builder.getLoadCount(builder);
        this.level = Builder.getLevel(builder);
        this.priority = Builder.getRegion(builder);
        this.sdkVersion = Builder.getSdkVersion(builder);
        this.sdkTag = Builder.getSdkTag(builder);
        this.channel = Builder.getChannel(builder);
        this.placement = Builder.getPlacement(builder);
        // The string region comes from setRegionName; setRegion fills an Integer field instead.
        this.region = Builder.getRegionName(builder);
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlacement() {
        return placement;
    }

    public String getSdkTag() {
        return sdkTag;
    }

    public String getRegion() {
        return region;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getAdType() {
        return adType;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getLoadCount() {
        return loadCount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Build a request information build
     */
    public static class Builder {
        /**
         * Every field except sdkVersion and sdkTag starts null; build() never fills or checks
         * them.
         */
        private String slotId;
        private String appId;
        private String channel;
        private String adType;
        private String placement;
        /**
         * Same defaults as RequestInfo, and these are the ones that take effect.
         */
        private String sdkVersion = "1000";
        private String sdkTag = "hn";
        private String requestId;
        private String traceId;
        private String regionName;
        private Integer loadCount;
        private Integer region;
        private Integer level;

        /**
         * app id getter
         *
         * @return app id
         */
        public static String getAppId(Builder builder) {
            // The static accessors take the builder explicitly; each one throws
            // NullPointerException for a null builder.
            return builder.appId;
        }

        /**
         * ad type getter
         *
         * @return ad type
         */
        public static String getAdType(Builder builder) {
            return builder.adType;
        }

        /**
         * channel getter
         *
         * @return channel
         */
        public static String getChannel(Builder builder) {
            return builder.channel;
        }

        /**
         * placement getter
         *
         * @return placement
         */
        public static String getPlacement(Builder builder) {
            return builder.placement;
        }

        /**
         * regionName getter
         *
         * @return regionName
         */
        public static String getRegionName(Builder builder) {
            return builder.regionName;
        }

        /**
         * request id getter
         *
         * @return request id
         */
        public static String getRequestId(Builder builder) {
            return builder.requestId;
        }

        /**
         * trace id getter
         *
         * @return trace id
         */
        public static String getTraceId(Builder builder) {
            return builder.traceId;
        }

        /**
         * slot id getter
         *
         * @return slot id
         */
        public static String getSlotId(Builder builder) {
            return builder.slotId;
        }

        /**
         * load count getter
         *
         * @return load count
         */
        public static Integer getLoadCount(Builder builder) {
            return builder.loadCount;
        }

        /**
         * level getter
         *
         * @return level
         */
        public static Integer getLevel(Builder builder) {
            return builder.level;
        }

        /**
         * get region
         */
        public static Integer getRegion(Builder builder) {
            return builder.region;
        }

        /**
         * sdk version getter
         *
         * @return sdk version
         */
        public static String getSdkVersion(Builder builder) {
            return builder.sdkVersion;
        }

        /**
         * sdk tag getter
         *
         * @return sdk tag
         */
        public static String getSdkTag(Builder builder) {
            return builder.sdkTag;
        }

        /**
         * set region
         */
        public Builder setRegion(Integer region) {
            // Setters return this for chaining; calling one twice keeps the last value.
            this.region = region;
            return this;
        }

        /**
         * set request id
         *
         * @param requestId request id
         * @return Builder
         */
        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * set load count
         *
         * @param loadCount 请求次数
         * @return Builder
         */
        public Builder setLoadCount(Integer loadCount) {
            // Any value, including null, zero or a negative count, is stored unchecked.
            this.loadCount = loadCount;
            return this;
        }

        /**
         * set placement
         *
         * @param placement placement
         * @return Builder
         */
        public Builder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        /**
         * set sdk tag
         *
         * @param sdkTag sdk tag
         * @return Builder
         */
        public Builder setSdkTag(String sdkTag) {
            this.sdkTag = sdkTag;
            return this;
        }

        /**
         * regionName
         *
         * @param regionName regionName
         * @return Builder
         */
        public Builder setRegionName(String regionName) {
            this.regionName = regionName;
            return this;
        }

        /**
         * Set the ad type.
         *
         * @param adType ad type
         * @return builder object
         */
        public Builder setAdType(String adType) {
            this.adType = adType;
            return this;
        }

        /**
         * Set the app id.
         *
         * @param appId app id
         * @return builder object
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Set the trace id.
         *
         * @param traceId trace id
         * @return builder object
         */
        public Builder setTraceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        /**
         * Set the sdk version.
         *
         * @param sdkVersion SDK version
         * @return builder object
         */
        public Builder setSdkVersion(String sdkVersion) {
            // Overrides the "1000" default; null is kept and not replaced by the default.
            this.sdkVersion = sdkVersion;
            return this;
        }

        /**
         * Set the ad slot id.
         *
         * @param slotId Ad slot id
         * @return builder object
         */
        public Builder setSlotId(String slotId) {
            // Not checked; a null or empty slot id is stored as given.
            this.slotId = slotId;
            return this;
        }

        /**
         * Set the level.
         *
         * @param level level
         * @return builder object
         */
        public Builder setLevel(Integer level) {
            this.level = level;
            return this;
        }

        /**
         * Set the channel.
         *
         * @param channel channel
         * @return builder object
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Obtain information required for request reporting.
         *
         * @return Return the Model object required for reporting
         * @see RequestInfo
         */
        public RequestInfo build() {
            // Each call makes a new snapshot, so one Builder can be reused and later changes do
            // not reach earlier results.
            return new RequestInfo(this);
        }
    }
}
