// Stand-in for RoundCorners (com.kproduce.roundcorners), not served: called members only.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** A LinearLayout view with rounded corners (layout attribute app:rRadius). */
public class RoundLinearLayout extends android.widget.LinearLayout {
    private final RoundHelper round;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        round = new RoundHelper(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = round.clip(canvas, getWidth(), getHeight());
        super.draw(canvas);
        if (save >= 0) canvas.restoreToCount(save);
    }
}
