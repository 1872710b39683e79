// Stand-in for Sketch (me.panpf.sketch), not served: called members only. Loads through Glide (served).
package me.panpf.sketch.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Pinch and double-tap zoom and dragging of an ImageView's picture. In read mode a long picture
 * starts filled to the width, from its top; otherwise the picture starts fitted in the view.
 */
public class ImageZoomer {
    private static final float MAX_ZOOM = 4f;

    private final ImageView view;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private boolean readMode;
    private float baseScale = 1f;

    public ImageZoomer(ImageView view) {
        this.view = view;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomBy(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentScale() > baseScale * 1.01f) reset();
                else zoomBy(2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return view.performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                view.performLongClick();
            }
        });
    }

    public void setReadMode(boolean readMode) {
        this.readMode = readMode;
        reset();
    }

    public boolean isReadMode() {
        return readMode;
    }

    /** Puts the picture at its starting size and place. */
    public void reset() {
        Drawable d = view.getDrawable();
        int vw = view.getWidth(), vh = view.getHeight();
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        boolean longPicture = readMode && dh / dw > (float) vh / vw;
        baseScale = longPicture ? vw / dw : Math.min(vw / dw, vh / dh);
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate((vw - dw * baseScale) / 2, longPicture ? 0 : (vh - dh * baseScale) / 2);
        apply();
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) gestureDetector.onTouchEvent(event);
        return true;
    }

    private void zoomBy(float factor, float x, float y) {
        float target = Math.max(baseScale, Math.min(currentScale() * factor, baseScale * MAX_ZOOM));
        float f = target / currentScale();
        matrix.postScale(f, f, x, y);
        apply();
    }

    private float currentScale() {
        float[] v = new float[9];
        matrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** Keeps the picture over the view (centred where it is smaller) and shows it. */
    private void apply() {
        Drawable d = view.getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            int vw = view.getWidth(), vh = view.getHeight();
            float dx = r.width() <= vw ? (vw - r.width()) / 2 - r.left : r.left > 0 ? -r.left : r.right < vw ? vw - r.right : 0;
            float dy = r.height() <= vh ? (readMode && r.top <= 0 ? 0 : (vh - r.height()) / 2 - r.top)
                    : r.top > 0 ? -r.top : r.bottom < vh ? vh - r.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        view.setImageMatrix(matrix);
    }
}
