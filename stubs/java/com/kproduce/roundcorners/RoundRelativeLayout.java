// Stand-in for RoundCorners (com.kproduce.roundcorners), not served: called members only.
package com.kproduce.roundcorners;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/** A RelativeLayout view with rounded corners (layout attribute app:rRadius). */
public class RoundRelativeLayout extends android.widget.RelativeLayout {
    private final RoundHelper round;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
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
