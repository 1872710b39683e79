/*
 * A ReplacementSpan that measures and draws its text range at a size given in dp, or at the
 * surrounding paint's size when no size was set (-1). getSize and draw apply the same size to a
 * copy of the paint, so the measured width matches the drawn text.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 改变 TextView 中指定文字的大小
 *
 */
public class TextSizeSpan extends ReplacementSpan {
    private int textSize = -1;

    public TextSizeSpan() {
        super();
    }

    public TextSizeSpan(int textSize) {
        super();
        this.textSize = textSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint textPaint = new TextPaint(paint);
        if (textSize != -1) {
            //字号大小单位是 px 需要讲 dp 转换成 px 否则在不同手机上字号大小不统一
            textPaint.setTextSize(textSize * textPaint.density);
        }
        //返回文字的长度
        return (int) (textPaint.measureText(text, start, end));
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //字体画笔
        TextPaint textPaint = new TextPaint(paint);
        if (textSize != -1) {
            //字号大小单位是 px 需要讲 dp 转换成 px 否则在不同手机上字号大小不统一
            textPaint.setTextSize(textSize * textPaint.density);
        }
        // offy is the distance from the text's centre (baseline y plus half of ascent plus
        // descent) to the centre of top to bottom. Example: ascent -30, descent 8, y 40, top 0,
        // bottom 60 gives (-30+80+8)/2 - 30 = -1, so the text is drawn at baseline 41.
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        //offy 为文字中心与绘制区域中心的偏移
        int offy = (fmi.ascent + y + y + fmi.descent) / 2 - (top + bottom) / 2;
        //利用系统的绘制，并稍稍调节y
        canvas.drawText(text, start, end, x, y - offy, textPaint);
    }
}
