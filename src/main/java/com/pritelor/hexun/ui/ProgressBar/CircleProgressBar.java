/*
 * Draws a round progress indicator: a stroked ring plus a filled pie slice whose angle is progress
 * divided by max, starting at twelve o'clock. The three-argument constructor builds both paints
 * first, then reads the XML attributes and pushes each one through its public setter, so attribute
 * values and later setter calls take the same path. onSizeChanged derives the radius that onDraw
 * uses for every coordinate, onMeasure supplies a 100dp fallback for wrap_content, and each setter
 * requests a redraw through postInvalidate.
 */
package com.pritelor.hexun.ui.ProgressBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.pritelor.hexun.R;

/**
 * 自定义圆形进度条
 */
public class CircleProgressBar extends View {
    private float mBorderWidth;
    private int mBorderColor;
    private int mProgressColor;
    private float mMargin;
    private int mMax;
    private int mProgress;

    /**
     * Half of the smaller content dimension, set in onSizeChanged; it stays 0 until the first size
     * change.
     */
    private float mRadius;
    private int mDefaultBorderWidth;
    private int mDefaultMargin;
    private Paint mProgressPaint;
    private Paint mStrokePaint;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paints must exist before initAttrs, because the setters it calls write straight into
        // them; until those setters run, the paints hold the field defaults (zero width, color 0).
        initPaint();
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by raw index: 0 border color, 1 border width, 2 margin, 3 max, 4
        // progress, 5 progress color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        //边框框颜色
        mBorderColor = typedArray.getColor(0, Color.WHITE);
        setBorderColor(mBorderColor);
        //边框宽度
        mDefaultBorderWidth = dp2px(context, 1f);
        // mDefaultBorderWidth is already set when setBorderWidth runs, so a negative XML width
        // falls back to 1dp rather than 0.
        mBorderWidth = typedArray.getDimension(1, mDefaultBorderWidth);
        setBorderWidth(mBorderWidth);
        //圈颜色
        mProgressColor = typedArray.getColor(5, Color.WHITE);
        setProgressColor(mProgressColor);
        //圈的margin
        mDefaultMargin = dp2px(context, 2f);
        mMargin = typedArray.getDimension(2, mDefaultMargin);
        setMargin(mMargin);
        //初始化
        mMax = typedArray.getInt(3, 100);
        // Max is applied before progress is read, so setProgress clamps against the loaded max;
        // the defaults are max 100 and progress 0.
        setMax(mMax);
        mProgress = typedArray.getInt(4, 0);
        setProgress(mProgress);
        typedArray.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(mBorderWidth);
        mStrokePaint.setColor(mBorderColor);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.FILL);
        mProgressPaint.setColor(mProgressColor);
    }

    /**
     * 获取半径
     *
     * @param w
     * @param h
     * @param oldw
     * @param oldh
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: w 200, h 300 and padding 10 on every side give min(180, 280) / 2 = 90.
        super.onSizeChanged(w, h, oldw, oldh);
        //padding of left and right
        int paddingLR = getPaddingLeft() + getPaddingRight();
        //padding of top and bottom
        int paddingTB = getPaddingTop() + getPaddingBottom();
        //获取半径
        mRadius = Math.min(w - paddingLR, h - paddingTB) * 1.0f / 2;
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super fills in the measured size first; the branches below replace it only when a
        // dimension is AT_MOST (wrap_content), so with two EXACTLY specs the super result stands.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        //默认宽高 100dp
        int defaultSize = dp2px(getContext(), 100f);

        // With wrap_content the 100dp default applies; at density 2.0 that is (int)(100 * 2 + 0.5)
        // = 200 px.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultSize, defaultSize);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultSize, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, defaultSize);
        }
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // The ring is centred at (mRadius, mRadius) from the view's top-left corner; subtracting
        // half the stroke width keeps the stroke inside the 2 * mRadius square.
        canvas.drawCircle(mRadius, mRadius, mRadius - mBorderWidth / 2, mStrokePaint);
        // Out-of-range progress or a non-positive max leaves only the ring; the max check also
        // keeps the division below from dividing by zero.
        if (mProgress < 0 || mMax <= 0 || mProgress > mMax) {
            return;
        }
        // This is a fraction from 0 to 1, turned into degrees below: progress 25 of max 100 gives
        // 0.25 * 360 = 90 degrees.
        float sweepAngle = mProgress * 1f / mMax;
        // The drawArc overload taking four floats exists from API 21, so older devices show only
        // the ring.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Starts at -90 degrees (twelve o'clock) and sweeps clockwise; useCenter true with the
            // FILL paint makes a pie slice inset by border width plus margin on every side.
            canvas.drawArc(mBorderWidth + mMargin, mBorderWidth + mMargin, mRadius * 2 - mBorderWidth - mMargin, mRadius * 2 - mBorderWidth - mMargin, -90, sweepAngle * 360, true, mProgressPaint);
        }

    }

    /**
     * 设置边框颜色
     *
     * @param borderColor
     */
    public void setBorderColor(@ColorInt int borderColor) {
        mStrokePaint.setColor(borderColor);
        postInvalidate();
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth
     */
    public void setBorderWidth(float borderWidth) {
        mBorderWidth = borderWidth;
        // Negative widths fall back to the 1dp default; zero is kept.
        if (borderWidth < 0) {
            mBorderWidth = mDefaultBorderWidth;
        }
        mStrokePaint.setStrokeWidth(mBorderWidth);
        postInvalidate();
    }

    /**
     * 设置进度条颜色
     *
     * @param progressColor
     */
    public void setProgressColor(@ColorInt int progressColor) {
        mProgressPaint.setColor(progressColor);
        postInvalidate();
    }

    /**
     * 设置进度条margin
     *
     * @param margin
     */
    public void setMargin(float margin) {
        // The margin is held by no paint; onDraw reads it on the next draw.
        mMargin = margin;
        if (margin < 0) {
            mMargin = mDefaultMargin;
        }
        postInvalidate();
    }

    /**
     * 设置最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Any value is stored, but only a positive max triggers a redraw; onDraw skips the slice
        // while max is zero or negative.
        mMax = max;
        if (max > 0) {
            postInvalidate();
        }
    }

    /**
     * 获取最大值
     *
     * @return
     */
    public synchronized int getMax() {
        return mMax;
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Synchronized on the view like the other max and progress accessors. A negative value is
        // stored without a redraw and onDraw then skips the slice; a value above mMax is clamped
        // to mMax and returns before postInvalidate, so it appears on the next redraw from another
        // cause.
        mProgress = progress;
        if (progress < 0) {
            return;
        }
        if (progress > mMax) {
            mProgress = mMax;
            return;
        }
        postInvalidate();
    }

    /**
     * 获取进度
     *
     * @return
     */
    public synchronized int getProgress() {
        return mProgress;
    }

    /**
     * dip转pix
     *
     * @param context
     * @param dpValue
     * @return
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1dp at density 2.75 gives
        // (int)3.25 = 3.
        return (int) (dpValue * scale + 0.5f);
    }
}
