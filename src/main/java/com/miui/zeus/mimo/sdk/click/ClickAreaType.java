package com.miui.zeus.mimo.sdk.click;

/**
 * 点击区域的类型，以标签的形式记在视图上
 */
public enum ClickAreaType {
    TYPE_PICTURE,
    TYPE_VIDEO,
    TYPE_FULL_VIDEO;

    public String getTag() {
        return name();
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return null;
    }
}
