/*
 * Wraps each group-related server call in a method that sends the request on the RxJava io
 * scheduler, receives the callback on the Android main thread, and hands the outcome to one
 * MutableLiveData field that screens watch through the matching getter. On success the server
 * object is posted. Some methods first patch it with an argument the caller passed (a tag, a
 * position, ids, a name), so the observer can tell which request the value answers. On failure
 * most methods post a placeholder with code 0 and show a long Toast on the current activity.
 * Several others only hide the app-wide dialog and post nothing at all. Each call has its own
 * field, except three update methods that share one stream and are told apart by a caller-supplied
 * tag.
 */
package com.pritelor.hexun.viewmodel;

import android.util.Pair;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pritelor.hexun.bean.CreateGroupResponse;
import com.pritelor.hexun.bean.ForbiddenWdMember;
import com.pritelor.hexun.bean.GroupApplyRecordResponse;
import com.pritelor.hexun.bean.GroupData;
import com.pritelor.hexun.bean.GroupInviteInfo;
import com.pritelor.hexun.bean.GroupListData;
import com.pritelor.hexun.bean.GroupMemberListResponse;
import com.pritelor.hexun.bean.GroupNotice;
import com.pritelor.hexun.bean.GroupRobotInfo;
import com.pritelor.hexun.bean.GroupSimpleData;
import com.pritelor.hexun.bean.HttpNoData;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.HttpWithNumberData;
import com.pritelor.hexun.bean.InviteGroupResponse;
import com.pritelor.hexun.bean.JoinGroupRec;
import com.pritelor.hexun.bean.QuitGroupRec;
import com.pritelor.hexun.bean.SameGroupList;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.kotlin.kextend.NetUtilKt;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.pritelor.hexun.utils.StringUtils.StringUtils;
import com.ypx.imagepicker.bean.ImageItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kotlin.Triple;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The class holds no state besides the LiveData fields, and every request method returns void.
 * Results arrive only through the getters. LiveData replays its latest value to a newly active
 * observer, so a screen that starts observing after a call still receives that call's last result.
 * It may also receive a stale one from an earlier call.
 */
public class GroupInfoViewModel extends ViewModel {

