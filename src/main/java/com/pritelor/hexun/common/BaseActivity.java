/*
 * Base screen for activities. onCreate gets a layout id from setRes, registers the activity with
 * AppManager, fixes the soft input mode, inflates the layout, styles the system bars with
 * ImmersionBar and then runs initView and initData in that order. Touches outside a focused
 * EditText close the keyboard, and error strings become short toasts. A wait dialog is
 * reference-counted across overlapping showDialog/hideDialog calls. getUserTokenAsync fetches a
 * signature and logs the current user into TUIKit.
 */
package com.pritelor.hexun.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pritelor.hexun.bean.GetUserSign;
import com.pritelor.hexun.ui.dialog.WaitDialog;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.pritelor.hexun.utils.tim.UserInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Layout resource id handed to setContentView; it stays 0 unless the subclass's setRes assigns
     * it.
     */
    protected int res = 0;
    //用于键盘监听处理
    private InputMethodManager imm;
    /**
     * Set by initImmersionBar; stays null when a subclass turns immersion off through
     * isImmersionBarEnabled.
     */
    protected ImmersionBar mImmersionBar;
    private BaseDialog mDialog;
    /**
     * Number of showDialog calls not yet matched by hideDialog; the dialog is dismissed only when
     * this falls back to 0.
     */
    private int mDialogTotal;

    public abstract void setRes();

    public abstract void initView();

    public abstract void initData();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because it supplies the layout id held in res.
        setRes();
        AppManager.AppManager.addActivity(this);
        //调整布局大小并始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(res);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Runs last so initView and initData see the inflated layout, the styled bars and the
        // input method manager.
        init();

    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .statusBarColor(android.R.color.white)
                .navigationBarColor(android.R.color.white);
        mImmersionBar.init();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only on API 25 and above is the base context replaced by one whose fontScale comes from
        // AppContext.getFontScale(), so text size follows the app's setting; older versions keep
        // the system scale.
        if (Build.VERSION.SDK_INT > 24) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = AppContext.getInstance().getFontScale();
            super.attachBaseContext(newBase.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from AppManager, the counterpart of addActivity in onCreate,
        // then hides any keyboard still tied to the focused view.
        AppManager.AppManager.finishActivity(this);
        hideSoftKeyboard();
    }


    /**
     * imm is fetched before initView and initData so the keyboard helpers that use it are ready
     * once subclass setup starts.
     */
    private void init() {
        //获取输入法管理器，用于隐藏软键盘
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }


    /**
     * Reached only for touches that no view consumed; on finger down the focused view's keyboard
     * is hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  //把操作放在用户点击的时候
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //隐藏键盘
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Hides only when the window's soft input mode field is not exactly
        // SOFT_INPUT_STATE_HIDDEN and some view has focus; without a focused view there is no
        // window token to pass.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //实现点击非编辑框其他区域，自动隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on ACTION_DOWN before normal dispatch, so the keyboard closes even when a child
        // view goes on to consume the tap; the event is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window
     * rectangle; any other view, or null, gives false. Example: an EditText at (100, 200) sized
     * 300x50 spans x 100 to 400 and y 200 to 250, so a touch at (150, 220) gives false and one at
     * (50, 220) gives true; x exactly 100 also counts as outside.
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        boolean res = false;
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            EditText editText = (EditText) v;
            editText.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + editText.getHeight();
            int right = left + editText.getWidth();
            res = !((ev.getX() > left) && (ev.getX() < right)
                    && (ev.getY() > top) && (ev.getY() < bottom));
        }
        return res;
    }

    /**
     * Looks up its own InputMethodManager instead of using the imm field, and does nothing for a
     * null token or a missing service.
     */
    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Null shows nothing. Two exact texts get a fixed toast on the application context, at the top
     * or in the center. Any other string is matched by substring in the order below and the first
     * match wins: a string holding both "retrofit" and "null" yields the unknown-server-error
     * text, not the disconnected one.
     */
    public void showToastMsg(String s) {
        if (s == null) {
            return;
        }
        if (s.equals("转发成功")) {
            //转发成功
            Toast toast = Toast.makeText(getApplicationContext(), "转发成功", Toast.LENGTH_SHORT);
            // 显示位置设置为距离容器顶部中间,偏量为0
            toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
            // 显示Toast
            toast.show();
        } else if (s.equals("发送成功")) {
            //发送成功
            Toast toast = Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT);
            // 设置居中
            toast.setGravity(Gravity.CENTER, 0, 0);
            // 显示
            toast.show();
        } else {
            // Every branch from here toasts on AppManager's current activity and shows nothing
            // when there is none.
            if (s.contains("java.lang.NullPointerException: interceptor")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), "服务器错误500~", Toast.LENGTH_SHORT).show();
                }
            } else if (s.contains("retrofit") && s.contains("504")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_SHORT).show();
                }
            } else if (s.contains("retrofit") && s.contains("502")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), "服务器错误502~", Toast.LENGTH_SHORT).show();
                }
            } else if (s.contains("retrofit") && s.contains("404")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), "服务器错误404~", Toast.LENGTH_SHORT).show();
                }
            } else if (s.contains("Timeout")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), "网络连接超时，请重试", Toast.LENGTH_SHORT).show();
                }
            } else if (s.contains("retrofit")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), "服务器未知错误", Toast.LENGTH_SHORT).show();
                }
            } else if (s.contains("Null") || s.contains("null") || s.contains("NULL")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_SHORT).show();
                }
            } else if (s.contains("Connet") || s.contains("Failed")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_SHORT).show();
                }
            } else if (s.contains("Unable")) {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (AppManager.AppManager.currentActivity() != null) {
                    Toast.makeText(AppManager.AppManager.currentActivity(), s, Toast.LENGTH_SHORT).show();
                }
            }
        }


    }


    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Each call raises the count. The dialog is built once, cancelable by a touch outside, and
     * shown only if it is not already visible and the activity is not finishing.
     */
    public void showDialog() {
        mDialogTotal++;
        if (mDialogTotal > 0 && !this.isFinishing()) {
            if (mDialog == null) {
                mDialog = new WaitDialog.Builder(this)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * The count never drops below 0. Example: two showDialog calls give 2; the first hideDialog
     * leaves 1 and the dialog open, and the second reaches 0 and dismisses it.
     */
    public void hideDialog() {
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        if (mDialogTotal == 0) {
            if (mDialog != null && mDialog.isShowing() && !this.isFinishing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 异步获取用户签名
     */
    @SuppressLint("CheckResult")
    public void getUserTokenAsync() {
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the observer touches UI and TUIKit.
        RetrofitClient.api().getUserTokenAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetUserSign>() {
                    @Override
                    protected void onSuccess(GetUserSign data) {
                        // Code 2000 leads to a TUIKit login as "hx_" plus the user id, using the
                        // returned signature; any other code toasts the server message. Nothing
                        // happens when UserInfo or its user id is null, and the login outcome is
                        // not acted on.
                        if (data.getCode() == 2000) {
                            if (UserInfo.getInstance() != null && UserInfo.getInstance().getUserId() != null) {
                                TUIKit.login("hx_" + UserInfo.getInstance().getUserId(), data.getUserSig(),
                                        new IUIKitCallBack() {
                                            @Override
                                            public void onError(String module, int code, String desc) {

                                            }

                                            @Override
                                            public void onSuccess(Object data) {

                                            }
                                        });
                            }

                        } else {
                            CommonUtils.showToast(data.getMsg());

                        }

                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // Failures that BaseObserver reports through onError are toasted with
                        // their message.
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }
}
