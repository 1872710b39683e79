package com.pritelor.hexun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.InputFilter;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.hexun.BuildConfig;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.ext.StringKtKt;
import com.pritelor.hexun.utils.encype.RSA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class CommonUtils {

    public static void showToast(String msg) {
        if (msg == null || msg.equals("")) {
            return;
        }
        Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 不区分大小写的包含
     */
    public static boolean containNoStict(String source, String key) {
        if (source == null || key == null) {
            return false;
        }
        return source.toLowerCase().contains(key.toLowerCase());
    }

    public static boolean isNumeric(String str) {
        if (str == null || str.equals("")) {
            return false;
        }
        return Pattern.compile("^[0-9]+$").matcher(str).matches();
    }

    public static boolean isDoubleOrFloat(String str) {
        if (str == null || str.equals("")) {
            return false;
        }
        return Pattern.compile("^[-+]?[0-9]*\\.?[0-9]+$").matcher(str).matches();
    }

    /**
     * 页面还在（未结束）
     */
    public static boolean isFragmentExist(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * 首字母（汉字取拼音首字母），非字母为#
     */
    public static String getLetter(String name) {
        if (name == null) {
            return "#";
        }
        return StringKtKt.firstUpper(name);
    }

    public static boolean isNetworkAvailableAdd(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 保存图片到本地，返回文件路径，失败返回""
     */
    public static String saveImage(Bitmap bitmap) {
        File dir = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = AppContext.getInstance().getFilesDir();
        }
        File file = new File(dir, "hexun_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 把输入流保存到下载目录下的fileName
     */
    public static void saveImage(Context context, InputStream inputStream, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        readAsFile(inputStream, new File(dir, fileName));
    }

    public static void readAsFile(InputStream inputStream, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            MyLog.print("readAsFile error:" + e);
        } finally {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void copyFile(String oldPath, String newPath) {
        try {
            readAsFile(new FileInputStream(oldPath), new File(newPath));
        } catch (Exception e) {
            MyLog.print("copyFile error:" + e);
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception ignored) {
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 输入长度限制
     */
    public static InputFilter lengthResult(int maxLength) {
        return new InputFilter.LengthFilter(maxLength);
    }

    public static void installApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, "com.pritelor.huxun.FileProvider", file) : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 圆形占位图
     */
    public static RequestBuilder<Drawable> loadCircleTransform(Context context, int resId) {
        return Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform());
    }

    /**
     * 请求头的签名段：,"sign":"<RSA加密的时间戳>"
     */
    public static String getEncyperSign() {
        return ",\"sign\":\"" + RSA.base64EncryptedAdd(String.valueOf(System.currentTimeMillis())) + "\"";
    }
}
