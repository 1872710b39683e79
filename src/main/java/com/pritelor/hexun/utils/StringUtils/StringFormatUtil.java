package com.pritelor.hexun.utils.StringUtils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/**
 * 搜索关键字高亮
 */
public class StringFormatUtil {
    private final Context context;
    private final String wholeStr;
    private final String highlightStr;
    private final int color;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, int colorRes) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.color = colorRes;
    }

    /**
     * 给关键字上色；找不到关键字时返回null
     */
    public StringFormatUtil fillColor() {
        if (wholeStr == null || highlightStr == null || highlightStr.equals("")) {
            return null;
        }
        int start = wholeStr.indexOf(highlightStr);
        if (start < 0) {
            return null;
        }
        result = new SpannableStringBuilder(wholeStr);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)),
                start, start + highlightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder getResult() {
        return result;
    }
}
