/*
 * Serves the profile, contact, tag, chat-setting, wallet, membership, nearby and quick-reply
 * screens by wrapping each server call in a method. Each method runs its request on an RxJava IO
 * thread, gets its callbacks on the Android main thread, and publishes the outcome to its own
 * MutableLiveData field. Screens call a request method and then observe the matching field through
 * its getter, because no request method returns a result. Many success handlers replace the
 * response's data with the caller's own arguments, so an observer can tell which target, switch or
 * list row an answer belongs to. On failure, most methods hide the shared progress dialog and show
 * a long toast, while switch-style calls instead post a made-up response with code 2001 and the
 * original inputs.
 */
package com.pritelor.hexun.viewmodel;

import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pritelor.hexun.bean.AddFriData;
import com.pritelor.hexun.bean.AddFriDataWithReqId;
import com.pritelor.hexun.bean.AliPayVip;
import com.pritelor.hexun.bean.AllTags;
import com.pritelor.hexun.bean.BlackList;
import com.pritelor.hexun.bean.ChatDetail;
import com.pritelor.hexun.bean.CollectionList;
import com.pritelor.hexun.bean.ConMutiUserInfo;
import com.pritelor.hexun.bean.Contacts;
import com.pritelor.hexun.bean.CreateTagCallBack;
import com.pritelor.hexun.bean.FeedBackBottomTxt;
import com.pritelor.hexun.bean.GetSavePwdUrl;
import com.pritelor.hexun.bean.HttpNoData;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.MineUserInfo;
import com.pritelor.hexun.bean.MutiCombineData;
import com.pritelor.hexun.bean.MutiIntData;
import com.pritelor.hexun.bean.NearByUser;
import com.pritelor.hexun.bean.NewFri;
import com.pritelor.hexun.bean.QuickReplyData;
import com.pritelor.hexun.bean.SearchUserInfo;
import com.pritelor.hexun.bean.SearchUserInfoByScan;
import com.pritelor.hexun.bean.TagUserById;
import com.pritelor.hexun.bean.TotalMsg;
import com.pritelor.hexun.bean.UpdateUserRemark;
import com.pritelor.hexun.bean.UserHomePageInfo;
import com.pritelor.hexun.bean.VersionInfo;
import com.pritelor.hexun.bean.VipFucInfo;
import com.pritelor.hexun.bean.WxPay;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.kotlin.bean.ChatRelationShip;
import com.pritelor.hexun.kotlin.bean.RecPriceData;
import com.pritelor.hexun.kotlin.kextend.NetUtilKt;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.MyLog;
import com.pritelor.hexun.utils.encype.RSA;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.google.gson.Gson;
import com.ypx.imagepicker.bean.ImageItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Because this is a ViewModel, its fields outlive configuration changes. LiveData replays the last
 * posted value to any observer that registers later, so a screen that re-observes after rotation
 * gets the previous result again. Observers should be able to handle a result they have already
 * seen.
 */
public class UserInfoViewModel extends ViewModel {
    /**
     * Filled only by getUserSimpleInfo(String). The no-argument getUserSimpleInfo() overload near
     * the end of the class returns this field, so two methods share one name but do different
     * jobs.
     */
    private MutableLiveData<ConMutiUserInfo> userSimpleInfo=new MutableLiveData<>();
    /**
     * Gets either the server's profile or, on failure, an empty MineUserInfo whose code is 0.
     * Observers must check the code before reading anything else.
     */
    private MutableLiveData<MineUserInfo> mineUserInfo=new MutableLiveData<>();
    /**
     * Carries the server response unchanged. The other profile-edit fields below have their data
     * replaced with the value the caller submitted.
     */
    private MutableLiveData<HttpWithData<String>> editAvatar=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> editName=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<Integer>> editSex=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> editLoc=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> editSign=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> editUserName=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> changeQrcode=new MutableLiveData<>();
    /**
     * On success its data is the account-deletion type the caller passed in, not whatever the
     * server returned.
     */
    private MutableLiveData<HttpWithData<Integer>> deleteAccount=new MutableLiveData<>();
    /**
     * Its VersionInfo carries an isShowDialog value copied from the caller's type argument. That
     * value is never sent to the server.
     */
    private MutableLiveData<VersionInfo> versionInfoCalLBack=new MutableLiveData<>();
    /**
     * Shared by all four notification switches in updateNotifySet. The MutiIntData type field
     * tells which switch a value belongs to, and res gives the requested setting.
     */
    private MutableLiveData<HttpWithData<MutiIntData>> updateNotifyCalLBack=new MutableLiveData<>();
    private MutableLiveData<UserHomePageInfo> userHomePageInfo=new MutableLiveData<>();
    private MutableLiveData<SearchUserInfo> searchUserInfoCallBack=new MutableLiveData<>();
    /**
     * Data is a MutiCombineData with the target id in data and the requested block flag in attach.
     * This holds on both success and failure.
     */
    private MutableLiveData<HttpWithData<MutiCombineData>> updateBlackCallBack=new MutableLiveData<>();
    /**
     * Same shape as updateBlackCallBack, but the flag in attach is the requested star value.
     */
    private MutableLiveData<HttpWithData<MutiCombineData>> updateStarCallBack=new MutableLiveData<>();
    /**
     * Fed by postDelFri. It is a different field from delFriCalllBack, whose name differs only in
     * letters; that one is fed by postDelReq and carries a list position.
     */
    private MutableLiveData<HttpNoData> delFriCallBack=new MutableLiveData<>();
    private MutableLiveData<AllTags> allTagsCallBack=new MutableLiveData<>();
    private MutableLiveData<CreateTagCallBack> allSingleTagBack=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<UpdateUserRemark>> updateRemarkBack=new MutableLiveData<>();
    /**
     * Gets the friend-request results from three methods: postAddFri, postAddFriWithGroupId and
     * postSearchUserFromScan. An observer cannot tell which of the three produced a value.
     */
    private MutableLiveData<HttpNoData> addFriCalllBack=new MutableLiveData<>();
    /**
     * Not the same field as addFriCalllBack just above, even though the names differ only in
     * letters. This one carries the switches set by updateAddFriWaySet.
     */
    private MutableLiveData<HttpWithData<MutiIntData>> addFriCalLBack=new MutableLiveData<>();
    private MutableLiveData<NewFri> newFriCalllBack=new MutableLiveData<>();
    /**
     * Data pairs the accepted friend's id with the list position the caller passed in.
     */
    private MutableLiveData<HttpWithData<MutiCombineData>> acceptFriCalllBack=new MutableLiveData<>();
    /**
     * Data is the list position the caller passed to postDelReq, not a server value.
     */
    private MutableLiveData<HttpWithData<Integer>> delFriCalllBack=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> addReplyCalllBack=new MutableLiveData<>();
    private MutableLiveData<Contacts> contactCalllBack=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> addTagForFriCallBack=new MutableLiveData<>();
    private MutableLiveData<TagUserById> tagUserByIdCalllBack=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> AddTagWithMutiCalllBack=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> singleTagForFriCalllBack=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> jubaoCalllBack=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<Integer>> delTagCalllBack=new MutableLiveData<>();
    private MutableLiveData<BlackList> blacklistCalllBack=new MutableLiveData<>();
    private MutableLiveData<ChatDetail> chatDetailCalllBack=new MutableLiveData<>();
    private MutableLiveData<SearchUserInfoByScan> searchUserByScanInfoCallBack=new MutableLiveData<>();
    private MutableLiveData<TotalMsg> totalMsgCallBack=new MutableLiveData<>();
    /**
     * Carries the (type, res) pair from postSetConversation, for both the pin path and the other
     * conversation path.
     */
    private MutableLiveData<HttpWithData<MutiIntData>> setConversationCalLBack=new MutableLiveData<>();
    private MutableLiveData<ChatRelationShip> chatRelationShipCalllBack=new MutableLiveData<>();
    private MutableLiveData<FeedBackBottomTxt> feedbackCalllBack=new MutableLiveData<>();
    private MutableLiveData<CollectionList> collectionlist=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> shandeWalletIsReg=new MutableLiveData<>();
    /**
     * Published through getShandeWalletSignUrl rather than a getter named after this field. On
     * failure it gets a response with code 0 and no data set.
     */
    private MutableLiveData<HttpWithData<String>> signUrl=new MutableLiveData<>();
    private MutableLiveData<GetSavePwdUrl> walletPwdUrl=new MutableLiveData<>();
    private MutableLiveData<VipFucInfo> vipFucInfo=new MutableLiveData<>();
    /**
     * Shared by postAlipayVip and postAlipayVipInGroup, so whichever of the two answers last is
     * the value observers see.
     */
    private MutableLiveData<AliPayVip> aliPayVip=new MutableLiveData<>();
    private MutableLiveData<WxPay> wxPayVip=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> updateNearbyInfo=new MutableLiveData<>();
    private MutableLiveData<NearByUser> getNearbyUser=new MutableLiveData<>();
    /**
     * Its data is always the status the caller requested, including when the request fails.
     */
    private MutableLiveData<HttpWithData<Integer>> hideOrShowRec=new MutableLiveData<>();
    private MutableLiveData<RecPriceData> recPriceData=new MutableLiveData<>();
    /**
     * This field has the same name as the postQuickReply method. Its getter is getPostQuickReply.
     */
    private MutableLiveData<HttpWithData<String>> postQuickReply=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<QuickReplyData>> getQuickReply=new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> postEditQuickReply=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> loginWebByScan=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> exitLoginWebByScan=new MutableLiveData<>();
    private MutableLiveData<Contacts> contactNewCalllBack=new MutableLiveData<>();
    /**
     * Filled from the same endpoint as userHomePageInfo but kept separate. A chat screen and a
     * profile screen sharing this ViewModel therefore do not overwrite each other's result.
     */
    private MutableLiveData<UserHomePageInfo> chatHomePageInfo=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> bindWxCallBack=new MutableLiveData<>();
    private MutableLiveData<HttpNoData> unbindWxCallBack=new MutableLiveData<>();


