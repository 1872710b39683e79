// Stand-in for Sketch (me.panpf.sketch), not served: called members only. Loads through Glide (served).
package me.panpf.sketch;

import android.content.Context;

import me.panpf.sketch.request.DisplayHelper;

public class Sketch {
    private final Context context;

    private Sketch(Context context) {
        this.context = context;
    }

    public static Sketch with(Context context) {
        return new Sketch(context);
    }

    public DisplayHelper display(String uri, SketchImageView view) {
        return new DisplayHelper(context, uri, view);
    }
}
