// Stand-in for Diooto (net.moyokoo.diooto), not served: called members only.
// start() opens a full-screen pager of zoomable pictures over the current screen; a tap closes it.
package net.moyokoo.diooto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import me.panpf.sketch.SketchImageView;

public class Diooto {

    public interface OnLoadPhotoBeforeShowBigImageListener {
        void loadView(SketchImageView sketchImageView, int position);
    }

    private final Context context;
    private String[] urls = new String[0];
    private int type;
    private boolean immersive;
    private int position;
    /** The thumbnails the viewer opens from; this viewer opens without the zoom-out animation from them. */
    private View[] views;
    private OnLoadPhotoBeforeShowBigImageListener loadListener;

    public Diooto(Context context) {
        this.context = context;
    }

    public Diooto urls(String[] urls) {
        this.urls = urls;
        return this;
    }

    public Diooto type(int type) {
        this.type = type;
        return this;
    }

    public Diooto immersive(boolean immersive) {
        this.immersive = immersive;
        return this;
    }

    /** position: the picture shown first; headerSize: header rows before the thumbnails. */
    public Diooto position(int position, int headerSize) {
        this.position = position;
        return this;
    }

    public Diooto views(View[] views) {
        this.views = views;
        return this;
    }

    public Diooto loadPhotoBeforeShowBigImage(OnLoadPhotoBeforeShowBigImageListener listener) {
        this.loadListener = listener;
        return this;
    }

    public void start() {
        final Dialog dialog = new Dialog(context, immersive
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        final TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                SketchImageView image = new SketchImageView(context);
                image.setZoomEnabled(true);
                image.setOnClickListener(v -> dialog.dismiss());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (loadListener != null) loadListener.loadView(image, index);
                else image.displayImage(urls[index]);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                counter.setText((index + 1) + "/" + urls.length);
            }
        });
        int first = Math.max(0, Math.min(position, urls.length - 1));
        pager.setCurrentItem(first, false);
        counter.setText(urls.length == 0 ? "" : (first + 1) + "/" + urls.length);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.addView(counter, lp);
        dialog.setContentView(root);
        dialog.show();
    }
}
