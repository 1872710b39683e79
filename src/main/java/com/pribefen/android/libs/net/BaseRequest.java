package com.pribefen.android.libs.net;

import com.pribefen.android.libs.utils.Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * HttpURLConnection 请求，返回的 BaseResponse 中 inputStream 未读取，由回调读取
 */
public class BaseRequest {
    private static final int TIMEOUT = 10000;
    private static final String BOUNDARY = "----YFAdsBoundary7MA4YWxk";

    private HttpURLConnection open(String url, String method, Map<String, String> headers) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        return conn;
    }

    private BaseResponse response(HttpURLConnection conn) throws Exception {
        BaseResponse response = new BaseResponse();
        response.code = conn.getResponseCode();
        response.contentLength = conn.getContentLength();
        response.contentEncoding = conn.getContentEncoding();
        if (response.code >= 200 && response.code < 300) {
            response.inputStream = conn.getInputStream();
        } else {
            response.errorStream = conn.getErrorStream();
        }
        return response;
    }

    private BaseResponse failed(Exception e) {
        BaseResponse response = new BaseResponse();
        response.code = -1;
        response.exception = e;
        return response;
    }

    public BaseResponse getData(String url, Map<String, String> headers) {
        try {
            return response(open(url, "GET", headers));
        } catch (Exception e) {
            return failed(e);
        }
    }

    public BaseResponse postData(String url, String body, String contentType, Map<String, String> headers) {
        try {
            HttpURLConnection conn = open(url, "POST", headers);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType != null ? contentType : "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write((body == null ? "" : body).getBytes("UTF-8"));
            out.close();
            return response(conn);
        } catch (Exception e) {
            return failed(e);
        }
    }

    /**
     * multipart/form-data 上传：file 为 "file" 字段，otherList 为 "file1".. 字段，params 为各自字段，signs 为文本字段
     */
    public BaseResponse uploadFile(String fileUrl, File file, List<File> otherList, Map<String, File> params, String fileName,
                                   String httpMethod, String contentType, Map<String, String> headers,
                                   Map<String, String> signs, NetCallBack<?> callBack) {
        try {
            HttpURLConnection conn = open(fileUrl, httpMethod, headers);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (signs != null) {
                for (Map.Entry<String, String> s : signs.entrySet()) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + s.getKey()
                            + "\"\r\n\r\n" + s.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            if (file != null) {
                writeFile(out, "file", fileName, file, contentType);
            }
            for (int i = 0; otherList != null && i < otherList.size(); i++) {
                writeFile(out, "file" + (i + 1), otherList.get(i).getName(), otherList.get(i), contentType);
            }
            if (params != null) {
                for (Map.Entry<String, File> p : params.entrySet()) {
                    writeFile(out, p.getKey(), fileName != null ? fileName : p.getValue().getName(), p.getValue(), contentType);
                }
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            return response(conn);
        } catch (Exception e) {
            return failed(e);
        }
    }

    private void writeFile(DataOutputStream out, String field, String name, File file, String contentType) throws Exception {
        out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + name
                + "\"\r\nContent-Type: " + (contentType != null ? contentType : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            Util.closeIO(in);
        }
        out.write("\r\n".getBytes("UTF-8"));
    }
}