    /**
     * Holds the server's CreateGroupResponse on success and null on failure, so observers must
     * null-check before reading it.
     */
    private MutableLiveData<CreateGroupResponse> createGroupData = new MutableLiveData<>();
    /**
     * Pairs a page result with the caller's mode, which is never sent to the server. A failed load
     * yields a fresh HttpWithData with code 0 and no data, still paired with that mode.
     */
    private MutableLiveData<Pair<HttpWithData<GroupListData>, Integer>> groupListData = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<GroupData>> groupInfoData = new MutableLiveData<>();
    /**
     * Shared by updateGroupInfo, updateTeaFee and updateTeaAmount. The String is the caller's tag,
     * the only way an observer can tell which of the three calls produced a value.
     */
    private MutableLiveData<Pair<HttpNoData, String>> updateGroupInfoData = new MutableLiveData<>();
    /**
     * Pairs the apply-record page with the caller's mode, in the same way groupListData does.
     * Failures carry code 0 and no data.
     */
    private MutableLiveData<Pair<HttpWithData<GroupApplyRecordResponse>, Integer>> mGroupApplyRecordData = new MutableLiveData<>();
    /**
     * A Triple of applyId, status and response, posted on both success and failure. The observer
     * can find the row it acted on and the decision it sent, and read the outcome from the
     * response code.
     */
    private MutableLiveData<Triple<Integer, Integer, HttpNoData>> mGroupApplyResultData = new MutableLiveData<>();
    private MutableLiveData<HttpNoData> saveGroupNoticeData = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<GroupNotice>> getGroupNoticeData = new MutableLiveData<>();
    /**
     * Holds null on failure rather than a placeholder, unlike most other streams here.
     */
    private MutableLiveData<GroupMemberListResponse> getGroupMembersData = new MutableLiveData<>();
    /**
     * A Triple of response, the caller's list position and the memberIds string. Neither the
     * position nor the ids are read back from the server; they are echoed from the call's
     * arguments.
     */
    private MutableLiveData<Triple<HttpNoData, Integer, String>> removeGroupMembersData = new MutableLiveData<>();
    /**
     * Pairs the invite response with the exact inviteUserIds string that was sent.
     */
    private MutableLiveData<Pair<InviteGroupResponse, String>> inviteGroupMembersData = new MutableLiveData<>();
    /**
     * Pairs the disband response with the group id that was requested.
     */
    private MutableLiveData<Pair<HttpNoData, Integer>> removeGroupData = new MutableLiveData<>();
    private MutableLiveData<HttpNoData> transeferGroupMasterData = new MutableLiveData<>();
    private MutableLiveData<HttpNoData> quitGroupData = new MutableLiveData<>();
    /**
     * Pairs the lookup result with the openId used, on both success and failure.
     */
    private MutableLiveData<Pair<HttpWithData<GroupSimpleData>, String>> groupInfoByOpenIdForAppData = new MutableLiveData<>();
    private MutableLiveData<HttpNoData> joinGroupData = new MutableLiveData<>();
    private MutableLiveData<HttpNoData> clearGroupApplyRecordData = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<GroupInviteInfo>> groupInviteInfoData = new MutableLiveData<>();
    private MutableLiveData<HttpNoData> agreeGroupInviteData = new MutableLiveData<>();
    private MutableLiveData<HttpWithNumberData> groupCheckCanCreateData = new MutableLiveData<>();
    /**
     * Written only on success; a failed call leaves the previous value in place.
     */
    private MutableLiveData<GroupRobotInfo> getGroupRobotData = new MutableLiveData<>();    //获取群机器人数据
    /**
     * Written only on success; on failure the dialog is hidden and nothing is posted.
     */
    private MutableLiveData<GroupRobotInfo> postOpenGroupRobotData = new MutableLiveData<>();   //开通
    private MutableLiveData<HttpWithData<String>> postSetGroupRobotAvatar = new MutableLiveData<>(); //设置群机器人头像
    private MutableLiveData<HttpWithData<String>> postSetGroupRobotName = new MutableLiveData<>();  //设置群机器人名称
    private MutableLiveData<HttpWithData<String>> postResetGroupRobot = new MutableLiveData<>(); //解除机器人群主
    private MutableLiveData<HttpNoData> postRemoveGroupRobot = new MutableLiveData<>(); //移除群机器人
    /**
     * On success the data field holds the requested isEnable rather than the server's payload.
     * Failures arrive with code 2001 instead of 0.
     */
    private MutableLiveData<HttpWithData<Integer>> updateGroupProtectData = new MutableLiveData<>(); //保护模式
    private MutableLiveData<HttpWithData<String>> delManager = new MutableLiveData<>();//取消管理
    private MutableLiveData<HttpWithData<String>> addManager = new MutableLiveData<>();//添加管理
    private MutableLiveData<HttpNoData> selectRedForbidden = new MutableLiveData<>();
    private MutableLiveData<JoinGroupRec> joinGroupRec = new MutableLiveData<>();
    private MutableLiveData<QuitGroupRec> quitGroupRec = new MutableLiveData<>();
    private MutableLiveData<ForbiddenWdMember> forbiddenMemberList = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> delForbiddenMember = new MutableLiveData<>();
    private MutableLiveData<HttpNoData> addForbiddenMember = new MutableLiveData<>();
    /**
     * Holds null on failure, so observers must null-check before calling getData.
     */
    private MutableLiveData<HttpWithData<List<SameGroupList>>> sameGroupList = new MutableLiveData<>();
    /**
     * The data field carries the caller's list position, not an amount from the server. It is set
     * that way on both success and failure.
     */
    private MutableLiveData<HttpWithData<Integer>> groupSingleAmount = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> groupAvatar = new MutableLiveData<>();
    /**
     * Pairs the response with the forbidQrcode value that was requested, so the observer knows
     * which state the switch should end in.
     */
    private MutableLiveData<Pair<HttpNoData, Integer>> updateGroupForbidQrcode = new MutableLiveData<>();
    /**
     * Receives a value only when the disband-with-reason request succeeds.
     */
    private MutableLiveData<HttpNoData> removeGroupDataNew = new MutableLiveData<>();


