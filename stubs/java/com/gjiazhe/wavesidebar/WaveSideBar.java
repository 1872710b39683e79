// Stand-in for WaveSideBar (com.gjiazhe.wavesidebar), not served: called members only.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A vertical A-Z# index bar: touching or sliding over a letter reports it to the listener. */
public class WaveSideBar extends View {
    private static final String[] INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentIndex = -1;
    private OnSelectIndexItemListener onSelectIndexItemListener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        onSelectIndexItemListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX_ITEMS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            paint.setColor(i == currentIndex ? 0xFF4A51F0 : 0xFF969696);
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(INDEX_ITEMS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) INDEX_ITEMS.length;
        int index = itemHeight <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != currentIndex) {
                    currentIndex = index;
                    if (onSelectIndexItemListener != null) onSelectIndexItemListener.onSelectIndexItem(INDEX_ITEMS[index]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
