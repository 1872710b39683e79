package com.pritelor.hexun.utils.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 打印请求与响应日志
 */
public class LogInterceptor implements Interceptor {

    public enum Level {
        NONE, BODY
    }

    private static final long MAX_BODY = 1024 * 1024;

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public LogInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        sb.append(request.headers());
        RequestBody body = request.body();
        if (body != null) {
            if (isPlaintext(body.contentType())) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                sb.append(buffer.readString(charset(body.contentType())));
            } else {
                sb.append("(").append(body.contentLength()).append("-byte ").append(body.contentType()).append(" body)");
            }
        }
        logger.log(colorLevel, sb.toString());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = (System.nanoTime() - start) / 1000000L;
        sb = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message()).append(' ')
                .append(response.request().url()).append(" (").append(ms).append("ms)\n");
        sb.append(response.headers());
        ResponseBody responseBody = response.body();
        if (responseBody != null && isPlaintext(responseBody.contentType())) {
            sb.append(response.peekBody(MAX_BODY).string());
        }
        logger.log(colorLevel, sb.toString());
        return response;
    }

    private static Charset charset(MediaType type) {
        Charset charset = type != null ? type.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        return charset != null ? charset : StandardCharsets.UTF_8;
    }

    private static boolean isPlaintext(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("x-www-form-urlencoded")
                || subtype.contains("xml") || subtype.contains("html");
    }
}
