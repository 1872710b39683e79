// Stand-in for Captcha (com.luozm.captcha), not served: called members only.
// A slider puzzle: a gap is cut at a random place in the picture, the slider moves a piece along it;
// letting go close enough to the gap passes, otherwise it counts a failure (three make the maximum).
package com.luozm.captcha;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Random;

public class Captcha extends LinearLayout {

    public interface CaptchaListener {
        /** Passed after {@code time} ms; returns the text to show. */
        String onAccess(long time);

        /** Missed the gap; returns the text to show. */
        String onFailed(int failCount);

        /** Missed too often; returns the text to show. */
        String onMaxFailed();
    }

    private static final int MAX_FAIL = 3;
    private static final int PIECE_DP = 44;
    /** How far from the gap (in slider steps of 100) a drop still passes. */
    private static final int TOLERANCE = 3;

    private final FrameLayout picture;
    private final ImageView image;
    private final View gap;
    private final ImageView piece;
    private final SeekBar slider;
    private final TextView message;
    private final Random random = new Random();

    private Bitmap bitmap;
    private CaptchaListener listener;
    private int target;          // gap position, 0..100 of the slider
    private int failCount;
    private long startTime;

    public Captcha(Context context) {
        this(context, null);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        picture = new FrameLayout(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(160)));
        gap = new View(context);
        gap.setBackgroundColor(0x99000000);
        picture.addView(gap, new FrameLayout.LayoutParams(dp(PIECE_DP), dp(PIECE_DP), Gravity.CENTER_VERTICAL));
        piece = new ImageView(context);
        piece.setScaleType(ImageView.ScaleType.FIT_XY);
        piece.setBackgroundColor(Color.WHITE);
        piece.setPadding(2, 2, 2, 2);
        picture.addView(piece, new FrameLayout.LayoutParams(dp(PIECE_DP), dp(PIECE_DP), Gravity.CENTER_VERTICAL));
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        slider = new SeekBar(context);
        slider.setMax(100);
        addView(slider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                placeAt(piece, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTime = System.currentTimeMillis();
                message.setText("");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                check(seekBar.getProgress());
            }
        });
        picture.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            placeAt(gap, target);
            placeAt(piece, slider.getProgress());
            cutPiece();
        });
        newGap();
    }

    public void setBitmap(int resId) {
        // a picture resource may also be a drawable xml: draw it into a bitmap
        Drawable d = getContext().getDrawable(resId);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 320;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 160;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bitmap));
        image.setImageBitmap(bitmap);
        newGap();
    }

    /** This captcha has no cancel button of its own. */
    public View getCancelView() {
        return null;
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** Puts the piece back at the start, with a new gap. */
    public void movePictureStart() {
        slider.setProgress(0);
        slider.setEnabled(true);
        newGap();
    }

    private void check(int progress) {
        if (listener == null) return;
        if (Math.abs(progress - target) <= TOLERANCE) {
            slider.setEnabled(false);
            message.setText(listener.onAccess(System.currentTimeMillis() - startTime));
        } else if (++failCount >= MAX_FAIL) {
            slider.setEnabled(false);
            message.setText(listener.onMaxFailed());
        } else {
            message.setText(listener.onFailed(failCount));
        }
    }

    private void newGap() {
        target = 30 + random.nextInt(61);   // keep the gap off the piece's start
        placeAt(gap, target);
        cutPiece();
    }

    /** Moves a square to the place of slider value {@code value}. */
    private void placeAt(View v, int value) {
        int room = picture.getWidth() - dp(PIECE_DP);
        v.setTranslationX(room > 0 ? room * value / 100f : 0);
    }

    /** The piece shows the part of the picture under the gap. */
    private void cutPiece() {
        int w = picture.getWidth(), h = image.getHeight();
        if (bitmap == null || w == 0 || h == 0) return;
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float offX = (bitmap.getWidth() * scale - w) / 2, offY = (bitmap.getHeight() * scale - h) / 2;
        int size = (int) (dp(PIECE_DP) / scale);
        int x = (int) ((gap.getTranslationX() + offX) / scale);
        int y = (int) (((h - dp(PIECE_DP)) / 2f + offY) / scale);
        x = Math.max(0, Math.min(x, bitmap.getWidth() - size));
        y = Math.max(0, Math.min(y, bitmap.getHeight() - size));
        if (size > 0 && size <= bitmap.getWidth() && size <= bitmap.getHeight()) {
            piece.setImageBitmap(Bitmap.createBitmap(bitmap, x, y, size, size));
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
