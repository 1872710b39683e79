/*
 * Base activity for fragment-hosting screens: it extends SupportActivity and puts the plain
 * common_titlebar above the subclass layout in one vertical LinearLayout. The subclass supplies
 * the layout id through setRes, and onCreate then runs immersive bar setup, toolbar wiring, imm,
 * initView and initData in that order. The back key first pops fragments while more than one is
 * stacked, and otherwise closes the activity through the swipe-back helper. The rest of the class
 * shares one set of behaviours: touches outside a focused EditText close the keyboard, a counted
 * waiting dialog, long toasts mapped from network error text, and a server signature fetch
 * followed by a TUIKit login.
 */
package com.pritelor.hexun.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.pritelor.hexun.R;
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

import me.yokeyword.fragmentation.SupportActivity;

/**
 * SupportActivity provides the fragment stack and the onBackPressedSupport hook overridden below,
 * and the swipe-back delegate lets the helper report slide events here.
 */
public abstract class BaseWithSupportBarActivity extends SupportActivity implements BGASwipeBackHelper.Delegate {
    /**
     * Set in init right before initView; onTouchEvent and hideSoftKeyboard use it without a null
     * check.
     */
    protected InputMethodManager imm;//输入键盘管理类
    /**
     * From the common_titlebar view; ImmersionBar offsets titlebar_container below the status bar.
     */
    protected RelativeLayout titlebar_container;
    protected TextView tv_bar_title;
    /**
     * Subclass layout id, 0 until setRes runs; onCreate inflates from it right afterwards.
     */
    protected int res = 0;
    protected LinearLayout p_layout;
    protected BGASwipeBackHelper mSwipeBackHelper;

    /**
     * Dialog
     */
    private BaseDialog mDialog;
    /**
     * showDialog calls still waiting for a hideDialog; never pushed below 0.
     */
    private int mDialogTotal;
    /**
     * Stays null when a subclass turns the immersive bar off.
     */
    protected ImmersionBar mImmersionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 用于右滑返回关闭当前activity
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        // Runs before the layout is used, because setContentView and View.inflate both read res
        // right after.
        setRes();
        // Paired with finishActivity in onDestroy; showToastMsg later toasts on AppManager's
        // current activity.
        AppManager.AppManager.addActivity(this);
        // 设置软键盘模式：调整布局大小，始终显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Sets the subclass layout alone first; the later setContentView(p_layout) replaces it
        // with a fresh inflation under the title bar.
        setContentView(res);
        // 初始化标题栏
        View view = View.inflate(this,R.layout.common_titlebar,null);
        // Lookups run on the detached title bar view before it joins p_layout.
        titlebar_container = (RelativeLayout)view.findViewById(R.id.titlebar_container);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        // 初始化动态布局
        View dynamic = View.inflate(this,res,null);

