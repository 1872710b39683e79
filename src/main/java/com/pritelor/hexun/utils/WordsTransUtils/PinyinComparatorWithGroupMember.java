package com.pritelor.hexun.utils.WordsTransUtils;

import com.pritelor.hexun.bean.GroupMember;

import java.util.Comparator;

/**
 * 按首字母索引排序，#排在最后
 */
public class PinyinComparatorWithGroupMember implements Comparator<GroupMember> {
    private static final PinyinComparatorWithGroupMember instance = new PinyinComparatorWithGroupMember();

    public static PinyinComparatorWithGroupMember getInstance() {
        return instance;
    }

    @Override
    public int compare(GroupMember o1, GroupMember o2) {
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
