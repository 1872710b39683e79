package com.pritelor.hexun.utils.WordsTransUtils;

import com.pritelor.hexun.bean.SelTagUser;

import java.util.Comparator;

/**
 * 按首字母索引排序，#排在最后
 */
public class PinyinComparatorWithSel implements Comparator<SelTagUser> {
    private static final PinyinComparatorWithSel instance = new PinyinComparatorWithSel();

    public static PinyinComparatorWithSel getInstance() {
        return instance;
    }

    @Override
    public int compare(SelTagUser o1, SelTagUser o2) {
        String a = o1.getIndex() == null ? "#" : o1.getIndex();
        String b = o2.getIndex() == null ? "#" : o2.getIndex();
        if (a.equals(b)) {
            return 0;
        }
        if (a.equals("#")) {
            return 1;
        }
        if (b.equals("#")) {
            return -1;
        }
        return a.compareTo(b);
    }
}
