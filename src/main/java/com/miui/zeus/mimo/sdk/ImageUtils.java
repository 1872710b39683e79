/*
 * Static helpers for images: one converts dp to pixels with the display density, and one builds
 * BitmapFactory options that trade image quality for lower memory use.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * Image processing utilities.
 */
public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(Context context, int dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(dp)}, null, changeQuickRedirect, true, 2798, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Rounds rather than truncates: 10 dp at density 2.75 is 27.5, which becomes 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static BitmapFactory.Options getDecodeOptions() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2797, new Class[0], BitmapFactory.Options.class);
        if (proxy.isSupported) {
            return (BitmapFactory.Options) proxy.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha, half the size of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (Build.VERSION.SDK_INT <= 19) {
            // On API 19 and below, a sample size of 2 halves each dimension, so a 1000x800 image
            // decodes at 500x400, a quarter of the pixels.
            options.inSampleSize = 2;
        }
        return options;
    }
}
