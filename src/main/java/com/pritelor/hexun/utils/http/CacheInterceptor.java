package com.pritelor.hexun.utils.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络不可用时，GET 请求改读缓存（最长过期 maxAgeSeconds 秒）
 */
public class CacheInterceptor implements Interceptor {

    private final int maxAgeSeconds;

    public CacheInterceptor(int maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            if (!"GET".equals(request.method())) {
                throw e;
            }
            Request cached = request.newBuilder()
                    .cacheControl(new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(maxAgeSeconds, TimeUnit.SECONDS)
                            .build())
                    .build();
            Response response = chain.proceed(cached);
            if (response.code() == 504) {
                response.close();
                throw e;
            }
            return response;
        }
    }
}
