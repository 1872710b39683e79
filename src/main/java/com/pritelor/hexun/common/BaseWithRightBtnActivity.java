/*
 * Wraps a subclass page body under a title bar with a right-side button, and in onCreate calls the
 * subclass hooks setRes, initView and initData in that order. A swipe-back helper handles both the
 * edge swipe and the back key, and ImmersionBar colours the system bars. Touch handlers hide the
 * soft keyboard when a tap lands outside the focused EditText. The class also offers a counted
 * wait dialog, a toast that maps error text to short messages, and a token request that logs the
 * user into TUIKit.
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

public abstract class BaseWithRightBtnActivity extends AppCompatActivity implements BGASwipeBackHelper.Delegate {
	protected InputMethodManager imm;
	protected BGASwipeBackHelper mSwipeBackHelper;

	protected RelativeLayout titlebar_container;
	protected TextView tv_bar_title;
	protected RelativeLayout rl_right_btn;
	protected LinearLayout p_layout;
	protected ImmersionBar mImmersionBar;
	/**
	 * Layout id of the page body; it is 0 until the subclass assigns it in setRes, which onCreate
	 * calls just before inflating it.
	 */
	protected int res=0;
	public TextView tv_right_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The swipe-back helper is created before super.onCreate, so it exists before the window
		// has any content.
		initSwipeBackFinish();
		super.onCreate(savedInstanceState);
		setRes();
		AppManager.AppManager.addActivity(this);
		// Since hideSoftKeyboard compares the whole mode with SOFT_INPUT_STATE_HIDDEN, this
		// combined value lets its check pass unless a subclass changes the mode.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// p_layout replaces this content view below, so what the user sees is the second inflation
		// of res.
		setContentView(res);
		View v=View.inflate(this, R.layout.common_tiltebar_withrigbtn, null);
		titlebar_container=(RelativeLayout)v.findViewById(R.id.titlebar_container);
		tv_bar_title=(TextView)v.findViewById(R.id.tv_bar_title);
		rl_right_btn=(RelativeLayout)v.findViewById(R.id.rl_right_btn);
		tv_right_btn=(TextView)v.findViewById(R.id.tv_right_btn);
		View v2=View.inflate(this, res, null);
		p_layout=new LinearLayout(this);
		p_layout.setOrientation(LinearLayout.VERTICAL);
		p_layout.addView(v);
		p_layout.addView(v2,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(p_layout);
		// initImmersionBar reads titlebar_container, so it must run after the title-bar views are
		// found; subclasses can skip it by overriding isImmersionBarEnabled.
		if (isImmersionBarEnabled()) {
			initImmersionBar();
		}
		setToolbar();
		init();
	}
	public abstract void setRes();
	@Override
	protected void attachBaseContext(Context newBase) {
		// Above API level N the context is rebuilt with AppContext's fontScale, which overrides
		// the system font size; for example, a value of 1.0f keeps text at default size even if
		// the user enlarged system fonts. On N and lower the base context passes through
		// unchanged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
			Configuration newConfig = newBase.getResources().getConfiguration();
			newConfig.fontScale= AppContext.getInstance().getFontScale();
			super.attachBaseContext(newBase.createConfigurationContext(newConfig));
		} else {
			super.attachBaseContext(newBase);
		}
	}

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

	@Override
	public void onSwipeBackLayoutSlide(float slideOffset) {
	}

	@Override
	public void onSwipeBackLayoutCancel() {
	}

	@Override
	public void onSwipeBackLayoutExecuted() {
		mSwipeBackHelper.swipeBackward();
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored while a slide is in progress; otherwise the helper's backward()
		// closes the page instead of super.onBackPressed.
		if (mSwipeBackHelper.isSliding()) {
			return;
		}
		mSwipeBackHelper.backward();
	}

	@Override
	public boolean isSupportSwipeBack() {
		return true;
	}
	protected boolean isImmersionBarEnabled() {
		return true;
	}
	protected void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this)
				.titleBarMarginTop(titlebar_container)
				.keyboardEnable(true)
				.statusBarColor(android.R.color.white)
				.statusBarDarkFont(true)
				.navigationBarColor(android.R.color.white)
				;
		mImmersionBar.init();
	}

	public abstract void initView();
	public abstract void initData();

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate.
		AppManager.AppManager.finishActivity(this);
		hideSoftKeyboard();
	}
	private void init() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
		initData();
	}

	private void setToolbar() {
		// This searches the combined layout; with no matching view nothing is installed, otherwise
		// the navigation icon goes through onBackPressed and its slide check.
		Toolbar toolbar = (Toolbar) findViewById(R.id.tv_bar_toolbar);
		if (toolbar != null) {
			toolbar.setTitle("");
			setSupportActionBar(toolbar);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseWithRightBtnActivity.this.onBackPressed();
				}
			});
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no view consumed; a press there hides the keyboard of
		// whatever view has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	protected void hideSoftKeyboard(){
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();

			if (isShouldHideKeyBord(v, ev)) {
				hideSoftInput(v.getWindowToken());

			}
		}
		return super.dispatchTouchEvent(ev);

	}
	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * rectangle; null or other views give false. For an EditText at (100, 200) sized 300x80, a tap
	 * at (150, 250) keeps the keyboard and one at (150, 300) hides it. The bounds are strict, so a
	 * tap exactly on an edge counts as outside.
	 */
	protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
		boolean ret = false;
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
			ret = false;
			} else {
			ret = true;
			}
		}
		return ret;
	}
	 public void hideSoftInput(IBinder token) {
		 if (token != null) {
			 InputMethodManager manager = (InputMethodManager) getSystemService(
					 Context.INPUT_METHOD_SERVICE);
			 if (manager != null)
				 manager.hideSoftInputFromWindow(token,
						 InputMethodManager.HIDE_NOT_ALWAYS);
		 	}
	 }
	
	/**
	 * msg must be non-null. Branches are tried in order and the first match wins, so text holding
	 * "retrofit" and "504" gets the disconnected message. Toasts go to AppManager's current
	 * activity, not necessarily this one, and are skipped when it is null.
	 */
	public void showToastMsg(String msg) {

		// This branch must stay first: the interceptor NullPointerException text contains "Null"
		// and would otherwise reach the null branch.
		if(msg.contains("java.lang.NullPointerException: interceptor")) {
		}
		else if (msg.contains("retrofit") && msg.contains("504")) {
			if (AppManager.AppManager.currentActivity() != null) {
				Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_LONG).show();
			}
		} else if (msg.contains("retrofit") && msg.contains("502")) {
			if (AppManager.AppManager.currentActivity() != null) {
				Toast.makeText(AppManager.AppManager.currentActivity(), "服务器错误502~", Toast.LENGTH_LONG).show();
			}
		}else if (msg.contains("retrofit") && msg.contains("404")) {
			if (AppManager.AppManager.currentActivity() != null) {
				Toast.makeText(AppManager.AppManager.currentActivity(), "服务器错误404~", Toast.LENGTH_LONG).show();
			}
		} else if (msg.contains("Timeout")) {
			if (AppManager.AppManager.currentActivity() != null) {
				Toast.makeText(AppManager.AppManager.currentActivity(), "网络连接超时，请重试", Toast.LENGTH_LONG).show();
			}
		} else if (msg.contains("retrofit")) {
			if (AppManager.AppManager.currentActivity() != null) {
				Toast.makeText(AppManager.AppManager.currentActivity(), "服务器未知错误", Toast.LENGTH_LONG).show();
			}
		} else if (msg.contains("Null")|| msg.contains("null")|| msg.contains("NULL")) {
			if (AppManager.AppManager.currentActivity() != null) {
				Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_LONG).show();
			}
		} else if (msg.contains("Connet") || msg.contains("Failed")) {
			if (AppManager.AppManager.currentActivity() != null) {
				Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_LONG).show();
			}
		} else if (msg.contains("Unable")) {
			if (AppManager.AppManager.currentActivity() != null) {
				Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_LONG).show();
			}
		} else{
			if (AppManager.AppManager.currentActivity() != null) {
				Toast.makeText(AppManager.AppManager.currentActivity(),msg, Toast.LENGTH_LONG).show();
			}
		}
	}
	private BaseDialog mDialog;
	/**
	 * Counts showDialog calls not yet matched by hideDialog, and never goes below zero.
	 */
	private int mDialogTotal;
	public boolean isShowDialog(){
		return mDialog!=null&&mDialog.isShowing();
	}
	public void showDialog(){
		// The count rises even while the activity is finishing, but the dialog is only built and
		// shown when it is not.
		if (++mDialogTotal > 0 && !isFinishing()) {
			if (mDialog == null) {
				mDialog = new WaitDialog.Builder(this)
						.setCancelable(true)
						.setCanceledOnTouchOutside(true)
						.create();
			}
			if(!mDialog.isShowing()){
				mDialog.show();
			}
		}
	}

	public void hideDialog() {
		// Dismissal does not wait for the count to reach zero: one hideDialog after two showDialog
		// calls closes the dialog and leaves the count at 1.
		if (mDialogTotal > 0) {
			--mDialogTotal;
		}
		if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
			mDialog.dismiss();
		}
	}

	public void getUserTokenAsync(){

		RetrofitClient
				.api()
				.getUserTokenAsync()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<GetUserSign>() {
					@Override
					protected void onSuccess(GetUserSign data) {
						// Only code 2000 with a known user id leads to a TUIKit login as "hx_"
						// plus that id, using the returned signature; other codes toast the server
						// message.
						if(data.getCode()==2000){
							if(UserInfo.getInstance()!=null&&UserInfo.getInstance().getUserId()!=null){
								TUIKit.login("hx_"+UserInfo.getInstance().getUserId(), data.getUserSig(), new IUIKitCallBack() {
									// Both login outcomes are ignored, so callers get no signal
									// either way.
									@Override
									public void onSuccess(Object data) {
									}
									@Override
									public void onError(String module, int errCode, String errMsg) {
									}
								});
							}
						}else{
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
