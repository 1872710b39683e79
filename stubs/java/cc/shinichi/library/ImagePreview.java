// Stand-in for BigImageViewPager (cc.shinichi.library), not served: called members only. Loads through Glide (served).
// start() opens a full-screen pager over the given activity: a tap closes it, a double tap steps through
// the scale levels, a downward fling closes it (if drag-close is on), and the download button saves the
// shown picture under Pictures/<folder name>.
package cc.shinichi.library;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

public class ImagePreview {

    public enum LoadStrategy {
        /** Always the thumbnail. */
        AlwaysThumb,
        /** Always the original. */
        AlwaysOrigin
    }

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Activity context;
    private int index;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private boolean showDownButton;
    private LoadStrategy loadStrategy = LoadStrategy.AlwaysThumb;
    private String folderName = "Download";
    private float[] scaleLevels = {1, 3, 5};
    private int zoomTransitionDuration = 200;
    private boolean enableDragClose;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Activity context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> list) {
        this.imageInfoList = list;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        this.showDownButton = show;
        return this;
    }

    public ImagePreview setLoadStrategy(LoadStrategy strategy) {
        this.loadStrategy = strategy;
        return this;
    }

    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName;
        return this;
    }

    public ImagePreview setScaleLevel(int min, int medium, int max) {
        this.scaleLevels = new float[]{min, medium, max};
        return this;
    }

    public ImagePreview setZoomTransitionDuration(int ms) {
        this.zoomTransitionDuration = ms;
        return this;
    }

    public ImagePreview setEnableDragClose(boolean enable) {
        this.enableDragClose = enable;
        return this;
    }

    public void start() {
        if (context == null) throw new IllegalStateException("ImagePreview: setContext(activity) first");
        final Activity activity = context;
        final List<ImageInfo> infos = new ArrayList<>(imageInfoList);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                new Zoom(image, dialog);
                Glide.with(activity).load(urlOf(infos.get(position))).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(index, infos.size() - 1)), false);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (showDownButton) {
            TextView down = new TextView(activity);
            down.setText("保存");
            down.setTextColor(Color.WHITE);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            down.setPadding(pad, pad, pad, pad);
            down.setOnClickListener(v -> {
                if (!infos.isEmpty()) download(activity, urlOf(infos.get(pager.getCurrentItem())), folderName);
            });
            root.addView(down, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
        dialog.setContentView(root);
        dialog.show();
    }

    private String urlOf(ImageInfo info) {
        String origin = info.getOriginUrl(), thumb = info.getThumbnailUrl();
        if (loadStrategy == LoadStrategy.AlwaysOrigin) return origin != null ? origin : thumb;
        return thumb != null ? thumb : origin;
    }

    /** Fetches the picture through Glide's cache and copies it under Pictures/folder. */
    private static void download(Activity activity, String url, String folder) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String message;
            try {
                File cached = Glide.with(activity).asFile().load(url).submit().get();
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
                dir.mkdirs();
                String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
                File target = new File(dir, name.isEmpty() ? System.currentTimeMillis() + ".jpg" : name);
                try (InputStream in = new FileInputStream(cached); OutputStream out = new FileOutputStream(target)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                message = "已保存到 " + target.getAbsolutePath();
            } catch (Exception e) {
                message = "保存失败: " + e.getMessage();
            }
            String text = message;
            main.post(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
        }, "ImagePreview-download").start();
    }

    /** Scale-level zoom, dragging and closing gestures of one page. */
    private class Zoom extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private final ImageView image;
        private final Dialog dialog;
        private final GestureDetector detector;
        private final Matrix matrix = new Matrix();
        private int level;

        Zoom(ImageView image, Dialog dialog) {
            this.image = image;
            this.dialog = dialog;
            this.detector = new GestureDetector(image.getContext(), this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            dialog.dismiss();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Drawable d = image.getDrawable();
            if (d == null || d.getIntrinsicWidth() <= 0) return true;
            if (level == 0) {
                // start from the fitted picture, as FIT_CENTER showed it
                float fit = Math.min((float) image.getWidth() / d.getIntrinsicWidth(),
                        (float) image.getHeight() / d.getIntrinsicHeight());
                matrix.setScale(fit, fit);
                matrix.postTranslate((image.getWidth() - d.getIntrinsicWidth() * fit) / 2,
                        (image.getHeight() - d.getIntrinsicHeight() * fit) / 2);
                image.setScaleType(ImageView.ScaleType.MATRIX);
                image.setImageMatrix(matrix);
            }
            float from = scaleLevels[level];
            level = (level + 1) % scaleLevels.length;
            float to = scaleLevels[level];
            final float x = e.getX(), y = e.getY();
            ValueAnimator anim = ValueAnimator.ofFloat(from, to).setDuration(zoomTransitionDuration);
            final float[] last = {from};
            anim.addUpdateListener(a -> {
                float s = (float) a.getAnimatedValue();
                matrix.postScale(s / last[0], s / last[0], x, y);
                last[0] = s;
                image.setImageMatrix(matrix);
                // back at the first level: drop what dragging moved
                if (level == 0 && a.getAnimatedFraction() >= 1f) image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            });
            anim.start();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            if (level == 0) {
                // not zoomed: let the pager turn pages
                image.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            image.getParent().requestDisallowInterceptTouchEvent(true);
            matrix.postTranslate(-dx, -dy);
            image.setImageMatrix(matrix);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            if (enableDragClose && level == 0 && vy > 2 * Math.abs(vx) && vy > 1000) {
                dialog.dismiss();
                return true;
            }
            return false;
        }
    }
}
