/*
 * Base RxJava observer for network calls: onNext hands a non-null value to the subclass's
 * onSuccess and turns a null value into an error. onError sorts any Throwable into an error code
 * and a Chinese user message. Every branch but one also reports the exception to CrashReport
 * before calling the overridable onError(int, String), whose default shows the message as a toast
 * on the current activity. onError then calls onComplete itself, so subclasses that put
 * end-of-request work in onComplete get it after failures as well as successes.
 */
package com.pritelor.hexun.utils.http;

import android.widget.Toast;

import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.StringUtils.StringUtils;
import com.google.gson.JsonParseException;
import com.hicc.customgsonconvert.ServiceErrorException;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Subclasses implement onSuccess and may override onError(int, String) and onComplete; onSubscribe
 * does not store the Disposable, so nothing here can dispose the stream.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public static final String TAG = "huxun";

    protected BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T baseEntry) {
        // A null item goes through the same onError dispatch; with a network present it lands in
        // the NullPointerException branch and yields code 500.
        if (baseEntry == null) {
            onError(new NullPointerException());
        } else {
            onSuccess(baseEntry);
        }
    }

    protected abstract void onSuccess(T baseEntry);

    @Override
    public void onError(Throwable e) {

        // The network check comes first: with no connection, every exception, whatever its type,
        // is reported and mapped to code 400 with the no-network message, and no type branch runs.
        if (!CommonUtils.isNetworkAvailableAdd(AppContext.getInstance())) {
            CrashReport.postCatchedException(e);
            onError(400, "无网络连接，请检查你的网络设置");
        } else {
            if (e instanceof ServiceErrorException) {
                ServiceErrorException see = (ServiceErrorException) e;
                CrashReport.postCatchedException(see);
                onError(see.errorCode, see.getMessage());
            } else if (e instanceof HttpException) {
                HttpException exception = (HttpException) e;
                Response response = exception.response();
                if (response != null) {
                    // When a response is present, a ServiceErrorException carrying the status and
                    // the response's toString is reported in place of the original exception.
                    CrashReport.postCatchedException(new ServiceErrorException(exception.code(), "http code: " + exception.code() + ": " + response.toString()));
                    if(exception.code() == 404){
                        onError(exception.code(),  "请求的资源未找到，错误码" + exception.code());
                    }else if(exception.code() == 403){
                        onError(exception.code(), "没有访问权限，错误码" + exception.code());
                    }else if(exception.code() == 400){
                        onError(exception.code(), "请求参数错误，错误码" + exception.code());
                    }else if(exception.code() == 401){
                        onError(exception.code(),  "未授权访问，错误码" + exception.code());
                    }else if(exception.code() == 500){
                        onError(exception.code(),  "服务器出现错误，错误码" + exception.code());
                    }else{
                        onError(exception.code(), "请求失败，错误码" + exception.code());
                    }
                } else {
                    CrashReport.postCatchedException(exception);
                    if(exception.code() == 404){
                        onError(exception.code(),  "请求的资源未找到，错误码404");
                    }else if(exception.code() == 403){
                        onError(exception.code(), "没有访问权限，错误码403");
                    }else if(exception.code() == 400){
                        onError(exception.code(), "请求参数错误，错误码400");
                    }else if(exception.code() == 401){
                        onError(exception.code(),  "未授权访问，错误码401");
                    }else if(exception.code() == 500){
                        onError(exception.code(),  "服务器出现错误，错误码500");
                    }else{
                        onError(exception.code(), "请求失败，错误码" + exception.code());
                    }
                }
            } else if (e instanceof JsonParseException || e instanceof JSONException) {
                CrashReport.postCatchedException(e);
                if(e instanceof JsonParseException){
                    JsonParseException jsonParseException = (JsonParseException)e;
                    CrashReport.postCatchedException(new JsonParseException("http MSG:" + jsonParseException.getMessage(), jsonParseException.fillInStackTrace()));
                }else{
                    CrashReport.postCatchedException(e);
                }
                onError(500, "数据解析错误，请稍后再试");
            } else if (e instanceof ConnectException) {
                CrashReport.postCatchedException(e);
                onError(400, "网络连接失败，请检查你的网络设置");
            } else if (e instanceof NullPointerException) {
                CrashReport.postCatchedException(e);
                onError(500, "空指针异常，请检查你的网络设置");
            } else if (e instanceof UnknownHostException) {
                // UnknownHostException is the one branch in this chain that is not reported to
                // CrashReport.
                onError(400, "无网络连接，请检查你的网络设置");
            } else if (e instanceof TimeoutException) {
                CrashReport.postCatchedException(e);
                onError(400, "请求超时，请检查你的网络连接并稍后再试");
            } else if (e instanceof SocketTimeoutException) {
                CrashReport.postCatchedException(e);
                onError(400, "请求超时，请检查你的网络连接并稍后再试");
            } else if (e instanceof SocketException) {
                CrashReport.postCatchedException(e);
                onError(500, "请求链接已关闭，请检查你的网络设置");
            } else if (e instanceof EOFException) {
                CrashReport.postCatchedException(e);
                onError(500, "请求链接已关闭，请检查你的网络设置");
            } else if (e instanceof IllegalArgumentException) {
                CrashReport.postCatchedException(e);
                onError(400, "请求的URL不正确，请联系客服处理");
            } else if (e instanceof SSLException) {
                CrashReport.postCatchedException(e);
                CrashReport.postCatchedException(e);
                onError(500, "安全连接失败，请检查你的网络设置");
            } else if (e instanceof SSLHandshakeException) {
                CrashReport.postCatchedException(e);
                onError(500, "安全连接失败，请检查你的网络设置");
            } else if (e instanceof IOException) {
                CrashReport.postCatchedException(e);
                onError(400, "网络连接出现问题，请检查你的网络设置");
            } else {
                CrashReport.postCatchedException(e);
                onError(500, "服务器内部错误，请稍后再试");
            }
        }
        // Runs after the message has been handled, so onError(int, String) always finishes before
        // onComplete; RxJava itself does not call onComplete after onError.
        onComplete();
    }

    @Override
    public void onComplete() {

    }

    /**
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    protected void onError(int errorCode, String msg) {
        // The default ignores errorCode and only shows the message: an empty message is dropped,
        // and the toast also needs CommonUtils.isFragmentExist to accept the current activity. An
        // override replaces the toast unless it calls super.
        if (!StringUtils.isEmpty(msg)) {
            if (CommonUtils.isFragmentExist(AppManager.AppManager.currentActivity())) {
                Toast.makeText(AppManager.AppManager.currentActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
