/*
 * OkHttp interceptor that copies each outgoing request with two extra headers, then passes the
 * copy down the chain. The "system" header is HeaderConfig's text plus a sign; "token" is read
 * from MMKV.
 */
package com.pritelor.hexun.utils.http;

import com.pritelor.hexun.utils.CommonUtils;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderIntercept implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        //获取请求头构造器并进行头的添加
        Headers.Builder headerbuilder = request.headers().newBuilder();
        //添加头
        headerbuilder.add("system", HeaderConfig.system() + "\"" + CommonUtils.getEncyperSign() + "}");
        // add() appends, so existing headers with these names stay. When no token is stored, the
        // header is still sent, with the empty default.
        headerbuilder.add("token", MMKV.defaultMMKV().decodeString("signtoken",""));
        //构造请求
        builder.headers(headerbuilder.build());
        //构造最终请求
        Request build = builder.build();
        return build != null ? chain.proceed(build) : null;
    }
}
