/*
 * Abstract base activity that places each subclass's layout under a gray title bar. It also sets
 * up left-edge swipe-back, applies the app-wide font scale, and offers shared helpers for hiding
 * the keyboard, turning error text into toasts, and showing a counted wait dialog. onCreate fixes
 * the call order: it prepares the swipe-back helper, lets setRes choose the layout id, stacks the
 * inflated bar above the content, applies immersion and the toolbar, and only then calls initView
 * and initData. Each instance registers itself with AppManager on create and is removed on
 * destroy, and toasts go to AppManager's current activity. getUserTokenAsync fetches a signature
 * and logs the current user into TUIKit.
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

import androidx.appcompat.app.AppCompatActivity;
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

/**
 * Subclasses implement setRes, initView and initData, and receive the bar views and imm already
 * set before initView runs.
 */
public abstract class BaseWithGrayBarActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {
    protected BGASwipeBackHelper mSwipeBackHelper;
    protected ImmersionBar mImmersionBar;
    protected LinearLayout p_layout;
    protected RelativeLayout titlebar_container;
    protected TextView tv_bar_title;
    protected InputMethodManager imm;
    /**
     * Layout resource id that setRes must assign; onCreate inflates it both as the first content
     * view and as the content under the bar.
     */
    protected int res = 0;

