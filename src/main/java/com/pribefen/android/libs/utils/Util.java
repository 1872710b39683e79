package com.pribefen.android.libs.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Util {

    public static String getRandomUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static void closeIO(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getFileNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 把文件（或文件夹下的文件）打包为 zip
     */
    public static void zipFolder(String srcPath, String zipPath) throws Exception {
        File src = new File(srcPath);
        File[] files = src.isDirectory() ? src.listFiles() : new File[]{src};
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
        try {
            byte[] buf = new byte[8192];
            for (File f : files == null ? new File[0] : files) {
                if (!f.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(f.getName()));
                FileInputStream in = new FileInputStream(f);
                try {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    closeIO(in);
                }
                out.closeEntry();
            }
        } finally {
            closeIO(out);
        }
    }
}
