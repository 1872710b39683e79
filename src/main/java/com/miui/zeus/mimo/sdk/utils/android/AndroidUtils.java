package com.miui.zeus.mimo.sdk.utils.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.miui.zeus.mimo.sdk.StringUtils2;

import java.io.File;

/**
 * Android 相关的工具方法
 */
public final class AndroidUtils {
    private AndroidUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 用系统中能打开该文件的应用打开它
     */
    public static void openFile(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.pritelor.huxun.FileProvider", new File(filePath)) : Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, StringUtils2.getMimeType(filePath));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