    public abstract void setRes();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and every setContentView, so the helper is configured before
        // any layout is attached.
        initSwipeBackFinish();
        super.onCreate(savedInstanceState);
        setRes();
        AppManager.AppManager.addActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // This first content view is replaced below by p_layout; the views subclasses find come
        // from the separate inflation of res that follows.
        setContentView(res);
        // Inflated with no parent, so its layout params come from the addView call on p_layout.
        View barT= View.inflate(this,R.layout.common_titlebar_graybg,null);
        titlebar_container=(RelativeLayout)barT.findViewById(R.id.titlebar_container);
        tv_bar_title=(TextView)barT.findViewById(R.id.tv_bar_title);
        View contentView=View.inflate(this,res,null);
        p_layout=new LinearLayout(this);
        p_layout.setOrientation(LinearLayout.VERTICAL);
        p_layout.addView(barT);
        // MATCH_PARENT in the vertical container lets the content take the height left below the
        // bar.
        p_layout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(p_layout);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // Looks up R.id.toolbar in the composed tree, so a toolbar inside either the bar or the
        // subclass layout becomes the action bar; with none, nothing changes.
        setToolbar();
        // Runs last so that initView sees the final view tree and the imm field.
        init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only above API 24 is the configuration's fontScale replaced by AppContext's value; on
        // API 24 and below the system font scale stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration newConfig=newBase.getResources().getConfiguration();
            newConfig.fontScale= AppContext.getInstance().getFontScale();
            super.attachBaseContext(newBase.createConfigurationContext(newConfig));
        }else{
            super.attachBaseContext(newBase);
        }
    }

    private void init() {
        // onTouchEvent and hideSoftKeyboard use imm, so they depend on onCreate having reached
        // this point.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    private void setToolbar(){
        Toolbar toolbar=findViewById(R.id.toolbar);
        if(toolbar!=null){
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 是否可以实现滑动返回
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchEvent only receives touches that no child view consumed; a press there hides the
        // keyboard of whatever view has focus.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    protected void hideSoftKeyboard(){
        if(getWindow().getAttributes().softInputMode!= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
            if(getCurrentFocus()!=null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every press reaches this method before any child view, so the keyboard hides even when a
        // button consumes the touch; the event is still passed on unchanged.
        if(ev.getAction()==ev.ACTION_DOWN){
           View view = getCurrentFocus();
           if(isShouldHideKeyBord(view,ev)){
               hideSoftInput(view.getWindowToken());
           }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the focused EditText's window bounds, using exclusive edges.
     * Example: an EditText at (40,200) sized 300x60 spans x 40..340 and y 200..260; a touch at
     * (100,230) returns false, while a touch at (100,300) or exactly at x=40 returns true. Views
     * that are not EditText, and a null view, return false.
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent ev){
        if(v!=null&&(v instanceof EditText)){
            int[] l={0,0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top= l[1];
            int bottom = top + v.getHeight();
            int right = left+v.getWidth();
            return !(ev.getX()>left && ev.getX()<right && ev.getY()>top && ev.getY()<bottom);
        }
        return false;
    }

    /**
     * Gets its own InputMethodManager instead of imm and does nothing when the token is null.
     */
    public void hideSoftInput(IBinder iBinder) {
        if (iBinder != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Created lazily by the first showDialog and then reused.
     */
    private BaseDialog mDialog;
    /**
     * Count of showDialog calls not yet matched by hideDialog; hideDialog keeps it from going
     * below zero.
     */
    private int mDialogTotal;

    /**
     * 信息提示
     */

    public void showToastMsg(String msg) {
        // Checks run in order and the first match wins. For example, "retrofit2.HttpException:
        // HTTP 504" matches the retrofit and 504 check and gets the network-disconnected toast. A
        // retrofit message that contains "null" hits the generic retrofit branch before the null
        // check, and "Timeout" is tested before that generic branch. Interceptor null-pointer
        // messages are dropped without a toast.
        if(msg==null){
           return;
        }
        if(msg.contains("java.lang.NullPointerException: interceptor")){
            return;
        }
        if(msg.contains("retrofit")&&msg.contains("504")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络已断开~",Toast.LENGTH_LONG).show();
            }
            return;
        }
        if(msg.contains("retrofit")&&msg.contains("502")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"服务器错误502~",Toast.LENGTH_LONG).show();
            }
            return;
        }
        if(msg.contains("retrofit")&&msg.contains("404")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"服务器错误404~",Toast.LENGTH_LONG).show();
            }
            return;
        }
        if(msg.contains("Timeout")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络连接超时，请重试",Toast.LENGTH_LONG).show();
            }
            return;
        }
        if(msg.contains("retrofit")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"服务器未知错误",Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Any casing listed here matches inside longer words too, so text like "Nullable" also
        // gets the disconnected toast.
        if(msg.contains("Null")||msg.contains("null")||msg.contains("NULL")){
            //value is null
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络已断开~",Toast.LENGTH_LONG).show();
            }
            return;
        }
        if(msg.contains("Connet")||msg.contains("Failed")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络已断开~",Toast.LENGTH_LONG).show();
            }
            return;
        }
        if(msg.contains("Unable")){
            if(AppManager.AppManager.currentActivity()!=null){
                Toast.makeText(AppManager.AppManager.currentActivity(),"网络已断开~",Toast.LENGTH_LONG).show();
            }
            return;
        }

        // Text that matches no pattern is shown as it is.
        if(AppManager.AppManager.currentActivity()!=null){
            Toast.makeText(AppManager.AppManager.currentActivity(),msg,Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 是否正在显示 Dialog
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示等待对话框
     */
    public void showDialog() {
        // Each call raises the count, but the dialog is shown only once and only while the
        // activity is not finishing; the user can cancel it with back or by touching outside.
        mDialogTotal++;
        if (mDialogTotal > 0) {
            if (!isFinishing()) {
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
    }

    /**
     * 隐藏等待对话框
     */
    public void hideDialog() {
        // The dialog is dismissed whenever it is showing, whatever the remaining count: two
        // showDialog calls followed by one hideDialog leave the count at 1 with the dialog closed.
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                if (!isFinishing()) {
                    mDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Called by the helper when a swipe is released past the threshold; closing is left to the
        // helper.
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while a swipe is in progress; otherwise the helper performs the
        // backward navigation.
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }

    /**
     * 实现类返回，在setContentView()之前调用
     */
    private void initSwipeBackFinish() {
        // Configures left-edge-only tracking with a shadow, and a release threshold of 0.3 of the
        // slide.
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        // 设置滑动返回是否可用
        mSwipeBackHelper.setSwipeBackEnable(true);
        // 设置是否仅跟踪左侧边缘的滑动返回手势
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        // 设置是否是微信滑动返回样式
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

    /**
     * 是否使用沉浸式,子类重写该方法覆盖默认配置
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        // titleBarMarginTop keeps titlebar_container clear of the white status bar, whose icons
        // are dark; keyboardEnable works together with the resize soft-input mode set in onCreate.
        mImmersionBar = ImmersionBar.with(this)
                .titleBarMarginTop(titlebar_container)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.white)     //状态栏颜色
                .statusBarDarkFont(true)//状态栏字体为深色
                .navigationBarColor(android.R.color.white);
        mImmersionBar.init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from AppManager after the framework's teardown, then tries to hide the
        // keyboard.
        AppManager.AppManager.finishActivity(this);
        hideSoftKeyboard();
    }

    public void getUserTokenAsync() {
        // The request runs on the io scheduler and its callbacks run on the main thread, so toasts
        // and TUIKit login start from the UI thread.
        RetrofitClient.api().getUserTokenAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<GetUserSign>() {
                    @Override
                    protected void onSuccess(GetUserSign userSign) {
                        // Only code 2000 leads to login, with the identifier "hx_" plus the user
                        // id; without a user id nothing happens. Other codes toast the server's
                        // msg, and the login result is not acted on.
                        if (userSign.getCode() == 2000) {
                            if (UserInfo.getInstance() != null && UserInfo.getInstance().getUserId() != null) {
                                String identifier="hx_"+UserInfo.getInstance().getUserId();
                                TUIKit.login(identifier, userSign.getUserSig(), new IUIKitCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        //登入失败
                                    }
                                });
                            }
                        } else {
                            CommonUtils.showToast(userSign.getMsg());
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        CommonUtils.showToast(errorMsg);
                    }
                });
    }
}
