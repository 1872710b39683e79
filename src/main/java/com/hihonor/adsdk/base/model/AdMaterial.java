/*
 * Holds one ad material element: image link, landing page, title, subtitle, display duration,
 * timestamp, size, layout extra, type and click flag. Callers chain the nested builder's setters,
 * each of which returns the same builder, and then call build(). build() passes the builder to the
 * constructor, which reads the values back through the builder's static getters. AdMaterial itself
 * has only getters, so its values are fixed once built, while the builder stays mutable and can
 * build again.
 */
package com.hihonor.adsdk.base.model;

/**
 * 广告物料元素
 */
public class AdMaterial {
    private String imageUrl;

    /**
     * Display time for the image, taken from setDuration; it stays 0 when that setter is never
     * called.
     */
    private long duration;

    /**
     * 跳转地址
     */
    private String landingPage;

    /**
     * 主标题
     */
    private String title;

    /**
     * 子标题
     */
    private String subtitle;

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 图片宽度
     */
    private int width;
    /**
     * 图片高度
     */
    private int height;
    /**
     * 图片排布 扩展字段
     */
    private String extra;
    /**
     * 物料类型
     */
    private int type;
    /**
     * 是否可点击
     */
    private boolean clickable;
    /**
     * 加载类型
     */
    private String loadType;
    /**
     * 加载动作
     */
    private int loadAction;
    /**
     * 搜索关键词
     */
    private String keyTerms;

    /**
     * 构造AdMaterial的方法
     *
     * @param builder 建造者AdMaterialBuilder
     */
    public AdMaterial(AdMaterialBuilder builder) {
        // Values are copied one by one from the builder when the object is made, so later setter
        // calls on the same builder do not change this object. A null builder fails on this first
        // read with a NullPointerException.
        this.title = AdMaterialBuilder.getTitle(builder);
        this.subtitle = AdMaterialBuilder.getSubtitle(builder);
        this.imageUrl = AdMaterialBuilder.getImageUrl(builder);
        this.landingPage = AdMaterialBuilder.getLandingPage(builder);
        this.duration = AdMaterialBuilder.getDuration(builder);
        this.timestamp = AdMaterialBuilder.getTimestamp(builder);
        this.width = AdMaterialBuilder.getWidth(builder);
        this.height = AdMaterialBuilder.getHeight(builder);
        this.extra = AdMaterialBuilder.getExtra(builder);
        this.type = AdMaterialBuilder.getType(builder);
        // Any builder value that was never set arrives here as its Java default: null for strings,
        // 0 for numbers and false for clickable. For example, a builder given only setImageUrl
        // yields width 0, height 0, type 0 and clickable false.
        this.clickable = AdMaterialBuilder.getClickable(builder);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getHeight() {
        return height;
    }

    public String getExtra() {
        return extra;
    }

    public int getWidth() {
        return width;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    public boolean getClickable() {
        return clickable;
    }

    public String getLoadType() {
        return loadType;
    }

    public int getLoadAction() {
        return loadAction;
    }

    public String getKeyTerms() {
        return keyTerms;
    }

    /**
     * ad material builder
     */
    public static final class AdMaterialBuilder {

        private String imageUrl;

        /**
         * title
         */
        private String subtitle;

        /**
         * subtitle
         */
        private String subtitle2;

        private long duration;

        private String landingPage;

        /**
         * Passed through unchanged; no unit or clock is applied anywhere in this class.
         */
        private long timestamp;

        /**
         * image width.
         */
        private int width;

        /**
         * 图片高度
         */
        private int height;

        /**
         * 图片排布 扩展字段
         */
        private String extra;

        /**
         * 物料类型
         */
        private int type;

        /**
         * 是否可点击
         */
        private boolean clickable;

        /**
         * These getters are static and take the builder as an argument rather than being instance
         * methods; the AdMaterial constructor is their caller here. This one returns the field
         * that setTitle writes.
         */
        public static String getTitle(AdMaterialBuilder builder) {
            return builder.subtitle;
        }

        /**
         * Reads subtitle2, which is written only by setSubtitle.
         */
        public static String getSubtitle(AdMaterialBuilder builder) {
            return builder.subtitle2;
        }

        public static boolean getClickable(AdMaterialBuilder builder) {
            return builder.clickable;
        }

        public static String getImageUrl(AdMaterialBuilder builder) {
            return builder.imageUrl;
        }

        public static String getLandingPage(AdMaterialBuilder builder) {
            return builder.landingPage;
        }

        public static long getDuration(AdMaterialBuilder builder) {
            return builder.duration;
        }

        public static long getTimestamp(AdMaterialBuilder builder) {
            return builder.timestamp;
        }

        public static int getWidth(AdMaterialBuilder builder) {
            return builder.width;
        }

        public static int getHeight(AdMaterialBuilder builder) {
            return builder.height;
        }

        public static String getExtra(AdMaterialBuilder builder) {
            return builder.extra;
        }

        public static int getType(AdMaterialBuilder builder) {
            return builder.type;
        }

        /**
         * 设置图片URL
         *
         * @param imageUrl 图片链接
         * @return 当前对象
         */
        public AdMaterialBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * 设置图片停留时间
         *
         * @param duration 停留时间
         * @return 当前对象
         */
        public AdMaterialBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 设置图片跳转至落地页的链接
         *
         * @param landingPage 落地页的链接
         * @return 当前对象
         */
        public AdMaterialBuilder setLandingPage(String landingPage) {
            this.landingPage = landingPage;
            return this;
        }

        /**
         * 设置图片标题
         *
         * @param title 标题
         * @return 当前对象
         */
        public AdMaterialBuilder setTitle(String title) {
            // The title is stored in the builder field named subtitle and read back by getTitle,
            // so it ends up in AdMaterial.title.
            this.subtitle = title;
            return this;
        }

        /**
         * 设置图片副标题
         *
         * @param subtitle 副标题
         * @return 当前对象
         */
        public AdMaterialBuilder setSubtitle(String subtitle) {
            // The subtitle is stored in subtitle2, not in the field named subtitle, and
            // getSubtitle reads it from there.
            this.subtitle2 = subtitle;
            return this;
        }

        /**
         * 设置图片时间戳
         *
         * @param timestamp 时间戳
         * @return 当前对象
         */
        public AdMaterialBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * 设置图片宽度
         *
         * @param width 宽度
         * @return 当前对象
         */
        public AdMaterialBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置物料类型
         *
         * @param type 物料类型
         * @return 当前对象
         */
        public AdMaterialBuilder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * 设置图片高度
         *
         * @param height 高度
         * @return 当前对象
         */
        public AdMaterialBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 设置图片布局
         *
         * @param extra 布局
         * @return 当前对象
         */
        public AdMaterialBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * 设置图片是否可点击
         *
         * @param clickable 可点击
         * @return 当前对象
         */
        public AdMaterialBuilder setClickable(boolean clickable) {
            // Defaults to false, so a material built without this call reports getClickable() as
            // false.
            this.clickable = clickable;
            return this;
        }

        /**
         * 构建AdMaterial对象
         *
         * @return AdMaterial对象
         */
        public AdMaterial build() {
            // Each call creates a new AdMaterial from the builder's current values. Calling build,
            // changing one setter and calling build again gives two objects that differ only in
            // that value, and string references are shared between them.
            return new AdMaterial(this);
        }

    }

}
