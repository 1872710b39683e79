package com.pritelor.hexun.utils.DrawLongPicUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.pritelor.hexun.bean.Info;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 把文字内容和二维码画成一张分享长图，保存成文件
 */
public class DrawLongPictureUtil {
    private final Context mContext;
    private final Bitmap mQrBitmap;
    private Info mInfo;
    private Listener mListener;

    public DrawLongPictureUtil(Context context, Bitmap qrBitmap) {
        this.mContext = context;
        this.mQrBitmap = qrBitmap;
    }

    public void setData(Info info) {
        this.mInfo = info;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void startDraw() {
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (24 * density);
        String content = mInfo == null || mInfo.getContent() == null ? "" : mInfo.getContent();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(16 * density);
        int textHeight = content.equals("") ? 0 : (int) (textPaint.getFontSpacing() + padding);
        int width = mQrBitmap.getWidth() + padding * 2;
        int height = mQrBitmap.getHeight() + padding * 2 + textHeight;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        if (!content.equals("")) {
            canvas.drawText(content, padding, padding - textPaint.ascent(), textPaint);
        }
        canvas.drawBitmap(mQrBitmap, padding, padding + textHeight, null);

        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        File file = new File(dir, "longpic_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onFail();
            }
            return;
        }
        if (mListener != null) {
            mListener.onSuccess(file.getAbsolutePath());
        }
    }

    public interface Listener {
        void onSuccess(String filePath);

        void onFail();
    }
}
