// Stand-in for YImagePicker (com.ypx.imagepicker), not served: called members only.
// The work behind ImagePicker and MultiPickerBuilder: a headless fragment that receives the picker's
// or the camera's answer, and the copying and cropping of the chosen files (off the main thread).
package com.ypx.imagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.bean.selectconfig.CropConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PickResults {

    public interface Callback {
        void onResult(int resultCode, Intent data);
    }

    private static final String TAG = "YImagePicker";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PickResults() {
    }

    /** Starts {@code intent} for a result that goes to {@code callback}. */
    public static void start(Activity activity, IPickerPresenter presenter, Intent intent, Callback callback) {
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment f = (ResultFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new ResultFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        try {
            f.launch(intent, callback);
        } catch (ActivityNotFoundException e) {
            presenter.tip(activity, "没有可以选择图片的应用");
        }
    }

    /** Copies the picked files (of the asked types) to the cache, crops them if asked, and hands them on. */
    public static void fromUris(Activity activity, IPickerPresenter presenter, BaseSelectConfig config,
                                List<Uri> uris, CropConfig crop, OnImagePickCompleteListener listener) {
        List<Uri> todo = new ArrayList<>(uris);
        work(activity, presenter, config, crop != null, listener, () -> {
            ArrayList<ImageItem> items = new ArrayList<>();
            for (Uri uri : todo) {
                String mime = mimeOf(activity, uri);
                if (!accepted(config, mime)) continue;
                ImageItem item = copy(activity, uri, mime);
                if (crop != null && !"image/gif".equals(mime)) item.setCropUrl(crop(activity, item.path, crop));
                items.add(item);
            }
            return items;
        });
    }

    /** Saves a camera photo to the cache and crops it. */
    public static void fromPhoto(Activity activity, IPickerPresenter presenter, Bitmap photo, CropConfig crop,
                                 BaseSelectConfig config, OnImagePickCompleteListener listener) {
        work(activity, presenter, config != null ? config : new BaseSelectConfig(), true, listener, () -> {
            File file = newFile(activity, "photo", "jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.mimeType = MimeType.JPEG.toString();
            item.width = photo.getWidth();
            item.height = photo.getHeight();
            item.setUri(Uri.fromFile(file));
            item.setCropUrl(crop(activity, item.path, crop));
            ArrayList<ImageItem> items = new ArrayList<>();
            items.add(item);
            return items;
        });
    }

    private interface Job {
        ArrayList<ImageItem> run() throws IOException;
    }

    private static void work(Activity activity, IPickerPresenter presenter, BaseSelectConfig config, boolean cropping,
                             OnImagePickCompleteListener listener, Job job) {
        DialogInterface progress = presenter.showProgressDialog(activity,
                cropping ? ProgressSceneEnum.crop : ProgressSceneEnum.loadMediaItem);
        new Thread(() -> {
            ArrayList<ImageItem> items = null;
            String error = null;
            try {
                items = job.run();
            } catch (IOException | RuntimeException e) {
                error = String.valueOf(e.getMessage());
            }
            ArrayList<ImageItem> done = items;
            String failure = error;
            MAIN.post(() -> {
                if (progress != null) progress.dismiss();
                if (failure != null) {
                    presenter.tip(activity, "读取文件失败: " + failure);
                } else if (done.isEmpty()) {
                    presenter.interceptPickerCancel(activity, done);
                } else if (!presenter.interceptPickerCompleteClick(activity, done, config)) {
                    listener.onImagePickComplete(done);
                }
            });
        }, TAG).start();
    }

    private static boolean accepted(BaseSelectConfig config, String mime) {
        if (mime == null) return false;
        String kind = mime.substring(0, mime.indexOf('/') + 1);
        for (MimeType t : config.mimeTypes) {
            if (t.toString().startsWith(kind)) return true;
        }
        return false;
    }

    private static String mimeOf(Activity activity, Uri uri) {
        String mime = activity.getContentResolver().getType(uri);
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return mime;
    }

    private static ImageItem copy(Activity activity, Uri uri, String mime) throws IOException {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        File file = newFile(activity, "pick", ext != null ? ext : "bin");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        item.mimeType = mime;
        item.setUri(uri);
        if (item.isVideo()) {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(item.path);
                item.duration = parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                item.width = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                item.height = (int) parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                // not a video the platform can read: its size stays unknown
            } finally {
                try { r.release(); } catch (IOException | RuntimeException ignored) { }
            }
        } else {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.path, o);
            item.width = o.outWidth;
            item.height = o.outHeight;
        }
        return item;
    }

    /** A centred cut of the config's ratio (or a circle), saved as png; returns its path. */
    private static String crop(Activity activity, String path, CropConfig config) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 2048) o.inSampleSize *= 2;
        Bitmap src = BitmapFactory.decodeFile(path, o);
        if (src == null) throw new IOException("not a picture: " + path);
        int rx = config.isCircle() ? 1 : Math.max(config.getCropRatioX(), 1);
        int ry = config.isCircle() ? 1 : Math.max(config.getCropRatioY(), 1);
        int w = src.getWidth(), h = w * ry / rx;
        if (h > src.getHeight()) {
            h = src.getHeight();
            w = h * rx / ry;
        }
        Bitmap cut = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        if (config.isCircle()) {
            Bitmap round = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(round);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawCircle(w / 2f, h / 2f, w / 2f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cut, 0, 0, paint);
            cut = round;
        }
        File file = newFile(activity, "crop", "png");
        try (OutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static File newFile(Activity activity, String prefix, String ext) {
        File dir = new File(activity.getCacheDir(), "imagepicker");
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.nanoTime() + "." + ext);
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Headless fragment: starts the picker or camera and hands the answer to the waiting callback. */
    public static class ResultFragment extends Fragment {
        private final Map<Integer, Callback> pending = new HashMap<>();
        private int nextCode = 1;

        void launch(Intent intent, Callback callback) {
            int code = nextCode++ & 0xffff;
            pending.put(code, callback);
            try {
                startActivityForResult(intent, code);
            } catch (ActivityNotFoundException e) {
                pending.remove(code);
                throw e;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = pending.remove(requestCode);
            if (callback != null) callback.onResult(resultCode, data);
        }
    }
}
