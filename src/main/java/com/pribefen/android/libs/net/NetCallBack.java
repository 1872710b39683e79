package com.pribefen.android.libs.net;

import com.pribefen.android.libs.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 网络请求回调，在请求线程中回调
 */
public abstract class NetCallBack<T> {

    public abstract void onSuccess(BaseResponse response);

    public abstract void onError(BaseResponse response);

    static String readString(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            Util.closeIO(in);
        }
    }

    /**
     * 以字符串返回响应体
     */
    public abstract static class NetCallBackString extends NetCallBack<String> {

        public abstract void onResponse(String response);

        public abstract void onFailure(int errorCode, String errorMessage);

        @Override
        public void onSuccess(BaseResponse response) {
            onResponse(readString(response.inputStream));
        }

        @Override
        public void onError(BaseResponse response) {
            String msg = response.exception != null ? String.valueOf(response.exception) : readString(response.errorStream);
            onFailure(response.code, msg);
        }
    }
}