    /**
     * userIds is sent to the server as a single string without changes. On failure this method
     * posts null rather than a code-0 placeholder, and also shows the message as a Toast.
     */
    public void createGroup(String userIds, String groupName) {
        RetrofitClient.api().createGroup(userIds, groupName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CreateGroupResponse>() {
                    @Override
                    protected void onSuccess(CreateGroupResponse data) {
                        createGroupData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        createGroupData.postValue(null);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * page and type go to the server, while mode stays local and comes back in the Pair. For
     * example, calling with mode 1 yields Pair(response, 1) whatever the server returns.
     */
    public void getGroupList(int page, int type, int mode) {
        RetrofitClient.api().getGroupList(page, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<GroupListData>>() {
                    @Override
                    protected void onSuccess(HttpWithData<GroupListData> data) {
                        groupListData.postValue(new Pair<>(data, mode));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // A fresh object is used so observers always get a non-null first element
                        // to test. Code 0 marks it as failed, and its data is unset.
                        HttpWithData<GroupListData> error = new HttpWithData<>();
                        error.setCode(0);
                        groupListData.postValue(new Pair<>(error, mode));
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * groupId is captured by the anonymous observer and read again once the response arrives.
     */
    public void getGroupInfo(final String groupId) {
        RetrofitClient.api().getGroupInfo(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<GroupData>>() {
                    @Override
                    protected void onSuccess(HttpWithData<GroupData> data) {
                        // Replaces the returned group's id with the requested one when the string
                        // is numeric. For example, "1024" sets the id to 1024. A non-numeric id
                        // leaves whatever the server sent, and a response without data is posted
                        // unchanged.
                        if (data.getData() != null && CommonUtils.isNumeric(groupId)) {
                            data.getData().setGroupId(Integer.valueOf(groupId));
                        }
                        groupInfoData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // The placeholder has code 0 and no data, so observers must check the code
                        // before they read getData.
                        HttpWithData<GroupData> error = new HttpWithData<>();
                        error.setCode(0);
                        groupInfoData.postValue(error);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Every field is sent in one request. Only tag stays local, and it is echoed in the Pair
     * posted to the shared updateGroupInfoData stream.
     */
    public void updateGroupInfo(String groupId, String groupName, Integer inviteVerify, Integer isForbidden, String groupNickName, Integer showGroupNickName, String groupIntroduce, String tag) {
        RetrofitClient.api().updateGroupInfo(groupId, groupName, inviteVerify, isForbidden, groupNickName, showGroupNickName, groupIntroduce)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        updateGroupInfoData.postValue(new Pair<>(data, tag));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // Unlike the two tea methods, no message is set on this placeholder. The
                        // error text reaches the user only through the Toast.
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        updateGroupInfoData.postValue(new Pair<>(error, tag));
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Posts to the same stream as updateGroupInfo, so the tag must differ from the ones other
     * callers use if observers are to route values correctly.
     */
    public void updateTeaFee(String groupId, Integer teaFeeState, String tag) {
        RetrofitClient.api().updateTeaStateInfo(groupId, teaFeeState)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        updateGroupInfoData.postValue(new Pair<>(data, tag));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        // The error text is copied into msg so observers can show it, on top of
                        // the Toast.
                        error.setMsg(message);
                        updateGroupInfoData.postValue(new Pair<>(error, tag));
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Also posts to the shared updateGroupInfoData stream under the caller's tag. The amount is
     * sent as a String.
     */
    public void updateTeaAmount(String groupId, String amount, String tag) {
        RetrofitClient.api().updateTeaAmount(groupId, amount)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        // Overwrites the server's message with the amount that was sent. For
                        // example, amount "8.5" reaches the observer as getMsg() equal to "8.5".
                        // On success msg holds the new amount, and on failure it holds the error
                        // text, so observers must check code first.
                        data.setMsg(amount);
                        updateGroupInfoData.postValue(new Pair<>(data, tag));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        error.setMsg(message);
                        updateGroupInfoData.postValue(new Pair<>(error, tag));
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Failure posts a code-0 result with the error message but shows no Toast. Showing any error
     * is left to the observer.
     */
    public void updateGroupForbidQrcodeInfo(String groupId, Integer forbidQrcode) {
        RetrofitClient.api().updateGroupForbidQrcodeInfo(groupId, forbidQrcode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        updateGroupForbidQrcode.postValue(new Pair<>(data, forbidQrcode));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        error.setMsg(message);
                        updateGroupForbidQrcode.postValue(new Pair<>(error, forbidQrcode));
                    }
                });
    }

    /**
     * The mode argument stays local and is echoed in the Pair; only page is sent to the server.
     */
    public void getGroupApplyRecord(int page, int mode) {
        RetrofitClient.api().getGroupApplyRecord(page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<GroupApplyRecordResponse>>() {
                    @Override
                    protected void onSuccess(HttpWithData<GroupApplyRecordResponse> data) {
                        mGroupApplyRecordData.postValue(new Pair<>(data, mode));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpWithData<GroupApplyRecordResponse> error = new HttpWithData<>();
                        error.setCode(0);
                        mGroupApplyRecordData.postValue(new Pair<>(error, mode));
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * applyId and status are sent as given and echoed back in the Triple. This lets one observer
     * handle several rows acted on one after another.
     */
    public void agreeGroupApplyRecord(int applyId, int status) {
        RetrofitClient.api().agreeGroupApplyRecord(applyId, status)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        mGroupApplyResultData.postValue(new Triple<>(applyId, status, data));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        mGroupApplyResultData.postValue(new Triple<>(applyId, status, error));
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 添加群公告
     */
    public void postSaveGroupNotice(int groupId, String content) {
        // Success posts the server response as is. Failure posts a code-0 object without a
        // message, and the text is shown only as a Toast.
        RetrofitClient.api().postSaveGroupNotice(groupId, content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        saveGroupNoticeData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        saveGroupNoticeData.postValue(error);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 获取群公告信息
     *
     * @param groupId
     */
    public void getGroupNotice(int groupId) {
        // Failure posts a code-0 placeholder with no notice data and shows the error as a Toast.
        RetrofitClient.api().getGroupNotice(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<GroupNotice>>() {
                    @Override
                    protected void onSuccess(HttpWithData<GroupNotice> data) {
                        getGroupNoticeData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpWithData<GroupNotice> error = new HttpWithData<>();
                        error.setCode(0);
                        getGroupNoticeData.postValue(error);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 群查询群成员
     *
     * @param groupId
     */
    public void getGroupMembers(int groupId) {
        // Failure posts null rather than a placeholder, so observers must null-check the member
        // list response.
        RetrofitClient.api().getGroupMembersByGroupId(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GroupMemberListResponse>() {
                    @Override
                    protected void onSuccess(GroupMemberListResponse data) {
                        getGroupMembersData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        getGroupMembersData.postValue(null);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 移除群成员
     */
    public void postGroupRemoveMembers(int groupId, String memberIds, int postion) {
        // postion is never sent to the server. It is echoed with memberIds in the Triple so the
        // screen can find the affected row after the call returns.
        RetrofitClient.api().postGroupRemoveMembers(groupId, memberIds)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        removeGroupMembersData.postValue(new Triple<>(data, postion, memberIds));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        removeGroupMembersData.postValue(new Triple<>(error, postion, memberIds));
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 邀请群成员
     */
    public void inviteGroup(int groupId, String inviteUserIds) {
        // inviteUserIds is echoed next to the response on both paths, so the observer knows which
        // users the result refers to.
        RetrofitClient.api().inviteGroup(groupId, inviteUserIds)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<InviteGroupResponse>() {
                    @Override
                    protected void onSuccess(InviteGroupResponse data) {
                        inviteGroupMembersData.postValue(new Pair<>(data, inviteUserIds));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // The placeholder is built with the two-String constructor and then marked
                        // with code 0.
                        InviteGroupResponse error = new InviteGroupResponse("", "");
                        error.setCode(0);
                        inviteGroupMembersData.postValue(new Pair<>(error, inviteUserIds));
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 群解散接口
     */
    public void removeGroup(int groupId) {
        // Failure shows no Toast here. The observer receives the groupId and a fixed message
        // instead.
        RetrofitClient.api().removeGroup(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        removeGroupData.postValue(new Pair<>(data, groupId));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        // A fixed server-error message replaces whatever text BaseObserver
                        // reported, so observers always show the same wording for any failure.
                        error.setMsg("服务器错误");
                        removeGroupData.postValue(new Pair<>(error, groupId));
                    }
                });
    }

    /**
     * 解散群（新接口 带解散理由）
     */
    public void postDelGroupWithReason(String groupId, String reson, List<ImageItem> mimages) {
        // Builds the form parts by hand: two text parts, then one file part per picked image, all
        // keyed by their part name.
        HashMap<String, RequestBody> mmap = new HashMap<>();
        // NetUtilKt.toRequestBody turns each plain string into a request body for the text parts.
        mmap.put("groupId", NetUtilKt.toRequestBody(groupId));
        mmap.put("reason", NetUtilKt.toRequestBody(reson));
        // mimages must not be null. An empty list sends only groupId and reason. Each image is
        // read from its path and labelled with its own MIME type.
        for (int i = 0; i < mimages.size(); i++) {
            File file = new File(mimages.get(i).getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse(mimages.get(i).getMimeType()), file);
            // The key embeds the text "; filename=" so that, when it is written inside a quoted
            // part name, the part also carries the file's name. Two images whose files share a
            // name produce the same key, and the HashMap keeps only the last one.
            mmap.put("attaches\"; filename=\"" + file.getName(), requestBody);
        }
        RetrofitClient.api().postDelGroupWithReason(mmap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        removeGroupDataNew.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // On failure the app-wide dialog is hidden and a Toast is shown. Nothing
                        // is posted to removeGroupDataNew, so its observers see no value for this
                        // call.
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 群主转让
     */
    public void postTranseferGroupMaster(int groupId, int userId) {
        // Failure posts a code-0 object without a message; the text appears only in the Toast.
        RetrofitClient.api().postTranseferGroupMaster(groupId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        transeferGroupMasterData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        transeferGroupMasterData.postValue(error);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 主动退出群聊
     */
    public void postQuitGroupBySelf(int groupId) {
        // Failure shows no Toast. The observer gets a code-0 object carrying the same fixed
        // server-error message that removeGroup uses.
        RetrofitClient.api().postQuitGroupBySelf(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        quitGroupData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        error.setMsg("服务器错误");
                        quitGroupData.postValue(error);
                    }
                });
    }

    /**
     * openId is echoed in the Pair on both paths, so a screen that looks up several groups can
     * match each result to its request.
     */
    public void getGroupInfoByOpenIdForApp(String openId) {
        RetrofitClient.api().getGroupInfoByOpenIdForApp(openId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<GroupSimpleData>>() {
                    @Override
                    protected void onSuccess(HttpWithData<GroupSimpleData> data) {
                        groupInfoByOpenIdForAppData.postValue(new Pair<>(data, openId));
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpWithData<GroupSimpleData> error = new HttpWithData<>();
                        error.setCode(0);
                        groupInfoByOpenIdForAppData.postValue(new Pair<>(error, openId));
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Sends the group id together with the id of the inviting user. Failure posts code 0 and shows
     * a Toast.
     */
    public void joinGroup(int groupId, int inviteUserId) {
        RetrofitClient.api().joinGroup(groupId, inviteUserId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        joinGroupData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        joinGroupData.postValue(error);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Takes no arguments, so the request carries no filter. Failure posts code 0 and shows a
     * Toast.
     */
    public void clearGroupApplyRecord() {
        RetrofitClient.api().clearGroupApplyRecord()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        clearGroupApplyRecordData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        clearGroupApplyRecordData.postValue(error);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Looks up one invite request by its id. Failure posts code 0 with no data, plus a Toast.
     */
    public void groupInviteInfo(int inviteRequestId) {
        RetrofitClient.api().groupInviteInfo(inviteRequestId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<GroupInviteInfo>>() {
                    @Override
                    protected void onSuccess(HttpWithData<GroupInviteInfo> data) {
                        groupInviteInfoData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpWithData<GroupInviteInfo> error = new HttpWithData<>();
                        error.setCode(0);
                        groupInviteInfoData.postValue(error);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Accepts the invite request with the given id. Failure posts code 0 and shows the message as
     * a Toast.
     */
    public void agreeGroupInvite(int inviteRequestId) {
        RetrofitClient.api().agreeGroupInvite(inviteRequestId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        agreeGroupInviteData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        agreeGroupInviteData.postValue(error);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The answer arrives as an HttpWithNumberData. Failure posts a fresh one with code 0 and shows
     * a Toast.
     */
    public void groupCheckCanCreate() {
        RetrofitClient.api().groupCheckCanCreate()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithNumberData>() {
                    @Override
                    protected void onSuccess(HttpWithNumberData data) {
                        groupCheckCanCreateData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpWithNumberData error = new HttpWithNumberData();
                        error.setCode(0);
                        groupCheckCanCreateData.postValue(error);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 群机器人获取详情
     *
     * @param groupId
     */
    public void getGroupRobotInfo(int groupId) {
        // On failure nothing is posted and no dialog is hidden; only the Toast shows the message.
        RetrofitClient.api().getGroupRobotInfo(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GroupRobotInfo>() {
                    @Override
                    protected void onSuccess(GroupRobotInfo data) {
                        getGroupRobotData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 群机器人开通
     *
     * @param groupId
     */
    public void postOpenGroupRobotInfo(int groupId) {
        // On failure the app-wide dialog is hidden and a Toast is shown, and
        // postOpenGroupRobotData is not written.
        RetrofitClient.api().postOpenGroupRobot(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GroupRobotInfo>() {
                    @Override
                    protected void onSuccess(GroupRobotInfo data) {
                        postOpenGroupRobotData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 设置群机器人头像
     *
     * @param robotId
     */
    public void postSetGroupRobotAvatar(int robotId, String filePath, String mimeType) {
        // robotId is turned into text by concatenating it with an empty string, and then sent as a
        // text part next to the image file part.
        HashMap<String, RequestBody> mmap = new HashMap<>();
        mmap.put("robotId", NetUtilKt.toRequestBody("" + robotId));
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse(mimeType), file);
        // Uses the same embedded-filename key as the disband attachments, with the part named
        // robotAvatar.
        mmap.put("robotAvatar\"; filename=\"" + file.getName(), requestBody);
        RetrofitClient.api().postSetGroupRobotAvatar(mmap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        // If the server returns no avatar string, as judged by
                        // StringUtils.isEmpty, the local filePath is put in its place. Observers
                        // then have a path to show right after upload.
                        if (StringUtils.isEmpty(data.getData())) {
                            data.setData(filePath);
                        }
                        postSetGroupRobotAvatar.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 设置群机器人名称
     *
     * @param groupId
     */
    public void postSetGroupRobotName(int groupId, String name) {
        // The int argument is sent under the key robotId, and the new name under robotName, both
        // as text parts.
        HashMap<String, RequestBody> mmap = new HashMap<>();
        mmap.put("robotId", NetUtilKt.toRequestBody("" + groupId));
        mmap.put("robotName", NetUtilKt.toRequestBody(name));
        RetrofitClient.api().postSetGroupRobotName(mmap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        // Overwrites the response data with the submitted name, so the observer
                        // shows what was sent whatever the server returned.
                        data.setData(name);
                        postSetGroupRobotName.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 解除群机器人群主
     *
     * @param groupId
     */
    public void postResetGroupRobot(int groupId) {
        // Failure hides the app-wide dialog and shows a Toast; postResetGroupRobot is not written.
        RetrofitClient.api().postResetGroupRobot(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        postResetGroupRobot.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 移除群机器人
     *
     * @param groupId
     */
    public void postRemoveGroupRobot(int groupId) {
        // Failure hides the app-wide dialog and shows a Toast; postRemoveGroupRobot is not
        // written.
        RetrofitClient.api().postRemoveGroupRobot(groupId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        postRemoveGroupRobot.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 设置保护模式
     *
     * @param groupId
     */
    public void updateGroupProtect(String groupId, Integer isEnable) {
        // The requested isEnable value ends up in the posted data on both paths, so a UI switch
        // can be set from it either way.
        RetrofitClient.api().updateGroupProtect(groupId, isEnable)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        // The server's own data is discarded and replaced by the requested value.
                        // For example, isEnable 1 is posted as data 1.
                        data.setData(isEnable);
                        updateGroupProtectData.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {

                        HttpWithData<Integer> data = new HttpWithData<>();
                        // Failure uses code 2001 rather than the 0 used elsewhere, and no Toast is
                        // shown. The error text is kept in msg and the requested value stays in
                        // data.
                        data.setCode(2001);
                        data.setMsg(message);
                        data.setData(isEnable);
                        updateGroupProtectData.postValue(data);
                    }
                });
    }

    /**
     * 取消群管理
     */
    public void delManager(String groupId, String managerIds) {
        // On success the data is replaced with the managerIds string that was sent. Failure only
        // hides the dialog and shows a Toast.
        RetrofitClient.api().postDelManagerIds(groupId, managerIds)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        data.setData(managerIds);
                        delManager.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 添加群管理
     */
    public void addManager(String groupId, String managerIds) {
        // Mirrors delManager: on success the data becomes the submitted managerIds. On failure
        // nothing is posted to addManager.
        RetrofitClient.api().postAddManagerIds(groupId, managerIds)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        data.setData(managerIds);
                        addManager.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Failure posts a code-0 object with the error text and shows no Toast, so any error message
     * is left to the observer.
     */
    public void selectRedForbidden(String groupId, String userIds) {
        RetrofitClient.api().selectRedForbiddenList(groupId, userIds)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        selectRedForbidden.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpNoData error = new HttpNoData();
                        error.setCode(0);
                        error.setMsg(message);
                        selectRedForbidden.postValue(error);
                    }
                });
    }

    /**
     * page and type are passed straight to the server. Failure posts a new JoinGroupRec with code
     * 0 and the error text, and shows no Toast.
     */
    public void getGroupJoinRec(String groupId, int page, int type) {
        RetrofitClient.api().getGroupJoinRec(groupId, page, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JoinGroupRec>() {
                    @Override
                    protected void onSuccess(JoinGroupRec data) {
                        joinGroupRec.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        JoinGroupRec error = new JoinGroupRec();
                        error.setCode(0);
                        error.setMsg(message);
                        joinGroupRec.postValue(error);
                    }
                });
    }

    /**
     * Same shape as getGroupJoinRec, but for quit records, with failures reported through a code-0
     * QuitGroupRec.
     */
    public void getGroupQuitRec(String groupId, int page, int type) {
        RetrofitClient.api().getGroupQuitRec(groupId, page, type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QuitGroupRec>() {
                    @Override
                    protected void onSuccess(QuitGroupRec data) {
                        quitGroupRec.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        QuitGroupRec error = new QuitGroupRec();
                        error.setCode(0);
                        error.setMsg(message);
                        quitGroupRec.postValue(error);
                    }
                });
    }

    /**
     * Failure posts a code-0 ForbiddenWdMember that carries the error text, without a Toast.
     */
    public void getGroupForbiddenMember(String groupId, int page) {
        RetrofitClient.api().getGroupForbiddenMember(groupId, page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ForbiddenWdMember>() {
                    @Override
                    protected void onSuccess(ForbiddenWdMember data) {
                        forbiddenMemberList.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        ForbiddenWdMember error = new ForbiddenWdMember();
                        error.setCode(0);
                        error.setMsg(message);
                        forbiddenMemberList.postValue(error);
                    }
                });
    }

    /**
     * On success the data becomes the targetId that was sent. The failure placeholder carries the
     * error text but no target id.
     */
    public void postDelForbiddenMember(String groupId, String targetId) {
        RetrofitClient.api().postDelForbiddenMember(groupId, targetId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        data.setData(targetId);
                        delForbiddenMember.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpWithData<String> error = new HttpWithData<>();
                        error.setCode(0);
                        error.setMsg(message);
                        delForbiddenMember.postValue(error);
                    }
                });
    }

    /**
     * Failure hides the app-wide dialog and shows a Toast; addForbiddenMember is not written.
     */
    public void addForbiddenMember(String groupId, String userIds) {
        RetrofitClient.api().addForbiddenMember(groupId, userIds)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        addForbiddenMember.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        AppContext.getInstance().hideDialog();
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 获取同群列表
     */
    public void getSameGroup(String userId) {
        // Failure posts null and shows a Toast, so observers must null-check before reading the
        // list.
        RetrofitClient.api().getSameGroup(userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<List<SameGroupList>>>() {
                    @Override
                    protected void onSuccess(HttpWithData<List<SameGroupList>> data) {
                        sameGroupList.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        sameGroupList.postValue(null);
                        Toast.makeText(AppManager.AppManager.currentActivity(), message, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * posi never reaches the server. It is written into the data on both paths, so the observer
     * can tell which row the answer belongs to.
     */
    public void getGroupSingleAmount(int groupId, String toUserId, int posi) {
        RetrofitClient.api().getGroupSingleAmount(groupId, toUserId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        // The server's Integer payload is overwritten by the position. For
                        // example, posi 3 yields data 3, and only code and msg come from the
                        // server.
                        data.setData(posi);
                        groupSingleAmount.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        HttpWithData<Integer> error = new HttpWithData<>();
                        error.setCode(0);
                        error.setMsg(message);
                        error.setData(posi);
                        groupSingleAmount.postValue(error);
                    }
                });

    }

    /**
     * 修改群头像
     */
    public void postEditAvatar(String groupId, String path, String mediaType) {
        // Uses the same two kinds of parts as postSetGroupRobotAvatar. A HashMap does not keep
        // insertion order, so putting the file first does not fix the order of the parts.
        HashMap<String, RequestBody> mmap = new HashMap<>();
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), file);
        // Uses the embedded-filename key, with the part named groupAvatar.
        mmap.put("groupAvatar\"; filename=\"" + file.getName(), requestBody);
        mmap.put("groupId", NetUtilKt.toRequestBody("" + groupId));
        RetrofitClient.api().editGroupAvatar(mmap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        groupAvatar.postValue(data);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // Failure posts code 0 with the error text and blank data, and shows no
                        // Toast.
                        HttpWithData<String> error = new HttpWithData<>();
                        error.setCode(0);
                        error.setMsg(message);
                        error.setData("");
                        groupAvatar.postValue(error);
                    }
                });
    }

    public MutableLiveData<CreateGroupResponse> getCreateGroupData() {
        return createGroupData;
    }

    /**
     * Each value is a Pair of the response and the mode given to getGroupList.
     */
    public MutableLiveData<Pair<HttpWithData<GroupListData>, Integer>> getGroupListData() {
        return groupListData;
    }

    public MutableLiveData<HttpWithData<GroupData>> getGroupInfoData() {
        return groupInfoData;
    }

    /**
     * Observers must switch on the Pair's tag, because three different update methods post to this
     * stream.
     */
    public MutableLiveData<Pair<HttpNoData, String>> getUpdateGroupInfoData() {
        return updateGroupInfoData;
    }

    public MutableLiveData<Pair<HttpWithData<GroupApplyRecordResponse>, Integer>> getmGroupApplyRecordData() {
        return mGroupApplyRecordData;
    }

    /**
     * The Triple's first two values are the applyId and status that were sent, not values read
     * from the server.
     */
    public MutableLiveData<Triple<Integer, Integer, HttpNoData>> getmGroupApplyResultData() {
        return mGroupApplyResultData;
    }

    public MutableLiveData<HttpNoData> getSaveGroupNoticeData() {
        return saveGroupNoticeData;
    }

    public MutableLiveData<HttpWithData<GroupNotice>> getGetGroupNoticeData() {
        return getGroupNoticeData;
    }

    public MutableLiveData<GroupMemberListResponse> getGetGroupMembersData() {
        return getGroupMembersData;
    }


    /**
     * The Triple holds the response, the caller's position and the memberIds string, in that
     * order.
     */
    public MutableLiveData<Triple<HttpNoData, Integer, String>> getRemoveGroupMembersData() {
        return removeGroupMembersData;
    }


    public MutableLiveData<Pair<InviteGroupResponse, String>> getInviteGroupMembersData() {
        return inviteGroupMembersData;
    }


    public MutableLiveData<Pair<HttpNoData, Integer>> getRemoveGroupData() {
        return removeGroupData;
    }

    public MutableLiveData<HttpNoData> getTranseferGroupMasterData() {
        return transeferGroupMasterData;
    }

    public MutableLiveData<HttpNoData> getQuitGroupData() {
        return quitGroupData;
    }

    public MutableLiveData<Pair<HttpWithData<GroupSimpleData>, String>> getGroupInfoByOpenIdForAppData() {
        return groupInfoByOpenIdForAppData;
    }

    public MutableLiveData<HttpNoData> getJoinGroupData() {
        return joinGroupData;
    }

    public MutableLiveData<HttpNoData> getClearGroupApplyRecordData() {
        return clearGroupApplyRecordData;
    }

    public MutableLiveData<HttpWithData<GroupInviteInfo>> getGroupInviteInfoData() {
        return groupInviteInfoData;
    }

    public MutableLiveData<HttpNoData> getAgreeGroupInviteData() {
        return agreeGroupInviteData;
    }

    public MutableLiveData<HttpWithNumberData> getGroupCheckCanCreateData() {
        return groupCheckCanCreateData;
    }

    /**
     * This stream changes only on success, so a failed refresh leaves the last robot info visible.
     */
    public MutableLiveData<GroupRobotInfo> getGetGroupRobotData() {
        return getGroupRobotData;
    }

    public MutableLiveData<GroupRobotInfo> getPostOpenGroupRobotData() {
        return postOpenGroupRobotData;
    }

    public MutableLiveData<HttpWithData<String>> getPostSetGroupRobotAvatar() {
        return postSetGroupRobotAvatar;
    }

    public MutableLiveData<HttpWithData<String>> getPostSetGroupRobotName() {
        return postSetGroupRobotName;
    }

    public MutableLiveData<HttpWithData<String>> getPostResetGroupRobot() {
        return postResetGroupRobot;
    }

    public MutableLiveData<HttpNoData> getPostRemoveGroupRobot() {
        return postRemoveGroupRobot;
    }

    /**
     * A code of 2001 marks a failure, and the data holds the requested value on both paths.
     */
    public MutableLiveData<HttpWithData<Integer>> getUpdateGroupProtectData() {
        return updateGroupProtectData;
    }

    public MutableLiveData<HttpWithData<String>> getDelManager() {
        return delManager;
    }

    public MutableLiveData<HttpWithData<String>> getAddManager() {
        return addManager;
    }

    public MutableLiveData<HttpNoData> getSelectRedForbidden() {
        return selectRedForbidden;
    }

    public MutableLiveData<JoinGroupRec> getJoinGroupRec() {
        return joinGroupRec;
    }

    public MutableLiveData<QuitGroupRec> getQuitGroupRec() {
        return quitGroupRec;
    }

    public MutableLiveData<ForbiddenWdMember> getForbiddenMemberList() {
        return forbiddenMemberList;
    }

    public MutableLiveData<HttpWithData<String>> getDelForbiddenMember() {
        return delForbiddenMember;
    }

    public MutableLiveData<HttpNoData> getAddForbiddenMember() {
        return addForbiddenMember;
    }


    public MutableLiveData<HttpWithData<List<SameGroupList>>> getSameGroupList() {
        return sameGroupList;
    }

    /**
     * getData returns the caller's position, not an amount.
     */
    public MutableLiveData<HttpWithData<Integer>> getGroupSingleAmount() {
        return groupSingleAmount;
    }

    public MutableLiveData<HttpWithData<String>> getGroupAvatar() {
        return groupAvatar;
    }

    public MutableLiveData<Pair<HttpNoData, Integer>> getUpdateGroupForbidQrcode() {
        return updateGroupForbidQrcode;
    }

    /**
     * This stream receives nothing on failure; the failure path hides the dialog itself instead.
     */
    public MutableLiveData<HttpNoData> getRemoveGroupDataNew() {
        return removeGroupDataNew;
    }
}
