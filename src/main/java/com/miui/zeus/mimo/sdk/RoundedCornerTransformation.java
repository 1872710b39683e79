/*
 * Glide bitmap transformation that clips an image to rounded corners and can stroke a coloured
 * border along its outline. Three settings make up its identity: radius, border width and border
 * colour. equals, hashCode and updateDiskCacheKey are all derived from these three, so Glide
 * reuses cached results only when the settings match.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import mimo_1011.strings.codec.StringDecoder;

public class RoundedCornerTransformation extends BitmapTransformation {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String cacheKeyPrefix = StringDecoder.decode(new byte[]{}, "");
    /**
     * Byte form of the cache-key string in Glide's key charset. It is written first into every
     * disk-cache digest.
     */
    private static final byte[] CACHE_KEY = StringDecoder.decode(new byte[]{}, "").getBytes(CHARSET);

    private int radius;
    private int borderWidth;
    private int borderColor;

    public RoundedCornerTransformation(int radius, int borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    public boolean equals(Object object) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 2465, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (this == object) {
            return true;
        } else {
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            RoundedCornerTransformation that = (RoundedCornerTransformation) object;
            // Two instances are equal only when all three settings match, which keeps equals
            // consistent with hashCode and the disk cache key.
            return radius == that.radius && borderWidth == that.borderWidth && borderColor == that.borderColor;
        }
    }

    @Override
    public int hashCode() {
        // Example: radius 8, border width 2 and colour 0 give (8 * 31 + 2) * 31 + 0 = 7750.
        int result = radius;
        result = 31 * result + borderWidth;
        result = 31 * result + borderColor;
        return result;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int width, int height) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{pool, bitmap, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2464, new Class[]{BitmapPool.class, Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // Rounds the source with the configured radius; the output bitmap may come from the pool.
        Bitmap transformed = TransformationUtils.roundedCorners(pool, bitmap, radius);
        if (null == transformed) {
            // If rounding gives nothing, a blank ARGB_8888 bitmap of the requested target size is
            // used instead, so the caller still gets a bitmap.
            transformed = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(transformed);
        // A zero or negative border width skips the border entirely.
        if (0 < borderWidth) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The border outline spans the requested width and height and uses the same corner
            // radius as the clip. The stroke is centred on that outline.
            RectF rectBorder = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rectBorder, radius, radius, borderPaint);
        }
        return transformed;
    }

    /**
     * Adds the cache key and the corner and border parameters to the digest.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageDigest}, this, changeQuickRedirect, false, 2466, new Class[]{MessageDigest.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }

        messageDigest.update(CACHE_KEY);
        // Three ints at four bytes each fill exactly 12 bytes, written big-endian, which is
        // ByteBuffer's default order.
        ByteBuffer buf = ByteBuffer.allocate(12);
        buf.putInt(radius).putInt(borderWidth).putInt(borderColor);
        messageDigest.update(buf.array());
    }

}
