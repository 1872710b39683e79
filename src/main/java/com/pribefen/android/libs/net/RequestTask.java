/*
 * Runs HTTP GET, POST and file upload requests on a shared thread pool. Each public constructor
 * starts its request at once through a private method, which submits a task that calls
 * BaseRequest. Each task then passes the BaseResponse to the callback: onSuccess on code 200 and
 * onError otherwise. For POST, getPostBody and getPostBodyType choose between a form-encoded
 * parameter body and a JSON string.
 */
package com.pribefen.android.libs.net;

import android.text.TextUtils;

import com.pribefen.android.libs.utils.NamedThreadFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 封装http请求类 可使用GET POST方式访问网络，上传文件
 */
public class RequestTask {

    private static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 12 core threads and 16 at most. ThreadPoolExecutor only adds
     * threads beyond the core once the 40-slot queue is full. Past that, the default handler makes
     * submit throw RejectedExecutionException in the caller's thread.
     */
    public static final ThreadPoolExecutor THREAD_POOL = new ThreadPoolExecutor(CORE_POOL_SIZE > 0 ? CORE_POOL_SIZE * 3 : 3,
            CORE_POOL_SIZE * 4,
            60,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(40),
            new NamedThreadFactory("network"));

    /**
     * Appends "key=value&" for each encoded entry. For "/p" with {a: "1 2"} this gives
     * "/p?a=1+2&", and then the trailing "&" is cut. A null key or value is encoded as "null" by
     * String.valueOf.
     */
    private String getUrl(String url, Map<String, String> parameters) {
        String ret;
        if (parameters != null) {
            StringBuilder sb = new StringBuilder(url + "?");
            for (String key : parameters.keySet()) {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(key), "UTF-8"));
                    sb.append("=");
                    sb.append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
                } catch (UnsupportedEncodingException ignore) {
                }
                sb.append("&");
            }
            String str = sb.toString();
            // Removes the last character, which is "&" after any entry or the "?" when the map is
            // empty, so an empty map returns the bare url.
            ret = str.substring(0, str.length() - 1);
        } else {
            ret = url;
        }
        return ret;
    }

    /**
     * Form parameters take priority over postJson. With no parameters and an empty postJson, the
     * body is null.
     */
    private String getPostBody(Map<String, String> parameters, String postJson) {
        String post = null;
        if (parameters != null) {
            post = getPostBodyFormParameMap(parameters);
        } else {
            if (!TextUtils.isEmpty(postJson)) {
                post = postJson;
            }
        }
        return post;
    }

    /**
     * Gives the JSON content type only when no parameters are given and postJson is not empty. In
     * every other case it returns null.
     */
    private String getPostBodyType(Map<String, String> parameters, String postJson) {
        String post = null;
        if (parameters != null) {
            post = null;
        } else {
            if (!TextUtils.isEmpty(postJson)) {
                post = "application/json;charset=utf-8";
            }
        }
        return post;
    }

    /**
     * The flag places "&" only between pairs, so {a: 1, b: 2} becomes "a=1&b=2" with no trailing
     * separator.
     */
    private String getPostBodyFormParameMap(Map<String, String> parameters) {
        boolean firtFlag = true;
        String result = null;
        StringBuilder tempSb = new StringBuilder();
        try {
            for (Map.Entry<String, String> url : parameters.entrySet()) {
                if (firtFlag) {
                    firtFlag = false;
                } else {
                    tempSb.append("&");
                }
                tempSb.append(URLEncoder.encode(url.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(url.getValue(), "UTF-8"));
            }
            result = tempSb.toString();
        } catch (UnsupportedEncodingException ignore) {
        }
        return result;
    }

    private void urlHttpGet(String url, Map<String, String> parameters, Map<String, String> headers, NetCallBack callBack) {
        // The callback runs on a pool thread, not on the thread that built the RequestTask.
        THREAD_POOL.submit(() -> {
            BaseResponse response = new BaseRequest().getData(getUrl(url, parameters), headers);
            // Only exactly 200 counts as success; other 2xx codes such as 204 go to onError.
            if (response.code == 200) {
                callBack.onSuccess(response);
            } else {
                callBack.onError(response);
            }
        });
    }

    private void urlHttpPost(String url, Map<String, String> parameters, String postJson, Map<String, String> headers, NetCallBack<?> callBack) {
        THREAD_POOL.submit(() -> {
            BaseResponse response = new BaseRequest().postData(url, getPostBody(parameters, postJson), getPostBodyType(parameters, postJson), headers);
            if (response.code == 200) {
                callBack.onSuccess(response);
            } else {
                callBack.onError(response);
            }
        });
    }

    /**
     * 上传文件
     *
     * @param fileUrl     服务器地址
     * @param file        上传的file
     * @param otherList   上传的其他文件
     * @param params      文件参数
     * @param fileName    文件名（文件名相同出错）
     * @param httpMethod  请求方式
     * @param contentType 请求类型
     * @param callBack    回调接口
     */
    private void urlHttpUploadFile(String fileUrl, File file, List<File> otherList,
                                   Map<String, File> params, String fileName, String httpMethod, String contentType,
                                   Map<String, String> headers, Map<String, String> signs, NetCallBack<?> callBack) {
        THREAD_POOL.submit(() -> {
            // The callback is also given to uploadFile, and it then still receives onSuccess or
            // onError from this task.
            BaseResponse response = new BaseRequest().uploadFile(fileUrl, file, otherList, params, fileName, httpMethod, contentType, headers, signs, callBack);
            if (response.code == 200) {
                callBack.onSuccess(response);
            } else {
                callBack.onError(response);
            }
        });
    }

    private void urlHttpPost(String url, Map<String, String> parameters, String postJson, boolean isGzip, Map<String, String> headers, NetCallBack<?> callBack) {
        THREAD_POOL.submit(() -> {
            BaseResponse response = new BaseRequest().postData(url, getPostBody(parameters, postJson), getPostBodyType(parameters, postJson), headers);
            if (response.code == 200) {
                callBack.onSuccess(response);
            } else {
                callBack.onError(response);
            }
        });
    }

    /**
     * GET或POST请求,传入的是表单参数,无需指定类型
     *
     * @param url        url地址
     * @param parameters 参数
     * @param callBack   回调
     */
    public RequestTask(String method, String url, Map<String, String> parameters, Map<String, String> headers, NetCallBack<?> callBack) {
        // The match is case-sensitive. Any other method value submits nothing and never calls the
        // callback, and a null method throws NullPointerException.
        switch (method) {
            case "GET":
                urlHttpGet(url, parameters, headers, callBack);
                break;
            case "POST":
                // A null postJson means the body is always the form-encoded parameters.
                urlHttpPost(url, parameters, null, headers, callBack);
                break;
            default:
        }
    }


    /**
     * POST请求,传入的是JSON格式字符串,需指定类型
     *
     * @param url      url地址
     * @param postJson json格式的字符串
     * @param callBack 回调
     */
    public RequestTask(String url, String postJson, Map<String, String> headers, NetCallBack<?> callBack) {
        // Null parameters make getPostBody use postJson and getPostBodyType give the JSON content
        // type.
        urlHttpPost(url, null, postJson, headers, callBack);
    }

    /**
     * 上传文件
     *
     * @param fileUrl     服务器地址
     * @param file        上传的file
     * @param otherList   上传的其他文件
     * @param params      文件参数
     * @param fileName    文件名（文件名相同出错）
     * @param httpMethod  请求方式
     * @param contentType 请求类型
     * @param callBack    回调接口
     */
    public RequestTask(String fileUrl, File file, List<File> otherList, Map<String, File> params, String fileName, String httpMethod, String contentType, Map<String, String> headers, Map<String, String> signs, NetCallBack<?> callBack) {
        // Submits the upload at once, with the same callback routing as the other requests.
        urlHttpUploadFile(fileUrl, file, otherList, params, fileName, httpMethod, contentType, headers, signs, callBack);
    }

}
