// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper), not served: called members only.
// Hands on to pinyin4j (served).
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private Pinyin() {
    }

    /** True for a Chinese character that has a reading. */
    public static boolean isChinese(char c) {
        return readings(c) != null;
    }

    /** Upper-case pinyin without tone of a Chinese character (its first reading); any other char as is. */
    public static String toPinyin(char c) {
        String[] r = readings(c);
        return r != null ? r[0] : String.valueOf(c);
    }

    private static String[] readings(char c) {
        try {
            String[] r = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return r != null && r.length > 0 ? r : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }
}
