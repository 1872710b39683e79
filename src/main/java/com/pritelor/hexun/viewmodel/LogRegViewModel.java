/*
 * Runs the sign-up, login, password, phone and WeChat requests for the account screens and hands
 * each result to the UI through LiveData. Each request method subscribes to a RetrofitClient call
 * on the io scheduler, switches to the main thread, and on success posts the response into the
 * field it owns, which screens read through the matching getter. On error nothing is posted: the
 * shared dialog in AppContext is hidden and the message is shown as a toast, so observers are
 * notified only through onSuccess. login and perfectinfo also read the "private_code" string from
 * MMKV and send it only when it is not empty.
 */
package com.pritelor.hexun.viewmodel;

import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pritelor.hexun.bean.GetUserSign;
import com.pritelor.hexun.bean.HttpNoData;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.LogUserInfo;
import com.pritelor.hexun.bean.VertifyCodeCallBack;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.kotlin.kextend.NetUtilKt;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.tencent.mmkv.MMKV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LogRegViewModel extends ViewModel {

    /**
     * livedata
     * */
    private MutableLiveData<HttpNoData> loginIsRegCallBack = new MutableLiveData<>();
    /**
     * Each field here is written only by its request method's onSuccess and is never reset, so a
     * screen that starts observing later still receives the last posted value.
     */
    private MutableLiveData<HttpNoData> sendCodeCallBack = new MutableLiveData<>();
    private MutableLiveData<VertifyCodeCallBack> vertifyCodeCallBack = new MutableLiveData<>();
    private MutableLiveData<LogUserInfo> perfectCallBack = new MutableLiveData<>();
    private MutableLiveData<LogUserInfo> loginCallBack = new MutableLiveData<>();
    /**
     * Fed by the three-argument updatePwd with a LogUserInfo, while updatePwdBack is fed by the
     * one-argument overload with an HttpNoData; observe the one that matches the overload called.
     */
    private MutableLiveData<LogUserInfo> updatePwdCallBack = new MutableLiveData<>();
    private MutableLiveData<GetUserSign> getSignCallBack = new MutableLiveData<>();
    private MutableLiveData<HttpNoData> updatePhoneCallBack = new MutableLiveData<>();
    private MutableLiveData<HttpNoData> updatePwdBack = new MutableLiveData<>();
    /**
     * Its data is replaced with the code that was submitted rather than taken from the server.
     */
    private MutableLiveData<HttpWithData<String>> vertifyPrivateCodeCallBack = new MutableLiveData<>();
    /**
     * Shared by loginByWx and loginByWxWithUserId, so an observer cannot tell from the value alone
     * which of the two produced it.
     */
    private MutableLiveData<LogUserInfo> loginWxCallBack = new MutableLiveData<>();

    public void loginIsReg(String zone, String phone) {
        RetrofitClient.api().loginIsReg(zone,phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {

                    @Override
                    protected void onSuccess(HttpNoData data) {
                        // postValue hands the value to the main thread; if several values are
                        // posted before that runs, observers see only the last one.
                        loginIsRegCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode,String errorMessage) {
                        // The error toast here is built on AppManager's current activity with a
                        // long duration, as in vertifyAccountId and both WeChat logins; the
                        // remaining methods use CommonUtils.showToast.
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(),errorMessage,Toast.LENGTH_LONG).show();
                    }

                });
    }

    public void sendCode(String zone, String phone, int sceneCode) {
        RetrofitClient.api().sendCode(zone,phone,sceneCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        sendCodeCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // Hiding the dialog here matters because the error path posts nothing, so
                        // the observing screen gets no other signal to dismiss it.
                        AppContext.getInstance().hideDialog();
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }

    /**
     * Checks the code against zone, phone and sceneCode; a success is posted as a
     * VertifyCodeCallBack to vertifyCodeCallBack.
     */
    public void vertifyCode(String zone, String phone, String code, int sceneCode) {
        RetrofitClient.api().vertifyCode(zone,phone,code,sceneCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VertifyCodeCallBack>() {
                    @Override
                    protected void onSuccess(VertifyCodeCallBack data) {
                        vertifyCodeCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }

    /**
     * Sends the profile form as a multipart map of text parts, adding an avatar file part and the
     * stored private code only when each is present.
     */
    public void perfectinfo(String zone, String phone, String nickName, String avatarPath,String extension, String pwd) {
        HashMap<String, RequestBody> requestBodyHashMap = new HashMap<>();
        requestBodyHashMap.put("zone",NetUtilKt.toRequestBody(zone));
        requestBodyHashMap.put("cellphone",NetUtilKt.toRequestBody(phone));
        requestBodyHashMap.put("nickName",NetUtilKt.toRequestBody(nickName));
        requestBodyHashMap.put("passwordHash", NetUtilKt.toRequestBody(pwd));
        // avatarPath must not be null, since equals is called on it; an empty string means no
        // avatar part is added.
        if (!avatarPath.equals("")){
            File avatarFile = new File(avatarPath);
            // extension is used as the avatar part's media type string, for example image/jpeg.
            MediaType type = MediaType.parse(extension);
            RequestBody avatarBody = RequestBody.create(type, avatarFile);
            // the key carries the file name into the multipart part header
            String key = "avatarAttach"+"\"; filename=\"" + avatarFile.getName();
            requestBodyHashMap.put(key,avatarBody);
        }
        // The stored code is read once for the check and again for the value; when the key is
        // absent, the default empty string leaves privateCode out of the request.
        if(!Objects.equals(MMKV.defaultMMKV().decodeString("private_code",""), "")){
            requestBodyHashMap.put("privateCode", NetUtilKt.toRequestBody(MMKV.defaultMMKV().decodeString("private_code","")));
        }
        RetrofitClient.api().perfectInfo(requestBodyHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogUserInfo>() {
                    @Override
                    protected void onSuccess(LogUserInfo data) {
                        perfectCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode,String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }

    /**
     * Chooses between two login endpoints by the stored "private_code": a non-empty value is sent
     * as an extra argument through loginWithPriCode, while an empty one uses plain login. Both
     * branches post to loginCallBack.
     */
    public void login(String zone, String phone, String password, String sceneCode, int loginType){
       if(!Objects.equals(MMKV.defaultMMKV().decodeString("private_code",""), "")){
           RetrofitClient.api().loginWithPriCode(zone,phone,password,sceneCode,loginType, MMKV.defaultMMKV().decodeString("private_code",""))
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new BaseObserver<LogUserInfo>() {
                       @Override
                       protected void onSuccess(LogUserInfo data) {
                           loginCallBack.postValue(data);
                       }

                       @Override
                       protected void onError(int errorCode, String errorMessage) {
                           AppContext.getInstance().hideDialog();
                           // On this branch the toast also carries a label and the value stored in
                           // MMKV under "deviceid", read when the error arrives.
                           CommonUtils.showToast(errorMessage + " 当前设备号："+ MMKV.defaultMMKV().decodeString("deviceid",""));
                       }
                   });
       }else{
           RetrofitClient.api().login(zone, phone, password, sceneCode, loginType)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new BaseObserver<LogUserInfo>() {
                       @Override
                       protected void onSuccess(LogUserInfo data) {
                           loginCallBack.postValue(data);
                       }

                       @Override
                       protected void onError(int errorCode, String errorMessage) {
                           AppContext.getInstance().hideDialog();
                           CommonUtils.showToast(errorMessage);
                       }
                   });
       }
    }

    /**
     * Sends phone, new password and sceneCode; the result is a LogUserInfo posted to
     * updatePwdCallBack.
     */
    public void updatePwd(String phone,String pwd,String sceneCode){
        RetrofitClient.api().updatePwd(phone,pwd,sceneCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogUserInfo>() {
                    @Override
                    protected void onSuccess(LogUserInfo data) {
                       updatePwdCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }

    /**
     * Requests a GetUserSign with no arguments and posts it to getSignCallBack.
     */
    public void getUserTokenAsync(){
        RetrofitClient.api().getUserTokenAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetUserSign>() {
                    @Override
                    protected void onSuccess(GetUserSign data) {
                        getSignCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }

    public void updatePhone(String zone,String phone,String code,String type){
        // The API call takes code and type before phone, in a different order from this method's
        // parameters, so callers pass them in this method's order and the mapping happens here.
        RetrofitClient.api().updatePhone(zone, code, type, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        updatePhoneCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }

    /**
     * Overload that sends only the new password and posts an HttpNoData to updatePwdBack rather
     * than updatePwdCallBack.
     */
    public void updatePwd(String pwd){
        RetrofitClient.api().updatePwd(pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        updatePwdBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }

    public void vertifyAccountId(String private_code) {
        RetrofitClient.api().vertifyAccountId(private_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        // The response's data is overwritten with the code that was sent, so the
                        // observer learns which code passed without keeping its own copy.
                        data.setData(private_code);
                        vertifyPrivateCodeCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode,String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Logs in with a WeChat unionid alone; a success is posted to loginWxCallBack.
     */
    public void loginByWx(String unionid) {
        RetrofitClient.api().loginWx(unionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogUserInfo>() {

                    @Override
                    protected void onSuccess(LogUserInfo data) {
                        loginWxCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode,String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(),errorMessage,Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * Works like loginByWx but sends userId as well; the result goes to the same loginWxCallBack.
     */
    public void loginByWxWithUserId(String unionid, int userId) {
        RetrofitClient.api().loginWxWithUserId(unionid, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogUserInfo>() {
                    @Override
                    protected void onSuccess(LogUserInfo data) {
                        loginWxCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The getters return the fields themselves as MutableLiveData, so a caller can observe them
     * and could also set values directly.
     */
    public MutableLiveData<HttpNoData> getLoginIsRegCallBack() {
        return loginIsRegCallBack;
    }

    public MutableLiveData<HttpNoData> getSendCodeCallBack() {
        return sendCodeCallBack;
    }

    public MutableLiveData<VertifyCodeCallBack> getVertifyCodeCallBack() {
        return vertifyCodeCallBack;
    }

    public MutableLiveData<LogUserInfo> getPerfectCallBack() {
        return perfectCallBack;
    }

    public MutableLiveData<LogUserInfo> getLoginCallBack() {
        return loginCallBack;
    }

    public MutableLiveData<LogUserInfo> getUpdatePwdCallBack() {
        return updatePwdCallBack;
    }

    public MutableLiveData<GetUserSign> getGetSignCallBack() {
        return getSignCallBack;
    }

    public MutableLiveData<HttpNoData> getUpdatePhoneCallBack() {
        return updatePhoneCallBack;
    }

    public MutableLiveData<HttpNoData> getUpdatePwdBack() {
        return updatePwdBack;
    }

    public MutableLiveData<HttpWithData<String>> getVertifyPrivateCodeCallBack() {
        return vertifyPrivateCodeCallBack;
    }

    public MutableLiveData<LogUserInfo> getLoginWxCallBack() {
        return loginWxCallBack;
    }
}
