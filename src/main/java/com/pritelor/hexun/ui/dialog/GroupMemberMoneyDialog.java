/*
 * Popup attached to another view that offers to clear a group's member bill records. Tapping the
 * clear row closes this popup and notifies ClickCallBack. It then chains two more popups: a bottom
 * list of three periods, then a confirmation dialog. Confirming calls postClearRecord with the
 * chosen option's type. That method sends the clearMemberMoney request off the main thread behind
 * a loading popup and, on success, posts UpdateGroupEvent for groupId on EventBus.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.HttpNoData;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.event.UpdateGroupEvent;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 *功能： 群成员账单，清理账单记录
 */
public class GroupMemberMoneyDialog extends AttachPopupView {

    /**
     * Built in onCreate, so a postClearRecord call before the popup is created finds it null and
     * runs without a loading indicator.
     */
    private BasePopupView loadingPopup;
    /**
     * Sent with every clear request and carried in the UpdateGroupEvent on success.
     */
    private String groupId = "";
    private Activity mContext;
    private ClickCallBack clickCallBack;

    public GroupMemberMoneyDialog(Activity mContext, String groupId, ClickCallBack clickCallBack) {
        super(mContext);
        this.mContext = mContext;
        this.groupId = groupId;
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_groupmember_money;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Touching outside or pressing back closes this loading popup, but nothing cancels the
        // request, whose callbacks still run.
        loadingPopup = new XPopup.Builder(mContext)
                .popupAnimation(PopupAnimation.NoAnimation)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asLoading("正在加载中");


        LinearLayout fuc_clear = findViewById(R.id.fuc_clear);

        fuc_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup closes first; the follow-up list is built from mContext, not from
                // this view.
                dismiss();
                if (clickCallBack != null){
                    clickCallBack.click();
                }
                // Entry order matters, because select below turns the list index into the request
                // type.
                List<String> list = new ArrayList<>();
                list.add("清理两周前的记录");
                list.add("清理1个月前的记录");
                list.add("清理3个月前的记录");
                new XPopup.Builder(mContext)
                        .hasShadowBg(true)
                        .moveUpToKeyboard(false)
                        .dismissOnBackPressed(true)
                        .dismissOnTouchOutside(true) //点击外部是否取消
                        .asCustom(new BottomSelectDialog(mContext, list, "清理记录", new BottomSelectDialog.SelectCallBack() {
                            @Override
                            public void select(int posi) {
                                // The confirmation is built on AppManager's current activity
                                // rather than on mContext.
                                new XPopup.Builder(AppManager.AppManager.currentActivity())
                                        .hasShadowBg(true)
                                        .dismissOnBackPressed(true)
                                        .dismissOnTouchOutside(true) //点击外部是否取消
                                        .asCustom(new CommonSecondSureDialog(AppManager.AppManager.currentActivity(), "清理记录", "清理群内账单记录不可撤销请谨慎处理", "取消", "确定清理", "#FE474C", new CommonSecondSureDialog.SecondSureCallBack() {
                                            @Override
                                            public void sure() {
                                                // The index is zero-based and the type one-based:
                                                // picking the third entry (index 2) sends type 3.
                                                postClearRecord(posi+1);
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }))
                                        .show();
                            }
                        }))
                        .show();
            }
        });
    }

    public void postClearRecord(int type){
        if (loadingPopup != null){
            loadingPopup.show();
        }
        // Subscribed on the io scheduler and observed on the main thread, so the toasts and popup
        // calls in both callbacks run on the UI thread.
        RetrofitClient.api().clearMemberMoney( groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        if (loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        // Only code 2000 counts as success; any other code shows the server's
                        // message and posts no event.
                        if (data.getCode() == 2000){
                            EventBus.getDefault().post(new UpdateGroupEvent(groupId));
                            Toast.makeText(mContext, "清理成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, data.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // Both outcomes dismiss the loading popup before showing their toast.
                        if (loadingPopup != null){
                            loadingPopup.dismiss();
                        }
                        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Fires as soon as the clear row is tapped, before any request, whether or not the user goes
     * on to confirm.
     */
    public interface ClickCallBack{
        void click();
    }

}
