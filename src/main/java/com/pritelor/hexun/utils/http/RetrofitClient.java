/*
 * Builds and holds the ServiceApi used through api(). reSet creates an OkHttp client with a 10 MiB
 * disk cache, 30-second timeouts and the cache, response, header and logging interceptors, then a
 * Retrofit instance with Gson and RxJava 2 adapters. The static block runs reSet with the default
 * host when the class loads, and each later reSet swaps the instance api() returns. getNewToken
 * fetches a token synchronously and stores it under "signtoken" for HeaderIntercept.
 */
package com.pritelor.hexun.utils.http;

import com.pritelor.hexun.bean.GetUserSign;
import com.pritelor.hexun.common.AppContext;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Replaced on each reSet; a reference kept from an earlier api() call keeps the old client and
     * base URL.
     */
    private static ServiceApi mServiceApi;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The base URL as passed, before a trailing slash is added; returned by getCurrUrl.
     */
    private static String currUrl = "";

    static{
        reSet("https://app.chatservice.example/");
    }

    public static void reSet(String url){
        // When the system property "hexun.api.url" is set, it replaces whatever URL the caller
        // passed, including the default.
        url = System.getProperty("hexun.api.url", url); //设置了 hexun.api.url 时所有接口都指向该地址
        currUrl = url;
        if(!url.endsWith("/")){
            url+="/";
        }
        //缓存地址
        File httpCacheDirectory = AppContext.getInstance().getApplicationContext().getCacheDir();
        //缓存文件夹
        File cacheFile;
        cacheFile = new File(httpCacheDirectory, "hxnetcache");
        if(!cacheFile.exists()){
            cacheFile.mkdir();
        }
        // 1024 * 1024 * 10 = 10485760 bytes; each reSet points a new Cache at the same hxnetcache
        // directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10); //设置缓存内存容量10M
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.retryOnConnectionFailure(true);
        // The cache interceptor is given 60*60*24*7 = 604800.
        builder
                .addInterceptor(new CacheInterceptor(60 * 60 * 24 * 7)) //设置缓存时间
                .cache(cache)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        // addInterceptor returns the same builder, so retryClient is builder. Interceptors run in
        // the order added: cache interceptor, ResponseInterceptor, HeaderIntercept, then the
        // logger, which therefore sees the added headers.
        OkHttpClient.Builder retryClient = builder.addInterceptor(new ResponseInterceptor())
                .addInterceptor(new HeaderIntercept());

        LogInterceptor loggingInterceptor = new LogInterceptor("RetrofitClient");
        loggingInterceptor.setPrintLevel(LogInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        retryClient.addInterceptor(loggingInterceptor);
        OkHttpClient okHttpClient = retryClient.build();

        Retrofit.Builder builder1 = new Retrofit.Builder();
        Retrofit retrofit = builder1.baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mServiceApi = retrofit.create(ServiceApi.class);
    }



    public static ServiceApi api() {
        return mServiceApi;
    }

    /**
     * Compares the HTTP status with 2222; it reads the status line only, not a code field in the
     * body.
     */
    public static boolean isTokenExpired(Response response) {
        return response.code() == 2222;
    }

    private static String getNewToken() throws IOException {
        // 通过一个特定的接口获取新的token，此处要用到同步的retrofit请求
        GetUserSign userSig = new Retrofit.Builder().baseUrl("https://app.chatservice.example/").addConverterFactory(GsonConverterFactory.create()).build().create(ServiceApi.class).getUserTokenSync().execute().body();
        // A null body or missing sig leaves "signtoken" unchanged and returns an empty string.
        if(userSig != null && userSig.getUserSig() != null){
            MMKV.defaultMMKV().encode("signtoken", userSig.getUserSig());
            return userSig.getUserSig();
        }else{
            return "";
        }

    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        write(input, output);
        output.close();
        return output.toByteArray();
    }

    public static void write(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        int n = 0;
        while (true) {
            n = inputStream.read(buffer);
            if (-1 == n) {
                return;
            }
            outputStream.write(buffer, 0, n);
        }
    }

    /**
     * 获取编码
     *
     * @param contentType
     * @return
     */
    private static Charset getCharset(MediaType contentType) {
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        if (charset == null)
            charset = UTF8;
        return charset;
    }

    /**
     * 获取当前的服务器地址
     */
    public static String getCurrUrl(){
        return currUrl;
    }
}
