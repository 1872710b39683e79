// Stand-in for RoundCorners (com.kproduce.roundcorners), not served: called members only.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** An image view with rounded corners (layout attribute app:rRadius). */
public class RoundImageView extends androidx.appcompat.widget.AppCompatImageView {
    private final RoundHelper round;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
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
