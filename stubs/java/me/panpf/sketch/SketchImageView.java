// Stand-in for Sketch (me.panpf.sketch), not served: called members only. Loads through Glide (served).
package me.panpf.sketch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.zoom.ImageZoomer;

public class SketchImageView extends ImageView {
    private final DisplayOptions options = new DisplayOptions();
    private DisplayListener displayListener;
    private ImageZoomer zoomer;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the picture at {@code uri} (http(s), file path, content: ...) with this view's options. */
    public void displayImage(String uri) {
        Sketch.with(getContext()).display(uri, this).commit();
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void setDisplayListener(DisplayListener listener) {
        this.displayListener = listener;
    }

    public DisplayListener getDisplayListener() {
        return displayListener;
    }

    public void setZoomEnabled(boolean enabled) {
        if (enabled && zoomer == null) {
            zoomer = new ImageZoomer(this);
            zoomer.reset();
        } else if (!enabled && zoomer != null) {
            zoomer = null;
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    /** The zoomer, or null while zooming is off. */
    public ImageZoomer getZoomer() {
        return zoomer;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomer != null) zoomer.reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoomer != null) zoomer.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return zoomer != null ? zoomer.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
