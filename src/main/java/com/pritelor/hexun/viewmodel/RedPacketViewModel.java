/*
 * Sends red-packet settings for a group and fetches pages of its forbidden list, reporting each
 * outcome through a MutableLiveData per request that screens read via the matching getter. Each
 * method subscribes on the io scheduler, observes on the main thread, and posts a value on both
 * success and error. On error it builds a new response with code 0 and the error message, so
 * observers are notified of every outcome and can read code and msg. On success, every method
 * except getRedForbiddenList replaces the response's data with the value that was sent, so the
 * screen can update from the posted value alone.
 */
package com.pritelor.hexun.viewmodel;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.bean.RedForbiddenList;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RedPacketViewModel extends ViewModel {

    /**
     * Holds the latest page fetched by getRedForbiddenList, or on error a new RedForbiddenList
     * with only code and msg set.
     */
    private MutableLiveData<RedForbiddenList> redForbiddenList = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<Integer>> removeRedForbiddenList = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<Integer>> redMoneySet = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<Integer>> redNotifySet = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<Integer>> redLimitSet = new MutableLiveData<>();
    private MutableLiveData<HttpWithData<String>> redLimitCountSet = new MutableLiveData<>();
    /**
     * first is the response whose data is the requested switch value; second is the startTime that
     * was sent. HttpWithData holds only one data value, so the pair carries both.
     */
    private MutableLiveData<Pair<HttpWithData<String>,String>> redLimitTimeSet = new MutableLiveData<>();

    /**
     * Each posted page replaces the previous value rather than being appended to it.
     */
    public void getRedForbiddenList(String groupId, int page) {
        RetrofitClient.api().getRedForbiddenList(groupId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RedForbiddenList>() {
                    @Override
                    protected void onSuccess(RedForbiddenList data) {
                        redForbiddenList.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        RedForbiddenList data = new RedForbiddenList();
                        data.setCode(0);
                        data.setMsg(errorMessage);
                        redForbiddenList.postValue(data);
                    }
                });
    }

    /**
     * Removes userId from the group's red-packet forbidden list.
     */
    public void postRemoveForbiddenList(String groupId, String userId) {
        RetrofitClient.api().removeRedForbiddenList(groupId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        // userId must be a decimal integer string: "1024" becomes 1024, while a
                        // non-numeric id makes parseInt throw inside onSuccess after the server
                        // call has already succeeded.
                        data.setData(Integer.parseInt(userId));
                        removeRedForbiddenList.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // Unlike the success path, data stays unset here.
                        HttpWithData<Integer> data = new HttpWithData<>();
                        data.setCode(0);
                        data.setMsg(errorMessage);
                        removeRedForbiddenList.postValue(data);
                    }
                });
    }

    public void postRedIsShowMoney(String groupId, int isShowMoney) {
        RetrofitClient.api().setRedMoneyIsShow(groupId, isShowMoney)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        // Echoing isShowMoney, for example 1, lets the screen set its switch from
                        // the posted value.
                        data.setData(isShowMoney);
                        redMoneySet.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        HttpWithData<Integer> data = new HttpWithData<>();
                        data.setCode(0);
                        data.setMsg(errorMessage);
                        redMoneySet.postValue(data);
                    }
                });
    }

    public void postRedIsNotifyMember(String groupId, int isNotifyMember) {
        RetrofitClient.api().postRedIsNotifyMember(groupId, isNotifyMember)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        data.setData(isNotifyMember);
                        redNotifySet.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        HttpWithData<Integer> data = new HttpWithData<>();
                        data.setCode(0);
                        data.setMsg(errorMessage);
                        redNotifySet.postValue(data);
                    }
                });
    }

    /**
     * Same shape as postRedIsShowMoney: isLimit is echoed into data on success, and redLimitSet
     * gets code 0 and msg on error.
     */
    public void postRedLimit(String groupId, int isLimit) {
        RetrofitClient.api().postRedLimit(groupId, isLimit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<Integer>>() {
                    @Override
                    protected void onSuccess(HttpWithData<Integer> data) {
                        data.setData(isLimit);
                        redLimitSet.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        HttpWithData<Integer> data = new HttpWithData<>();
                        data.setCode(0);
                        data.setMsg(errorMessage);
                        redLimitSet.postValue(data);
                    }
                });
    }

    /**
     * limitCount is kept as a String end to end and echoed back unchanged in data.
     */
    public void postRedLimitCount(String groupId, String limitCount) {
        RetrofitClient.api().postRedLimitCount(groupId, limitCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        data.setData(limitCount);
                        redLimitCountSet.postValue(data);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        HttpWithData<String> data = new HttpWithData<>();
                        data.setCode(0);
                        data.setMsg(errorMessage);
                        redLimitCountSet.postValue(data);
                    }
                });
    }

    public void postRedLimitTimes(String groupId, String isTimerOnOff, String startTime) {
        // The fourth argument is always 1 for calls made through this method.
        RetrofitClient.api().postRedLimitTimes(groupId, isTimerOnOff, startTime,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpWithData<String>>() {
                    @Override
                    protected void onSuccess(HttpWithData<String> data) {
                        data.setData(isTimerOnOff);
                        // startTime travels as the pair's second value, since data already holds
                        // isTimerOnOff.
                        redLimitTimeSet.postValue(new Pair<>(data,startTime));
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        HttpWithData<String> data = new HttpWithData<>();
                        data.setCode(0);
                        data.setMsg(errorMessage);
                        // Unlike the other error paths, data is set to isTimerOnOff here, so the
                        // observer knows which switch state the failed request asked for;
                        // startTime is paired as on success.
                        data.setData(isTimerOnOff);
                        redLimitTimeSet.postValue(new Pair<>(data,startTime));
                    }
                });
    }

    /**
     * The getters return the fields as MutableLiveData, so callers can both observe them and set
     * them.
     */
    public MutableLiveData<RedForbiddenList> getRedForbiddenList() {
        return redForbiddenList;
    }

    public MutableLiveData<HttpWithData<Integer>> getRemoveRedForbiddenList() {
        return removeRedForbiddenList;
    }

    public MutableLiveData<HttpWithData<Integer>> getRedMoneySet() {
        return redMoneySet;
    }

    public MutableLiveData<HttpWithData<Integer>> getRedNotifySet() {
        return redNotifySet;
    }

    public MutableLiveData<HttpWithData<Integer>> getRedLimitSet() {
        return redLimitSet;
    }

    public MutableLiveData<HttpWithData<String>> getRedLimitCountSet() {
        return redLimitCountSet;
    }

    public MutableLiveData<Pair<HttpWithData<String>,String>> getRedLimitTimeSet() {
        return redLimitTimeSet;
    }
}
