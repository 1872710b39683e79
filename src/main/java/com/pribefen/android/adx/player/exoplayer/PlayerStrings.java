package com.pribefen.android.adx.player.exoplayer;

public final class PlayerStrings {
    /**
     * 连接int给String
     *
     * @param prefix 前缀
     * @param value  int
     * @return 拼接后的字符串
     */
    public static String concatInt(String prefix, int value) {
        // For example, concatInt("Unsupported type: ", 4) gives "Unsupported type: 4".
        return new StringBuilder(prefix).append(value).toString();
    }
}
