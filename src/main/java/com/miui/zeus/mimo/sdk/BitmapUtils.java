/*
 * Inspects image files by decoding only their headers, and rescales bitmaps. Both type checks set
 * inJustDecodeBounds so BitmapFactory fills outMimeType without allocating pixels. They then
 * compare that type with the MIME_TYPES table. isFirstImageType accepts only entry 0, while
 * isImageFile accepts any of the seven entries. scaleBitmap stretches a bitmap to exact target
 * dimensions through a scaling Matrix.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 图片辅助工具
 */
public class BitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Order matters here: index 0 is the only type isFirstImageType accepts, while isImageFile
     * scans every entry.
     */
    private static final String[] MIME_TYPES = new String[]{mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""),
            mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""),
            mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""),
            mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, ""), mimo_1011.strings.codec.StringDecoder.decode(new byte[]{}, "")};

    public static boolean isFirstImageType(String bitmapPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmapPath}, null, changeQuickRedirect, true, 2510,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null or empty paths are rejected before any file access.
        if (TextUtils.isEmpty(bitmapPath)) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The decoded bitmap, null in bounds-only mode, is ignored. The answer comes solely from
        // outMimeType, which stays null for a missing or undecodable file and then matches no
        // non-null table entry.
        BitmapFactory.decodeFile(bitmapPath, options);
        if (!TextUtils.equals(options.outMimeType, MIME_TYPES[0])) {
            return false;
        }
        return true;
    }

    public static boolean isImageFile(String bitmapPath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmapPath}, null, changeQuickRedirect, true, 2511,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (TextUtils.isEmpty(bitmapPath)) {
            return false;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapPath, options);
        // Returns on the first match. A file whose type is absent from the table yields false.
        for (String mimeType : MIME_TYPES) {
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 缩放图片
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, new Integer(width), new Integer(height)},
                null, changeQuickRedirect, true, 2512, new Class[]{Bitmap.class, int.class, int.class},
                Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // The bitmap must be non-null. The width and height are read from it so that separate x
        // and y factors can be derived.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The float casts avoid integer division. For example, a 200x100 source scaled to 100x80
        // gives factors 0.5 and 0.8, so the aspect ratio is not preserved.
        float scaleWidth = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidth, scaleHeight);
        // Passing the full source rectangle with filter=true applies the matrix with bilinear
        // filtering. The output size is the source size times the factors, so it is subject to
        // float rounding.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }
}