    /**
     * Sends userIds as a single string, unchanged, and posts the parsed result to userSimpleInfo.
     * If the call fails, nothing is posted and no toast is shown, so observers only ever see
     * successful lookups.
     */
    public void getUserSimpleInfo(String userIds){
        RetrofitClient.api().getUserSimpleInfo(userIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ConMutiUserInfo>() {

                    // subscribeOn(io) runs the request off the main thread, and
                    // observeOn(mainThread) brings this callback back to the main thread.
                    // postValue still hands the value over on a later main-loop pass. If two
                    // results land before that pass runs, only the last one reaches observers.
                    @Override
                    protected void onSuccess(ConMutiUserInfo data) {
                        userSimpleInfo.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {

                    }
                });
    }


    /**
     * Loads the signed-in user's profile into mineUserInfo. On failure it posts a placeholder
     * instead of posting nothing, so an observer waiting on this field always hears back.
     */
    public void getUserInfo(){
        RetrofitClient.api().getMineUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MineUserInfo>() {

                    @Override
                    protected void onSuccess(MineUserInfo data) {
                        mineUserInfo.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // The placeholder's code is set to 0 and every other field keeps its
                        // default. Observers must test the code before using the profile.
                        MineUserInfo mineUserInfo1 = new MineUserInfo();
                        mineUserInfo1.setCode(0);
                        mineUserInfo.postValue(mineUserInfo1);
                        // The toast is attached to whatever activity AppManager reports as current
                        // when the error arrives. That may no longer be the screen that started
                        // the request.
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * file is a filesystem path and type is a MIME string. The whole file is sent as a multipart
     * part through the shared editUserInfo endpoint, and the server response is posted unchanged.
     */
    public void postEditAvatar(String file,String type){
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        File file2 = new File(file);
        // MediaType.parse returns null for a string it cannot parse, and the part is then sent
        // without a content type. OkHttp reads a File body only when the request is written, so a
        // missing file fails during the call, not on this line.
        RequestBody requestBody = RequestBody.create(MediaType.parse(type), file2);
        // The key closes the part name's quote and adds a filename parameter. For example, the
        // path /tmp/a.jpg gives the key attachAvatar"; filename="a.jpg. When the map is sent as
        // multipart parts, the header then carries the file's name.
        requestBodyMap.put("attachAvatar\"; filename=\"" + file2.getName(), requestBody);


        RetrofitClient.api().editUserInfo(requestBodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {

                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        // Unlike the text edits below, the response data is left as it came from
                        // the server.
                        editAvatar.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // Only the error path hides the shared progress dialog here. A successful
                        // upload leaves the dialog as it is.
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }




    /**
     * Sends a one-entry multipart map with only nickName, through the same editUserInfo endpoint
     * the avatar upload uses. Only this field is included in the request.
     */
    public void postEditName(String nickName){
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("nickName", NetUtilKt.toRequestBody(nickName));
        RetrofitClient.api().editUserInfo(requestBodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {

                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        // The submitted nickname replaces whatever data the server returned. For
                        // example, calling with "Ann" means observers see data "Ann". The UI can
                        // then show the new name without another profile fetch.
                        data.setData(nickName);
                        editName.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Uses editUserInfoWithInt because the response data is typed as Integer. The int is sent as
     * text: sex 1 becomes the part value "1".
     */
    public void postEditSex(int sex){
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("gender",NetUtilKt.toRequestBody(sex+""));
        RetrofitClient.api().editUserInfoWithInt(requestBodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        // The caller's int replaces the response data, so editSex observers get
                        // the value that was submitted.
                        data.setData(sex);
                        editSex.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }






    /**
     * Logs the location before sending it, then follows the same single-field edit flow as
     * postEditName.
     */
    public void postEditLoc(String location){
        MyLog.print("postEditLoc location:"+location);
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("location",NetUtilKt.toRequestBody(location));
        RetrofitClient.api().editUserInfo(requestBodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        // Echoes the submitted location into the response for editLoc observers.
                        data.setData(location);
                        editLoc.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Sends the field named sign through editUserInfo. On success, the submitted text replaces the
     * response data.
     */
    public void postEditSign(String sign){
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("sign",NetUtilKt.toRequestBody(sign));
        RetrofitClient.api().editUserInfo(requestBodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        // The submitted signature, not server data, is what editSign observers
                        // read.
                        data.setData(sign);
                        editSign.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Uses the part name username, which is a different field from the nickName sent by
     * postEditName.
     */
    public void postEditUserName(String userName){
        HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
        requestBodyMap.put("username", NetUtilKt.toRequestBody(userName));
        RetrofitClient.api().editUserInfo(requestBodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        // Echoes the submitted user name into the response before posting it.
                        data.setData(userName);
                        editUserName.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Sends an empty string as the only argument and posts the server's response as it is, without
     * replacing its data.
     */
    public void postChangeUserQrcode(){
        RetrofitClient.api().updateQrCode("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        changeQrcode.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Forwards type to the server. On success, type also replaces the response data, so
     * deleteAccount observers know which request was accepted.
     */
    public void postDeleteAccount(int type){
        RetrofitClient.api().postDeleteAccount(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        data.setData(type);
                        deleteAccount.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * type is not sent to the server. It is only attached to the result as isShowDialog. For
     * example, calling with type 1 gives observers a VersionInfo whose isShowDialog is 1, so one
     * observer can handle checks requested in different ways.
     */
    public void getVersionInfo(int type){
        RetrofitClient.api().getVersionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VersionInfo>() {
                    @Override
                    protected void onSuccess(VersionInfo data) {
                        // Set before posting, so observers never see a VersionInfo from this
                        // method without the flag.
                        data.setIsShowDialog(type);
                        versionInfoCalLBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * type picks one of four endpoints (0 to 3) and res is the new setting sent to it. Any other
     * type sends no request and posts nothing. For example, type 2 with res 1 calls
     * updateNotifyVoice(1) and posts MutiIntData with type 2 and res 1.
     */
    public void updateNotifySet(int type, int res) {
        if (type == 0) {
            RetrofitClient.api().updateNotifyRemind(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            // The local named sex actually holds the switch index and its value.
                            // Success and failure both post this pair, so the observer always
                            // learns which switch and which value the outcome belongs to.
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            updateNotifyCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            // A raw HttpWithData is built with code 2001 and the server's message.
                            // No toast is shown on this path, so displaying the message is left to
                            // whoever observes updateNotifyCalLBack.
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            updateNotifyCalLBack.postValue(httpWithData);
                        }
                    });
        } else if (type == 1) {
            // Index 1 goes to updateNotifyDetail. The success and failure handling is identical to
            // the index-0 branch.
            RetrofitClient.api().updateNotifyDetail(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            updateNotifyCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            updateNotifyCalLBack.postValue(httpWithData);
                        }
                    });
        } else if (type == 2) {
            // Index 2 goes to updateNotifyVoice, with the same echo of type and res on both
            // outcomes.
            RetrofitClient.api().updateNotifyVoice(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            updateNotifyCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            updateNotifyCalLBack.postValue(httpWithData);
                        }
                    });
        } else if (type == 3) {
            // Index 3 goes to updateNotifyShake. It is the last handled index; anything above it
            // does nothing.
            RetrofitClient.api().updateNotifyShake(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            updateNotifyCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            updateNotifyCalLBack.postValue(httpWithData);
                        }
                    });
        }
    }


    /**
     * groupId is a boxed Integer, so callers can pass null and it is forwarded as it is.
     * getChatHomePageInfo calls the same endpoint but posts to a different field.
     */
    public void getUserHomePageInfo(String userId,Integer groupId){
        RetrofitClient.api().getUserHomePageInfo(userId,groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserHomePageInfo>() {
                    @Override
                    protected void onSuccess(UserHomePageInfo data) {
                        userHomePageInfo.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Looks up a user by the given string and posts the result to searchUserInfoCallBack. On
     * failure it hides the dialog and shows a toast.
     */
    public void getSearchUser(String phoneNum){
        RetrofitClient.api().getSearchUser(phoneNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SearchUserInfo>() {
                    @Override
                    protected void onSuccess(SearchUserInfo data) {
                        searchUserInfoCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Both outcomes post a response whose data pairs the target with the requested flag. For
     * example, targetId "u1" with isBlack 1 posts data "u1" and attach 1, with code 2001 added
     * only on failure.
     */
    public void postUpdateBlack(String targetId, int isBlack){
        RetrofitClient.api().postUpdateBlack(targetId,isBlack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<MutiCombineData>>() {
                    @Override
                    protected void onSuccess(HttpWithData<MutiCombineData> data) {
                        MutiCombineData data1 = new MutiCombineData();
                        data1.setData(targetId);
                        data1.setAttach(isBlack);
                        data.setData(data1);
                        updateBlackCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // This failure wrapper is fully typed, unlike the raw wrappers in the
                        // switch methods. No toast is shown, so the observer gets the message
                        // through getMsg.
                        HttpWithData<MutiCombineData> data = new HttpWithData<>();
                        data.setCode(2001);
                        data.setMsg(errorMessage);
                        MutiCombineData data1 = new MutiCombineData();
                        data1.setData(targetId);
                        data1.setAttach(isBlack);
                        data.setData(data1);
                        updateBlackCallBack.postValue(data);
                    }
                });
    }


    /**
     * Same flow as postUpdateBlack, but the flag is the star value and the results go to
     * updateStarCallBack.
     */
    public void postUpdateStar(String targetId,int isStar){
        RetrofitClient.api().postUpdateStar(targetId,isStar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<MutiCombineData>>() {
                    @Override
                    protected void onSuccess(HttpWithData<MutiCombineData> data) {
                        MutiCombineData data1 = new MutiCombineData();
                        data1.setData(targetId);
                        data1.setAttach(isStar);
                        data.setData(data1);
                        updateStarCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // Failure still carries targetId and isStar, so the observer knows which
                        // row's star request failed.
                        HttpWithData<MutiCombineData> data = new HttpWithData<>();
                        data.setCode(2001);
                        data.setMsg(errorMessage);
                        MutiCombineData data1 = new MutiCombineData();
                        data1.setData(targetId);
                        data1.setAttach(isStar);
                        data.setData(data1);
                        updateStarCallBack.postValue(data);
                    }
                });
    }


    /**
     * Sends only the target id and posts the data-less response to delFriCallBack. The observer
     * must already know which friend it asked to delete.
     */
    public void postDelFri(String targetId){
        RetrofitClient.api().postDelFri(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        delFriCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * On success, the posted data is rebuilt from the caller's remark, des, tags and tagId rather
     * than taken from the server. targetId is not part of that echo.
     */
    public void postUpdateUserRemark(String targetId,String remark,String des,String tags,String tagId){
        RetrofitClient.api().postUpdateRemark(targetId,remark,des,tagId,tags)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<UpdateUserRemark>>() {
                    @Override
                    protected void onSuccess(HttpWithData<UpdateUserRemark> data) {
                        // Observers read back exactly the strings that were sent, including any
                        // nulls the caller passed.
                        UpdateUserRemark updateUserRemark = new UpdateUserRemark();
                        updateUserRemark.setRemark(remark);
                        updateUserRemark.setDes(des);
                        updateUserRemark.setTag(tags);
                        updateUserRemark.setTagId(tagId);
                        data.setData(updateUserRemark);
                        updateRemarkBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Loads the full tag list. On failure it does more than the usual toast: it also posts a
     * placeholder so observers waiting on allTagsCallBack are not left without a value.
     */
    public void getAllTag(){
        RetrofitClient.api().getAllTags()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AllTags>() {
                    @Override
                    protected void onSuccess(AllTags data) {
                        allTagsCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        // The placeholder has code 2001 and an empty message. The real error text
                        // only appears in the toast just above.
                        AllTags allTags = new AllTags();
                        allTags.setCode(2001);
                        allTags.setMsg("");
                        allTagsCallBack.postValue(allTags);
                    }
                });
    }

    /**
     * Only tag is sent to create the tag. On success the tag text is attached to the result as
     * attachData, so observers know which name was created.
     */
    public void postSingleTag(String tag,String friendUserIds){
        RetrofitClient.api().postSingleTag(tag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreateTagCallBack>() {
                    @Override
                    protected void onSuccess(CreateTagCallBack data) {
                        data.setAttachData(tag);
                        allSingleTagBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Builds an AddFriData with group 0, turns it into JSON with Gson, encrypts the JSON with
     * RSA.base64EncryptedAdd, and sends only the encrypted string. The whole sequence sits inside
     * a try block.
     */
    public void postAddFri(String friendUserId,int remarkScore,String content){
        AddFriData addFriData = new AddFriData();
        addFriData.setFriendUserIdKey(friendUserId);
        addFriData.setRemarkScore(remarkScore);
        addFriData.setContent(content);
        // The group is fixed at 0 here. postAddFriWithGroupId is the variant that takes the group
        // from the caller.
        addFriData.setGroupId(0);
        try{
        // The Gson output is the plain text that gets encrypted. The server never receives these
        // fields unencrypted from this method.
        String requestJson = new Gson().toJson(addFriData);
        requestJson = RSA.base64EncryptedAdd(requestJson);
        RetrofitClient.api().postAddFri(requestJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        addFriCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });}catch (Exception e){
            // An exception while building, encrypting or subscribing is only logged. Nothing is
            // posted and no toast is shown, so an observer of addFriCalllBack hears nothing.
            MyLog.print("加密异常:"+e.toString());
        }
    }

    /**
     * Same payload as postAddFri, except the caller supplies groupId and the request goes to
     * postAddFriWithGroupId. There is no try block, so an exception from serialising or encrypting
     * reaches the caller.
     */
    public void postAddFriWithGroupId(String friendUserId,int remarkScore,String content,int groupId){
        AddFriData addFriData = new AddFriData();
        addFriData.setFriendUserIdKey(friendUserId);
        addFriData.setRemarkScore(remarkScore);
        addFriData.setContent(content);
        addFriData.setGroupId(groupId);
        String requestJson = new Gson().toJson(addFriData);
        // The request body is the encrypted string from this line, not the JSON produced just
        // above.
        requestJson = RSA.base64EncryptedAdd(requestJson);
        RetrofitClient.api().postAddFriWithGroupId(requestJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        addFriCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Despite its name, this sends the same encrypted add-friend request as postAddFri, with group
     * 0, to the postAddFri endpoint. It posts to addFriCalllBack, with no try block around the
     * encryption.
     */
    public void postSearchUserFromScan(String friendUserId,int remarkScore,String content){
        AddFriData addFriData = new AddFriData();
        addFriData.setFriendUserIdKey(friendUserId);
        addFriData.setRemarkScore(remarkScore);
        addFriData.setContent(content);
        addFriData.setGroupId(0);
        String requestJson = new Gson().toJson(addFriData);
        requestJson = RSA.base64EncryptedAdd(requestJson);
        RetrofitClient.api().postAddFri(requestJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        addFriCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }




    /**
     * type picks one of six settings (0 to 5) and res is the value sent to it. Every branch posts
     * the (type, res) pair to addFriCalLBack on both success and failure. A type outside 0 to 5
     * sends nothing.
     */
    public void updateAddFriWaySet(int type, int res) {
        if (type == 0) {
            RetrofitClient.api().updateAddFriWayPhone(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            // Echoing the pair lets one observer of addFriCalLBack update the
                            // right switch. For example, type 2 with res 0 posts type 2 and res 0.
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            addFriCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            // The failure wrapper has code 2001 and the server message, with no
                            // toast. The observer decides how to report the failure.
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            addFriCalLBack.postValue(httpWithData);
                        }
                    });
        } else if (type == 1) {
            // Index 1 goes to updateAddFriWayUserName; otherwise it is handled like index 0.
            RetrofitClient.api().updateAddFriWayUserName(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            addFriCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            addFriCalLBack.postValue(httpWithData);
                        }
                    });
        } else if (type == 2) {
            // Index 2 goes to updateAddFriWayQrcode, with the same echo on both outcomes.
            RetrofitClient.api().updateAddFriWayQrcode(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            addFriCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            addFriCalLBack.postValue(httpWithData);
                        }
                    });
        } else if (type == 3) {
            // Index 3 goes to updateAddFriWayProfile.
            RetrofitClient.api().updateAddFriWayProfile(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            addFriCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            addFriCalLBack.postValue(httpWithData);
                        }
                    });
        } else if (type == 4) {
            // Index 4 goes to updateAddFriIsVertify, which still reports through addFriCalLBack.
            RetrofitClient.api().updateAddFriIsVertify(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            addFriCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            addFriCalLBack.postValue(httpWithData);
                        }
                    });
        } else if (type == 5) {
            // Index 5 goes to updateIsHideReadIsVertify. It also posts to addFriCalLBack, so
            // observers must branch on type 5 as well.
            RetrofitClient.api().updateIsHideReadIsVertify(res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            addFriCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            addFriCalLBack.postValue(httpWithData);
                        }
                    });
        }
    }


    /**
     * page is forwarded unchanged. Each page's result replaces the previous value in
     * newFriCalllBack, so merging pages is up to the observer.
     */
    public void getNewFriList(int page){
        RetrofitClient.api().getNewFriList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NewFri>() {
                    @Override
                    protected void onSuccess(NewFri data) {
                        newFriCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * posi is not sent. It only comes back as attach next to friendUserId. For example, accepting
     * at list position 3 posts attach 3, so the observer can update that row.
     */
    public void postAcceptFriReq(String friendUserId,int remarkScore,int posi,int requestId){
        RetrofitClient.api().postAcceptFriReq(friendUserId,remarkScore,requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<MutiCombineData>>() {
                    @Override
                    protected void onSuccess(HttpWithData<MutiCombineData> data) {
                        MutiCombineData data1 = new MutiCombineData();
                        data1.setAttach(posi);
                        data1.setData(friendUserId);
                        data.setData(data1);
                        acceptFriCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * pos is not sent either. It replaces the response data, so delFriCalllBack observers learn
     * which list row the deleted request was in.
     */
    public void postDelReq(String requestId,int pos){
        RetrofitClient.api().postDelReq(requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        data.setData(pos);
                        delFriCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The json parameter is the reply text, placed in the content field of an AddFriDataWithReqId
     * with group 0 and the request id. That object is serialised and encrypted before sending,
     * just like the add-friend methods.
     */
    public void postAddReply(String requestId,String friendUserId,int remarkScore,String json){
        AddFriDataWithReqId data = new AddFriDataWithReqId();
        data.setFriendUserIdKey(friendUserId);
        data.setContent(json);
        data.setRemarkScore(remarkScore);
        data.setGroupId(0);
        data.setRequestId(requestId);
        String requestJson = new Gson().toJson(data);
        // The encryption step is not inside a try block, so an exception here reaches the caller
        // and no request is made.
        requestJson=RSA.base64EncryptedAdd(requestJson);
        RetrofitClient.api().postAddReply(requestJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        // The reply text the caller passed, not the encrypted body, becomes the
                        // posted data.
                        data.setData(json);
                        addReplyCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Always asks for contacts with the fixed arguments 1 and 1. Callers have no way to change
     * them.
     */
    public void getContacts(){
        RetrofitClient.api().getContacts(1,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Contacts>() {
                    @Override
                    protected void onSuccess(Contacts data) {
                        contactCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }




    /**
     * Sends the target, tag id and tag name, then posts the data-less response to
     * addTagForFriCallBack.
     */
    public void postAddTagForFri(String targetId,String tagName,String tagId){
        RetrofitClient.api().postAddTagForFri(targetId,tagId,tagName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        addTagForFriCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Loads the users under the given tag id and posts the result to tagUserByIdCalllBack.
     */
    public void getTaguserById(String tagId){
        RetrofitClient.api().getTaguserById(tagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TagUserById>() {
                    @Override
                    protected void onSuccess(TagUserById data) {
                        tagUserByIdCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * friendUserIds is forwarded as a single string together with the tag id and name. The results
     * go to AddTagWithMutiCalllBack.
     */
    public void postAddTagWithMutiUser(int id,String friendUserIds,String tagName){
        RetrofitClient.api().postAddTagWithMutiUser(id,friendUserIds,tagName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        AddTagWithMutiCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }



    /**
     * Forwards the friend id and name and posts the data-less response to
     * singleTagForFriCalllBack.
     */
    public void postSingleTagForFri(String friendId,String friendName){
        RetrofitClient.api().postSingleTagForFri(friendId,friendName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        singleTagForFriCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }





    /**
     * Builds a multipart map of five text fields plus one part per image. The two ints are sent as
     * decimal text: busId 7 becomes "7". An empty image list sends only the text fields. A null
     * list throws before any request is made.
     */
    public void postJubao(String objId,String type,String reason,int busId,int objTypeId,List<ImageItem> imagePaths){
        HashMap<String, RequestBody> jsonMap = new HashMap<>();
        jsonMap.put("objId",NetUtilKt.toRequestBody(objId));
        jsonMap.put("fbSort",NetUtilKt.toRequestBody(type));
        jsonMap.put("fbContent",NetUtilKt.toRequestBody(reason));
        jsonMap.put("fbType", NetUtilKt.toRequestBody(busId+""));
        jsonMap.put("objType", NetUtilKt.toRequestBody(objTypeId+""));
        // Each image path becomes a file part keyed by its file name. Two images with the same
        // file name produce the same key, so the later one replaces the earlier one in the map.
        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i).getPath());
            // The MIME string comes from each ImageItem. A value MediaType.parse cannot read
            // leaves that part without a content type.
            RequestBody requestBody = RequestBody.create(MediaType.parse(imagePaths.get(i).getMimeType()), file);
            // The same filename trick as the avatar upload. For example, a file named p.png gives
            // the key attaches"; filename="p.png.
            jsonMap.put("attaches\"; filename=\"" + file.getName(), requestBody);
        }

        RetrofitClient.api().postJubao(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        jubaoCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * tagId is sent and also replaces the response data, so delTagCalllBack observers learn which
     * tag was removed.
     */
    public void postDelTag(int tagId){
        RetrofitClient.api().postDelTag(tagId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        data.setData(tagId);
                        delTagCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Loads the block list and posts it to blacklistCalllBack. On failure it hides the dialog and
     * shows a toast.
     */
    public void getBlackList(){
        RetrofitClient.api().getBlackList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BlackList>() {
                    @Override
                    protected void onSuccess(BlackList data) {
                        blacklistCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }



    /**
     * Loads the detail for one chat target and posts it to chatDetailCalllBack.
     */
    public void getChatDetail(String targetId){
        RetrofitClient.api().getChatDetail(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChatDetail>() {
                    @Override
                    protected void onSuccess(ChatDetail data) {
                        chatDetailCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Looks up a user by a scanned id and posts the result to searchUserByScanInfoCallBack.
     */
    public void getSearchUserByScan(String targetId){
        RetrofitClient.api().getSearchUserByScan(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SearchUserInfoByScan>() {
                    @Override
                    protected void onSuccess(SearchUserInfoByScan data) {
                        searchUserByScanInfoCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * On failure this shows a toast but does not hide the progress dialog and posts no value.
     */
    public void getTotalMsgNum(){
        RetrofitClient.api().getTotalMsgNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TotalMsg>() {
                    @Override
                    protected void onSuccess(TotalMsg data) {
                        totalMsgCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * type 0 calls postConversationTop. Any other type calls postConversationFree, so unknown
     * values fall into that second path. targetId, convType and res are forwarded, and both
     * outcomes echo (type, res).
     */
    public void postSetConversation(int type,int res,String targetId ,int convType){
        if (type == 0){
            RetrofitClient.api().postConversationTop(targetId,convType, res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            // For example, type 0 with res 1 posts type 0 and res 1 to
                            // setConversationCalLBack, with the server's code.
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            setConversationCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            // The failure wrapper has code 2001 and the message. No toast is
                            // shown, so the observer must report the failure itself.
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            setConversationCalLBack.postValue(httpWithData);
                        }
                    });
        }else{
            // The else branch: type 1, or any value other than 0, goes here.
            RetrofitClient.api().postConversationFree(targetId,convType, res)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<HttpWithData<MutiIntData>>() {
                        @Override
                        protected void onSuccess(HttpWithData<MutiIntData> data) {
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            data.setData(sex);
                            setConversationCalLBack.postValue(data);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            HttpWithData httpWithData = new HttpWithData<>();
                            httpWithData.setCode(2001);
                            httpWithData.setMsg(errorMessage);
                            MutiIntData sex = new MutiIntData();
                            sex.setType(type);
                            sex.setRes(res);
                            httpWithData.setData(sex);
                            setConversationCalLBack.postValue(httpWithData);
                        }
                    });
        }
    }



    /**
     * Loads the relationship data for a chat target and posts it to chatRelationShipCalllBack.
     */
    public void getChatRelationShip(String targetId){
        RetrofitClient.api().getChatRelationShip(targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ChatRelationShip>() {
                    @Override
                    protected void onSuccess(ChatRelationShip data) {
                        chatRelationShipCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }



    /**
     * Loads text for the feedback screen. On failure nothing is posted and no toast is shown.
     */
    public void getFeedBackContent(){
        RetrofitClient.api().getFeedBackContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FeedBackBottomTxt>() {
                    @Override
                    protected void onSuccess(FeedBackBottomTxt data) {
                        feedbackCalllBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {

                    }
                });
    }


    /**
     * page is forwarded unchanged, and each page replaces the previous value in collectionlist.
     */
    public void getCollectionList(int page){
        RetrofitClient.api().getCollectionList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CollectionList>() {
                    @Override
                    protected void onSuccess(CollectionList data) {
                        collectionlist.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Posts the data-less response to shandeWalletIsReg. Observers read the answer from its code.
     */
    public void justifyWalletIsReg(){
        RetrofitClient.api().justifyWalletIsReg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        shandeWalletIsReg.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }




    /**
     * Sends an empty string and posts the response to signUrl, which observers reach through
     * getShandeWalletSignUrl.
     */
    public void getSignUrl(){
        RetrofitClient.api().getSingUrl("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        signUrl.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // On failure, a response with code 0 and no data is posted before the
                        // toast. Observers must check the code before using data.
                        HttpWithData<String> getSUrl = new HttpWithData<>();
                        getSUrl.setCode(0);
                        signUrl.postValue(getSUrl);
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }







    /**
     * Sends an empty string and posts the result to walletPwdUrl.
     */
    public void getSetPwdUrl(){
        RetrofitClient.api().getSetPwdUrl("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetSavePwdUrl>() {
                    @Override
                    protected void onSuccess(GetSavePwdUrl data) {
                        walletPwdUrl.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // On failure, a placeholder built from two empty strings and 0 is posted
                        // before the toast, so observers of walletPwdUrl always get a value.
                        GetSavePwdUrl getSavePwdUrl = new GetSavePwdUrl("",0,"");
                        walletPwdUrl.postValue(getSavePwdUrl);
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * This method and the payment and price methods below hide the progress dialog on success as
     * well as on failure. On success the dialog is hidden before the result is posted.
     */
    public void getVipCenterFucInfo(){
        RetrofitClient.api().getVipFucInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VipFucInfo>() {
                    @Override
                    protected void onSuccess(VipFucInfo data) {
                        AppContext.getInstance().hideDialog();
                        vipFucInfo.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * vipPackageId is forwarded and the payment data goes to aliPayVip. postAlipayVipInGroup
     * writes to the same field.
     */
    public void postAlipayVip(int vipPackageId){
        RetrofitClient.api().postAliPayVip(vipPackageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AliPayVip>() {
                    @Override
                    protected void onSuccess(AliPayVip data) {
                        AppContext.getInstance().hideDialog();
                        aliPayVip.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Same as postAlipayVip but also sends groupId. Its result lands in the shared aliPayVip
     * field.
     */
    public void postAlipayVipInGroup(int vipPackageId,String groupId){
        RetrofitClient.api().postAliPayVipInGroup(vipPackageId,groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AliPayVip>() {
                    @Override
                    protected void onSuccess(AliPayVip data) {
                        AppContext.getInstance().hideDialog();
                        aliPayVip.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Forwards the package and group ids and posts the payment data to wxPayVip.
     */
    public void postWxpayVipInGroup(int vipPackageId,String groupId){
        RetrofitClient.api().postWxPayVipInGroup(vipPackageId,groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WxPay>() {
                    @Override
                    protected void onSuccess(WxPay data) {
                        AppContext.getInstance().hideDialog();
                        wxPayVip.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Sends sex and the float coordinates. On failure it shows a toast only: the dialog stays and
     * nothing is posted.
     */
    public void postNearByUserInfo(int sex,float lat,float lng){
        RetrofitClient.api().postNearByUserInfo(sex,lat,lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        updateNearbyInfo.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * On failure, no toast is shown. Instead a NearByUser with code 2001 and the message is
     * posted, so the observer gets both the failure and its text.
     */
    public void getNearByUserList(float lat,float lng){
        RetrofitClient.api().getNearByUser(lat,lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NearByUser>() {
                    @Override
                    protected void onSuccess(NearByUser data) {
                        getNearbyUser.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        NearByUser nearByUser = new NearByUser();
                        nearByUser.setCode(2001);
                        nearByUser.setMsg(errorMessage);
                        getNearbyUser.postValue(nearByUser);
                    }
                });
    }

    /**
     * Both outcomes hide the dialog and post status as the data. For example, requesting status 1
     * posts 1 whether the call works or fails, with code 2001 on failure.
     */
    public void postHideOrShowRec(int status){
        RetrofitClient.api().postNearByHideShow(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        AppContext.getInstance().hideDialog();
                        data.setData(status);
                        hideOrShowRec.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        // The raw HttpWithData type lets setData accept the boxed status. The
                        // posted value still has the Integer data that hideOrShowRec observers
                        // expect.
                        HttpWithData httpWithData = new HttpWithData<>();
                        httpWithData.setCode(2001);
                        httpWithData.setMsg(errorMessage);
                        httpWithData.setData(status);
                        hideOrShowRec.postValue(httpWithData);
                    }
                });
    }


    /**
     * Loads price data into recPriceData and hides the dialog on either outcome.
     */
    public void getRecPriceInfo(){
        RetrofitClient.api().getRecPriceData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RecPriceData>() {
                    @Override
                    protected void onSuccess(RecPriceData data) {
                        AppContext.getInstance().hideDialog();
                        recPriceData.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }



    /**
     * Sends txt as the constant field plus one picture part per image. An empty list sends only
     * the text. Images sharing a file name collapse into one part, because the map key is built
     * from the name.
     */
    public void postQuickReply(String txt, List<ImageItem> imagePaths, int type){
        HashMap<String, RequestBody> jsonMap = new HashMap<>();
        jsonMap.put("constant", NetUtilKt.toRequestBody(txt));
        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i).getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse(imagePaths.get(i).getMimeType()), file);
            jsonMap.put("picture\"; filename=\"" + file.getName(), requestBody);
        }

        RetrofitClient.api().postQuickReply(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        postQuickReply.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Same parts as postQuickReply, plus the id as decimal text so the server knows which reply to
     * edit.
     */
    public void postEditQuickReply(String txt, List<ImageItem> imagePaths,int id){
        HashMap<String, RequestBody> jsonMap = new HashMap<>();
        jsonMap.put("constant", NetUtilKt.toRequestBody(txt));
        for (int i = 0; i < imagePaths.size(); i++) {
            File file = new File(imagePaths.get(i).getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse(imagePaths.get(i).getMimeType()), file);
            jsonMap.put("picture\"; filename=\"" + file.getName(), requestBody);
        }
        // HashMap keeps no insertion order, so the id part is not guaranteed to follow the
        // pictures in the request.
        jsonMap.put("id", NetUtilKt.toRequestBody(id+""));

        RetrofitClient.api().postEditQuickReply(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        postEditQuickReply.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Loads the saved quick replies into getQuickReply. The getter for that field is
     * getGetQuickReply.
     */
    public void getQuickReply(){
        RetrofitClient.api().getQuickReply()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<QuickReplyData>>() {
                    @Override
                    protected void onSuccess(HttpWithData<QuickReplyData> data) {
                        getQuickReply.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Forwards openId. Failures use CommonUtils.showToast rather than Toast.makeText.
     */
    public void loginPcByScan(String openId){
        RetrofitClient.api().loginPcByScan(openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        loginWebByScan.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }


    /**
     * Forwards openId to the exit endpoint and posts the data-less result to exitLoginWebByScan.
     */
    public void exitLoginPc(String openId){
        RetrofitClient.api().exitLoginPcByScan(openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        exitLoginWebByScan.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }



    /**
     * Same request as getUserHomePageInfo, but the result goes to chatHomePageInfo. On failure
     * nothing is posted and no toast or dialog change happens.
     */
    public void getChatHomePageInfo(String userId,Integer groupId){
        RetrofitClient.api().getUserHomePageInfo(userId,groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserHomePageInfo>() {
                    @Override
                    protected void onSuccess(UserHomePageInfo data) {
                        chatHomePageInfo.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                    }
                });
    }


    /**
     * Forwards code and posts the data-less result to bindWxCallBack.
     */
    public void postBindWx(String code){
        RetrofitClient.api().bindWx(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        bindWxCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Sends an empty string and posts the data-less result to unbindWxCallBack.
     */
    public void postUnBindWx(){
        RetrofitClient.api().unBindWx("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        unbindWxCallBack.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * No-argument overload that returns the LiveData. The request method with the same name takes
     * a String. Every getter hands out the MutableLiveData itself, so callers can observe it and
     * can also post to it.
     */
    public MutableLiveData<ConMutiUserInfo> getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public MutableLiveData<MineUserInfo> getMineUserInfo() {
        return mineUserInfo;
    }


    public MutableLiveData<HttpWithData<String>> getEditAvatar() {
        return editAvatar;
    }

    public MutableLiveData<HttpWithData<String>> getEditName() {
        return editName;
    }

    public MutableLiveData<HttpWithData<Integer>> getEditSex() {
        return editSex;
    }

    public MutableLiveData<HttpWithData<String>> getEditLoc() {
        return editLoc;
    }

    public MutableLiveData<HttpWithData<String>> getEditSign() {
        return editSign;
    }

    public MutableLiveData<HttpWithData<String>> getEditUserName() {
        return editUserName;
    }

    public MutableLiveData<HttpWithData<String>> getChangeQrcode() {
        return changeQrcode;
    }

    public MutableLiveData<HttpWithData<Integer>> getDeleteAccount() {
        return deleteAccount;
    }

    public MutableLiveData<VersionInfo> getVersionInfoCalLBack() {
        return versionInfoCalLBack;
    }

    public MutableLiveData<HttpWithData<MutiIntData>> getUpdateNotifyCalLBack() {
        return updateNotifyCalLBack;
    }

    /**
     * Overloads the request method getUserHomePageInfo(String, Integer). This one only returns the
     * field.
     */
    public MutableLiveData<UserHomePageInfo> getUserHomePageInfo() {
        return userHomePageInfo;
    }

    public MutableLiveData<SearchUserInfo> getSearchUserInfoCallBack() {
        return searchUserInfoCallBack;
    }

    public MutableLiveData<HttpWithData<MutiCombineData>> getUpdateBlackCallBack() {
        return updateBlackCallBack;
    }

    public MutableLiveData<HttpWithData<MutiCombineData>> getUpdateStarCallBack() {
        return updateStarCallBack;
    }

    public MutableLiveData<HttpNoData> getDelFriCallBack() {
        return delFriCallBack;
    }

    public MutableLiveData<AllTags> getAllTagsCallBack() {
        return allTagsCallBack;
    }

    public MutableLiveData<CreateTagCallBack> getAllSingleTagBack() {
        return allSingleTagBack;
    }

    public MutableLiveData<HttpWithData<UpdateUserRemark>> getUpdateRemarkBack() {
        return updateRemarkBack;
    }

    /**
     * Returns the field filled by the three friend-request methods. Compare getAddFriCalLBack just
     * below, which returns the add-friend settings field.
     */
    public MutableLiveData<HttpNoData> getAddFriCalllBack() {
        return addFriCalllBack;
    }

    /**
     * Returns the settings field written by updateAddFriWaySet, not the friend-request result.
     */
    public MutableLiveData<HttpWithData<MutiIntData>> getAddFriCalLBack() {
        return addFriCalLBack;
    }

    public MutableLiveData<NewFri> getNewFriCalllBack() {
        return newFriCalllBack;
    }

    public MutableLiveData<HttpWithData<MutiCombineData>> getAcceptFriCalllBack() {
        return acceptFriCalllBack;
    }

    /**
     * Returns the request-deletion field from postDelReq. getDelFriCallBack returns the one from
     * postDelFri.
     */
    public MutableLiveData<HttpWithData<Integer>> getDelFriCalllBack() {
        return delFriCalllBack;
    }

    public MutableLiveData<HttpWithData<String>> getAddReplyCalllBack() {
        return addReplyCalllBack;
    }

    public MutableLiveData<Contacts> getContactCalllBack() {
        return contactCalllBack;
    }

    public MutableLiveData<HttpNoData> getAddTagForFriCallBack() {
        return addTagForFriCallBack;
    }

    public MutableLiveData<TagUserById> getTagUserByIdCalllBack() {
        return tagUserByIdCalllBack;
    }

    public MutableLiveData<HttpNoData> getAddTagWithMutiCalllBack() {
        return AddTagWithMutiCalllBack;
    }

    public MutableLiveData<HttpNoData> getSingleTagForFriCalllBack() {
        return singleTagForFriCalllBack;
    }

    public MutableLiveData<HttpNoData> getJubaoCalllBack() {
        return jubaoCalllBack;
    }

    public MutableLiveData<HttpWithData<Integer>> getDelTagCalllBack() {
        return delTagCalllBack;
    }

    public MutableLiveData<BlackList> getBlacklistCalllBack() {
        return blacklistCalllBack;
    }

    public MutableLiveData<ChatDetail> getChatDetailCalllBack() {
        return chatDetailCalllBack;
    }

    public MutableLiveData<SearchUserInfoByScan> getSearchUserByScanInfoCallBack() {
        return searchUserByScanInfoCallBack;
    }

    public MutableLiveData<TotalMsg> getTotalMsgCallBack() {
        return totalMsgCallBack;
    }

    public MutableLiveData<HttpWithData<MutiIntData>> getSetConversationCalLBack() {
        return setConversationCalLBack;
    }

    public MutableLiveData<ChatRelationShip> getChatRelationShipCalllBack() {
        return chatRelationShipCalllBack;
    }

    public MutableLiveData<FeedBackBottomTxt> getFeedbackCalllBack() {
        return feedbackCalllBack;
    }

    public MutableLiveData<CollectionList> getCollectionlist() {
        return collectionlist;
    }

    public MutableLiveData<HttpNoData> getShandeWalletIsReg() {
        return shandeWalletIsReg;
    }

    /**
     * Returns signUrl, which getSignUrl fills even though the getter's name is different.
     */
    public MutableLiveData<HttpWithData<String>> getShandeWalletSignUrl() {
        return signUrl;
    }

    public MutableLiveData<GetSavePwdUrl> getWalletPwdUrl() {
        return walletPwdUrl;
    }

    public MutableLiveData<VipFucInfo> getVipFucInfo() {
        return vipFucInfo;
    }

    public MutableLiveData<AliPayVip> getAliPayVip() {
        return aliPayVip;
    }

    public MutableLiveData<HttpNoData> getUpdateNearbyInfo() {
        return updateNearbyInfo;
    }

    public MutableLiveData<NearByUser> getGetNearbyUser() {
        return getNearbyUser;
    }

    public MutableLiveData<HttpWithData<Integer>> getHideOrShowRec() {
        return hideOrShowRec;
    }

    public MutableLiveData<RecPriceData> getRecPriceData() {
        return recPriceData;
    }

    public MutableLiveData<HttpWithData<String>> getPostQuickReply() {
        return postQuickReply;
    }

    /**
     * Returns the field filled by getQuickReply(). The doubled prefix avoids a clash with that
     * method's name.
     */
    public MutableLiveData<HttpWithData<QuickReplyData>> getGetQuickReply() {
        return getQuickReply;
    }

    public MutableLiveData<HttpWithData<String>> getPostEditQuickReply() {
        return postEditQuickReply;
    }

    public MutableLiveData<HttpNoData> getLoginWebByScan() {
        return loginWebByScan;
    }

    public MutableLiveData<HttpNoData> getExitLoginWebByScan() {
        return exitLoginWebByScan;
    }

    public MutableLiveData<Contacts> getContactNewCalllBack() {
        return contactNewCalllBack;
    }

    /**
     * Returns the chat-side home-page field, which is separate from the one returned by
     * getUserHomePageInfo().
     */
    public MutableLiveData<UserHomePageInfo> getChatHomePageInfo() {
        return chatHomePageInfo;
    }

    public MutableLiveData<WxPay> getWxPayVip() {
        return wxPayVip;
    }

    public MutableLiveData<HttpNoData> getBindWxCallBack() {
        return bindWxCallBack;
    }

    public MutableLiveData<HttpNoData> getUnbindWxCallBack() {
        return unbindWxCallBack;
    }
}
