package com.pritelor.hexun.utils.WordsTransUtils;

import com.pritelor.hexun.bean.BlackList;

import java.util.Comparator;

/**
 * 按首字母索引排序，#排在最后
 */
public class PinyinComparatorWithBlack implements Comparator<BlackList.DataBean> {
    private static final PinyinComparatorWithBlack instance = new PinyinComparatorWithBlack();

    public static PinyinComparatorWithBlack getInstance() {
        return instance;
    }

    @Override
    public int compare(BlackList.DataBean o1, BlackList.DataBean o2) {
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
