package com.hihonor.adsdk.base;

/**
 * 广告位信息
 */
public class AdSlot {

    private final String slotId;

    private final int width;

    private final int renderType;

    private int dataType;

    private AdSlot(Builder builder) {
        this.slotId = builder.slotId;
        this.width = builder.width;
        this.renderType = builder.renderType;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * 广告位信息构造器
     */
    public static class Builder {
        private String slotId;

        private int width;

        private int renderType;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
