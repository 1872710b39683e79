/*
 * Base for main-tab fragments. A second back press within two seconds sends the task to the
 * background. Error strings are mapped to long toasts, and a wait dialog is shown and hidden with
 * a call counter.
 */
package com.pritelor.hexun.common;

import android.widget.Toast;

import com.pritelor.hexun.R;
import com.pritelor.hexun.ui.dialog.WaitDialog;
import com.pritelor.hexun.utils.CommonUtils;
import com.hjq.base.BaseDialog;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseMainFragment extends SupportFragment {
    /**
     * Time of the last back press that showed the exit hint; it is 0 until the first press, so the
     * first press always shows the hint.
     */
    private long TOUCH_TIME = 0;
    private static final long WAIT_TIME = 2000L;

    private BaseDialog mDialog;
    private int mDialogTotal;

    @Override
    public boolean onBackPressedSupport() {
        // Example: a press at t = 10000 ms is recorded and shows the hint; a second press at t =
        // 11500 ms is 1500 ms later, under 2000, so the task moves back. Returning true consumes
        // every back press.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            _mActivity.moveTaskToBack(true);
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(_mActivity, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public void showToastMsg(String s) {
        // Nothing is shown when CommonUtils.isFragmentExist reports false for the host activity.
        // Null, empty and interceptor NullPointerException texts are dropped silently, unlike in
        // BaseActivity.
        if (!CommonUtils.isFragmentExist(getActivity())) {
            return;
        }
        if (s == null || s.equals("") || s.contains("java.lang.NullPointerException: interceptor")) {
            return;
        }
        // Same substring order as BaseActivity, where the first match wins, but these toasts are
        // long.
        if (s.contains("retrofit") && s.contains("504")) {
            if (AppManager.AppManager.currentActivity() != null) {
                Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_LONG).show();
            }
        } else if (s.contains("retrofit") && s.contains("502")) {
            if (AppManager.AppManager.currentActivity() != null) {
                Toast.makeText(AppManager.AppManager.currentActivity(), "服务器错误502~", Toast.LENGTH_LONG).show();
            }
        } else if (s.contains("retrofit") && s.contains("404")) {
            if (AppManager.AppManager.currentActivity() != null) {
                Toast.makeText(AppManager.AppManager.currentActivity(), "服务器错误404~", Toast.LENGTH_LONG).show();
            }
        } else if (s.contains("Timeout")) {
            if (AppManager.AppManager.currentActivity() != null) {
                Toast.makeText(AppManager.AppManager.currentActivity(), "网络连接超时，请重试", Toast.LENGTH_LONG).show();
            }
        } else if (s.contains("retrofit")) {
            if (AppManager.AppManager.currentActivity() != null) {
                Toast.makeText(AppManager.AppManager.currentActivity(), "服务器未知错误", Toast.LENGTH_LONG).show();
            }
        } else if (s.contains("Null") || s.contains("null") || s.contains("NULL")) {
            if (AppManager.AppManager.currentActivity() != null) {
                Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_LONG).show();
            }
        } else if (s.contains("Connet") || s.contains("Failed")) {
            if (AppManager.AppManager.currentActivity() != null) {
                Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_LONG).show();
            }
        } else if (s.contains("Unable")) {
            if (AppManager.AppManager.currentActivity() != null) {
                Toast.makeText(AppManager.AppManager.currentActivity(), "网络已断开~", Toast.LENGTH_LONG).show();
            }
        } else {
            if (AppManager.AppManager.currentActivity() != null) {
                Toast.makeText(AppManager.AppManager.currentActivity(), s, Toast.LENGTH_LONG).show();
            }
        }

    }

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * The count rises on each call; the dialog is created once against the host activity and is
     * skipped while that activity is finishing.
     */
    public void showDialog() {
        mDialogTotal++;
        if (mDialogTotal > 0 && !_mActivity.isFinishing()) {
            if (mDialog == null) {
                mDialog = new WaitDialog.Builder(_mActivity)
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
     * Lowers the count but dismisses whenever the dialog is showing, without waiting for the count
     * to reach 0.
     */
    public void hideDialog() {
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        if (mDialog != null && mDialog.isShowing() && !_mActivity.isFinishing()) {
            mDialog.dismiss();
        }
    }
}
