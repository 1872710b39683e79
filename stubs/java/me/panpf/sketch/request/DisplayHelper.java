// Stand-in for Sketch (me.panpf.sketch), not served: called members only. Loads through Glide (served).
package me.panpf.sketch.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.decode.ImageAttrs;

/** One display request: the view's options, changed here, then commit() loads. */
public class DisplayHelper {
    private final Context context;
    private final String uri;
    private final SketchImageView view;
    private boolean decodeGifImage;

    public DisplayHelper(Context context, String uri, SketchImageView view) {
        this.context = context;
        this.uri = uri;
        this.view = view;
        this.decodeGifImage = view.getOptions().isDecodeGifImage();
    }

    public DisplayHelper decodeGifImage() {
        decodeGifImage = true;
        return this;
    }

    public void commit() {
        DisplayListener listener = view.getDisplayListener();
        if (listener != null) listener.onStarted();
        if (TextUtils.isEmpty(uri)) {
            if (listener != null) listener.onError(ErrorCause.URI_INVALID);
            return;
        }
        if (decodeGifImage) {
            Glide.with(context).load(uri).listener(report(listener, d -> d)).into(view);
        } else {
            // without gif decoding an animated picture shows its first frame
            RequestBuilder<Bitmap> rb = Glide.with(context).asBitmap().load(uri);
            rb.listener(report(listener, b -> new BitmapDrawable(context.getResources(), b))).into(view);
        }
    }

    private interface ToDrawable<T> {
        Drawable of(T resource);
    }

    private static <T> RequestListener<T> report(DisplayListener listener, ToDrawable<T> toDrawable) {
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                if (listener != null) listener.onError(ErrorCause.DECODE_FAIL);
                return false;
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    Drawable d = toDrawable.of(resource);
                    listener.onCompleted(d, from(dataSource), new ImageAttrs(d.getIntrinsicWidth(), d.getIntrinsicHeight()));
                }
                return false;
            }
        };
    }

    private static ImageFrom from(DataSource source) {
        switch (source) {
            case REMOTE: return ImageFrom.NETWORK;
            case MEMORY_CACHE: return ImageFrom.MEMORY_CACHE;
            case LOCAL: return ImageFrom.LOCAL;
            default: return ImageFrom.DISK_CACHE;
        }
    }
}
