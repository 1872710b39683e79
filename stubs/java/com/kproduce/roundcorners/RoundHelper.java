// Stand-in for RoundCorners (com.kproduce.roundcorners), not served: called members only.
package com.kproduce.roundcorners;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/** Clips a view's drawing (background, content, children) to a rounded rectangle of radius rRadius. */
final class RoundHelper {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    RoundHelper(Context context, AttributeSet attrs) {
        int attr = context.getResources().getIdentifier("rRadius", "attr", context.getPackageName());
        float r = 0;
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            r = a.getDimension(0, 0);
            a.recycle();
        }
        radius = r;
    }

    /** Call before drawing; returns the canvas save count to restore, or -1 when nothing is clipped. */
    int clip(Canvas canvas, int width, int height) {
        if (radius <= 0) return -1;
        int save = canvas.save();
        rect.set(0, 0, width, height);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        return save;
    }
}
