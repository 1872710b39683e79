// Stand-in for RoundCorners (com.kproduce.roundcorners), not served: called members only.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** A text view with rounded corners (layout attribute app:rRadius). */
public class RoundTextView extends androidx.appcompat.widget.AppCompatTextView {
    private final RoundHelper round;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        round = new RoundHelper(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = round.clip(canvas, getWidth(), getHeight());
        super.draw(canvas);
        if (save >= 0) canvas.restoreToCount(save);
    }
}
