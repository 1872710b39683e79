package com.miui.zeus.mimo.sdk.utils.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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
        intent.setDataAndType(Uri.fromFile(new File(filePath)), StringUtils2.getMimeType(filePath));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
