/*
 * Base for detail screens that close with an edge swipe. A BGASwipeBackHelper is configured before
 * super.onCreate. Then, as in BaseActivity, setRes supplies the layout id, the activity registers
 * with AppManager, the layout is inflated, the bars turn transparent with light icons, and
 * initView and initData run. Back presses and completed swipes both go through the helper, while
 * keyboard hiding, error-to-toast mapping via CommonUtils.showToast and the TUIKit login follow
 * BaseActivity's paths.
 */
package com.pritelor.hexun.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.GetUserSign;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.pritelor.hexun.utils.tim.UserInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePicThreadDetailActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {
    /**
     * Created in initSwipeBackFinish and used by onBackPressed and onSwipeBackLayoutExecuted, so
     * it must exist before any back navigation.
     */
    protected BGASwipeBackHelper mSwipeBackHelper;
    protected int res = 0;

    //用于键盘监听处理
    private InputMethodManager imm;
    protected ImmersionBar mImmersionBar;

    public abstract void setRes();
    public abstract void initView();
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the helper is configured ahead of the activity's own
        // setup and the setContentView call below.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        setRes();

        AppManager.AppManager.addActivity(this);
        //调整布局大小并始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(res);
        if (isImmersionBarEnabled()) {
            //影响软键盘布局
            initImmersionBar();
        }
        init();

    }

    /**
     * Only drags that start at the left edge are tracked, and a swipe released past the 0.3
     * threshold completes by itself; the shadow fades with the distance dragged.
     */
    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);

        // 设置是否可以侧滑返回
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅仅跟踪左侧边缘的滑动返回
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否为微信滑动返回样式
        mSwipeBackHelper.setIsWeChatStyle(true);
        // 设置阴影资源 id
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        // 设置是否显示滑动返回的阴影效果
        mSwipeBackHelper.setIsNeedShowShadow(true);
        // 设置阴影区域的透明度是否根据滑动的距离渐变
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        // 设置触发释放后自动滑动返回的阈值
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        // 设置底部导航条是否悬浮在内容上
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }



    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    /**
     * Called once a swipe completes; the close is handed to the helper's swipeBackward.
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * Always true, so swipe-back is offered on every screen derived from this class.
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Transparent status and navigation bars with light status-bar text, unlike BaseActivity's
     * white bars with dark text.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentBar()
                .keyboardEnable(true)
                //浅色字体
                .statusBarDarkFont(false);
        mImmersionBar.init();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored mid-slide. Otherwise the helper's backward replaces the default
        // handling, and super.onBackPressed is never called.
        if (mSwipeBackHelper.isSliding()) {
            return;
        }

        mSwipeBackHelper.backward();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters from AppManager after super.onDestroy, then hides any keyboard still open.
        AppManager.AppManager.finishActivity(this);
        hideSoftKeyboard();
    }


    /**
     * imm is set before initView and initData so the keyboard helpers below can use it.
     */
    private void init() {
        //获取输入法管理器，用于隐藏软键盘
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that views left unconsumed arrive here; on finger down the focused view's
        // keyboard is hidden.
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
        // Skips when the soft input mode field equals SOFT_INPUT_STATE_HIDDEN or nothing has
        // focus.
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
        // consumes the tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only for a focused EditText touched outside its window rectangle, with edges counting
     * as outside. Example: at (0, 800) sized 720x100 it spans x 0 to 720 and y 800 to 900, so a
     * touch at (360, 500) gives true and the keyboard closes.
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
     * Private here but public in BaseActivity; does nothing for a null token or a missing service.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Substring checks run in order and the first match wins. The interceptor NullPointerException
     * text maps to the unknown-server-error message, and unmatched strings pass unchanged to
     * CommonUtils.showToast.
     */
    public void showToastMsg(String s) {
        if (s.contains("java.lang.NullPointerException: interceptor")) {
            CommonUtils.showToast("服务器未知错误");
        } else if (s.contains("retrofit") && s.contains("504")) {
            CommonUtils.showToast("网络已断开~");
        } else if (s.contains("retrofit") && s.contains("502")) {
            CommonUtils.showToast("服务器错误502~");
        } else if (s.contains("retrofit") && s.contains("404")) {
            CommonUtils.showToast("服务器错误404~");
        } else if (s.contains("Timeout")) {
            CommonUtils.showToast("网络连接超时，请重试");
        } else if (s.contains("retrofit")) {
            CommonUtils.showToast("服务器未知错误");
        } else if (s.contains("Null") || s.contains("null") || s.contains("NULL")) {
            CommonUtils.showToast("网络已断开~");
        } else if (s.contains("Connet") || s.contains("Failed")) {
            CommonUtils.showToast("网络已断开~");
        } else if (s.contains("Unable")) {
            CommonUtils.showToast("网络已断开~");
        } else {
            CommonUtils.showToast(s);
        }
    }

    /**
     * 异步获取用户签名
     */
    @SuppressLint("CheckResult")
    public void getUserTokenAsync() {
        // Fetched on the io scheduler and handled on the main thread. Code 2000 triggers the
        // TUIKit login as "hx_" plus the user id, which is skipped when UserInfo or its id is
        // null; any other code toasts the server message.
        RetrofitClient.api().getUserTokenAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetUserSign>() {
                    @Override
                    protected void onSuccess(GetUserSign data) {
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
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }
}