        // 将标题栏与动态布局组合起来
        p_layout = new LinearLayout(this);
        p_layout.setOrientation(LinearLayout.VERTICAL);
        p_layout.addView(view);
        // The content fills all the height below the title bar.
        p_layout.addView(dynamic, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // After this, findViewById walks the title bar and the subclass layout together.
        setContentView(p_layout);
        // 关于沉浸式的处理方案
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Toolbar and imm are ready before the subclass's initView and initData run.
        setToolbar();
        init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only above API N (24) does the stored app font scale replace the system one; for
        // example, 0.9 shrinks sp text to 90%.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            float fontScale = AppContext.getInstance().getFontScale();
            configuration.fontScale = fontScale;
            final Context context = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Left-edge-only swipe with a gradient shadow and a 0.3 release threshold.
     */
    private void initSwipeBackFinish() {
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        mSwipeBackHelper.setSwipeBackEnable(true);
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        mSwipeBackHelper.setIsWeChatStyle(true);
        mSwipeBackHelper.setShadowResId(R.drawable.bga_sbl_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }
    /**
     * 是否可以实现滑动返回
     *
     * @return
     */
    @Override
    public boolean isSupportSwipeBack() {
        // Returning false in a subclass would turn swipe-back off.
        return true;
    }

    /**
     * 正在滑动返回
     *
     * @param slideOffset 从 0 到 1
     */
    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    /**
     * 没达到滑动返回的阈值，取消回退动画回调
     */
    @Override
    public void onSwipeBackLayoutCancel() {

    }

    /**
     * 滑动返回执行完毕，销毁当前 Activity
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called once a swipe passes the threshold; swipeBackward finishes this activity.
        mSwipeBackHelper.swipeBackward();
    }
    @Override
    public void onBackPressedSupport() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        // With more than one back stack entry, SupportActivity pops a fragment; with one or none,
        // the helper closes the activity. For example, at 2 entries one press pops to 1 and the
        // next press closes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressedSupport();
            return;
        }
        mSwipeBackHelper.backward();
    }

    /**
     * 绑定布局
     */
    public abstract void setRes();
    /**
     * 是否在Activity创建的时候，使用沉浸式
     *
     * @return
     */
    protected boolean isImmersionBarEnabled() {
        // Override with false to skip initImmersionBar.
        return true;
    }
    protected void initImmersionBar() {
        // White status and navigation bars, dark status icons, and a title bar pushed below the
        // status bar.
        mImmersionBar = ImmersionBar.with(this).titleBarMarginTop(titlebar_container).keyboardEnable(true).statusBarColor(android.R.color.white).statusBarDarkFont(true)
                .navigationBarColor(android.R.color.white);
        mImmersionBar.init();   //初始化

    }

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据，在Ui运行初始化后，进行数据加载
     */
    public abstract void initData();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of addActivity in onCreate; the keyboard is hidden afterwards using imm.
        AppManager.AppManager.finishActivity(this);
        this.hideSoftKeyboard();
    }
    /**
     * 初始化输入法管理类，再调用initView()和initData()方法
     */
    private void init() {
        // imm is available before initView runs.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
    }
    /**
     * 获取Toolbar，并设置返回事件
     *
     */
    private void setToolbar(){
        // Searches the combined content, title bar and subclass layout alike; when no view has
        // this id, toolbar setup is skipped.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tv_bar_toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation click calls the activity's onBackPressed instead of invoking
                    // the helper directly.
                    BaseWithSupportBarActivity.this.onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Sees only touches that no child consumed, and closes the keyboard for the focused view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //判断当前软件是否使用键盘
            if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
                //关闭软键盘
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }


        return super.onTouchEvent(event);

    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // The whole mode value, including the adjust bits set in onCreate, is compared with the
        // hidden state.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (this.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked on every press before children receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyBord(v, ev)) {
                // v is non-null here, since a true result needs a non-null EditText.
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param ev
     * @return
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent ev) {
        // Any focus other than an EditText, or none, keeps the keyboard as it is.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // Window rectangle of the field: at (0,200) with size 720x96, it spans x 0 to 720 and
            // y 200 to 296.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict bounds, so a press exactly on the border counts as outside.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    public void hideSoftInput(IBinder token) {
        // Does nothing for a null token.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    //Toast提醒
    public void showToastMsg(String msg){
        // Earlier checks take precedence: text with retrofit, 502 and Failed gets the 502 message,
        // not the disconnected one.
        if(msg==null){
            return;
        }
        // This interceptor text is swallowed without a toast.
        if(msg.contains("java.lang.NullPointerException: interceptor")){
        }else if(msg.contains("retrofit")&&msg.contains("504")){
            // Toasts here use LENGTH_LONG and go to AppManager's current activity, and none
            // appears when it reports none.
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络已断开~",Toast.LENGTH_LONG).show();
            }
        }else if(msg.contains("retrofit")&&msg.contains("502")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"服务器错误502~",Toast.LENGTH_LONG).show();
            }
        }else if(msg.contains("retrofit")&&msg.contains("404")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"服务器错误404~",Toast.LENGTH_LONG).show();
            }
        }else if(msg.contains("Timeout")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络连接超时，请重试",Toast.LENGTH_LONG).show();
            }
        }else if(msg.contains("retrofit")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"服务器未知错误",Toast.LENGTH_LONG).show();
            }
        }else if(msg.contains("Null")||msg.contains("null")||msg.contains("NULL")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络已断开~",Toast.LENGTH_LONG).show();
            }
        }else if (msg.contains("Connet")||msg.contains("Failed")) {
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络已断开~",Toast.LENGTH_LONG).show();
            }
        }else if (msg.contains("Unable")) {
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络已断开~",Toast.LENGTH_LONG).show();
            }
        }else{
            // Text matching no rule is shown unchanged.
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),msg,Toast.LENGTH_LONG).show();
            }
        }
    }

    /****
     *  加载动画对话框是否正在显示
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }
    public void showDialog() {
        // Incremented even when the method then returns early because the activity is finishing.
        mDialogTotal++;
        if (mDialogTotal <=0) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Created lazily once; a user cancel closes it but leaves mDialogTotal as it was.
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this)
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .create();
        }

        // Extra calls do not stack dialogs.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        // The dialog closes on any hideDialog while showing, even with the count still above 0
        // afterwards.
        if (mDialog == null || !mDialog.isShowing() || isFinishing()) {
            return;
        }
        mDialog.dismiss();
    }
    /**
     * 首先从服务器中拿到对应的签名
     * 再用TUIKit登录
     */
    public void getUserTokenAsync(){
        // Fetched on an io thread and handled on the main thread.
        RetrofitClient.api().getUserTokenAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetUserSign>() {
                    @Override
                    protected void onSuccess(final GetUserSign baseEntity) {
                        // Response code 2000 leads to login; other codes show the server message.
                        if (baseEntity.getCode() == 2000) {
                            if(UserInfo.getInstance()!=null&&UserInfo.getInstance().getUserId()!=null){
                                // Logs in as hx_ plus the stored user id, e.g. hx_42 for id 42,
                                // with the signature from the response; both callbacks ignore the
                                // outcome.
                                TUIKit.login("hx_"+ UserInfo.getInstance().getUserId(), baseEntity.getUserSig(), new IUIKitCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {


                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {


                                    }

                                });

                            }
                        } else {
                            CommonUtils.showToast(baseEntity.getMsg());
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        // BaseObserver errors use CommonUtils.showToast rather than showToastMsg.
                        CommonUtils.showToast(errorMessage);
                    }
                });
    }
}
