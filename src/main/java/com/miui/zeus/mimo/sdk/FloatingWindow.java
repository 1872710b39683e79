/*
 * Shows a view as a separate application window over its activity, bottom-centred and raised by
 * yOffset pixels, and can hide it again after a delay. create or setView supplies the view. show
 * finds the view's activity through ActivityLookup, gets a WindowManager and adds the view once,
 * tracked by the added flag; hide removes it while that flag is set. Both give up with a log entry
 * if the view is missing, its activity is absent or finished, or no WindowManager is available.
 * The WindowManager from the first activity seen is cached and reused by later calls.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class FloatingWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Filled by getWindowManager on first use and never reset.
     */
    private WindowManager windowManager;
    private View view;
    /**
     * True between a successful addView and a successful removeView, so the view is added or
     * removed at most once per cycle.
     */
    private boolean added;
    /**
     * Built once per instance; show overwrites width, height and y on it before each add.
     */
    private final WindowManager.LayoutParams layoutParams = createLayoutParams();
    /**
     * Default lift of 30dp above the bottom edge, converted to pixels with SdkContext's context
     * when the instance is constructed.
     */
    private int yOffset = AndroidUtils.dp2px(SdkContext.getContext(), 30.0f);
    /**
     * Zero or negative means show never schedules an automatic hide.
     */
    private long delayMillis;

    public void setView(View view) {
        this.view = view;
    }

    /**
     * This method is used to create layout parameters.
     */
    public WindowManager.LayoutParams createLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3081, new Class[0], WindowManager.LayoutParams.class);
        if (result.isSupported) {
            return (WindowManager.LayoutParams) result.result;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        //设置窗口flag
        layoutParams.flags = 196648;
        //设置Type
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;

        //设置背景色为透明
        layoutParams.format = PixelFormat.TRANSLUCENT;
        //设置重力居下
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        //设置宽和高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // WRAP_CONTENT is only the default; show copies the view's own layout size over both
        // values when the view has layout params.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // The activity is looked up again on every call, so once it has finished both show and
        // hide stop early.
        Activity activity = ActivityLookup.findActivity(view);
        if (activity == null || ActivityLookup.isActivityFinished(activity)) {
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Calling show while already added skips the add, but still schedules another hide when a
        // delay is set.
        if (!added) {
            try {
                //定义控件位置
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Without layout params on the view, the WRAP_CONTENT size from createLayoutParams
                // stays in effect.
                if (params != null) {
                    layoutParams.width = params.width;
                    layoutParams.height = params.height;
                }
                // With BOTTOM gravity, a positive y moves the window up from the bottom edge.
                layoutParams.y = yOffset;
                //将控件交给WindowManager管理
                windowManager.addView(view, layoutParams);
                // Set only after addView returns, so a failed add leaves the flag false and a
                // later show tries again.
                added = true;

            } catch (Exception e) {
                Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
        // The hide is posted to the main looper whatever thread show ran on; if the add failed,
        // that hide finds added false and does nothing.
        if (delayMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3083, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    hide();
                }
            }, delayMillis);
        }
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public static FloatingWindow create(View view, long delayMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Long(delayMillis)}, null, changeQuickRedirect, true, 3078, new Class[]{View.class, Long.TYPE}, FloatingWindow.class);
        if (result.isSupported) {
            return (FloatingWindow) result.result;
        }
        // Sets the fields directly instead of going through setView and setDelay; the layout
        // params and offset still come from the field initializers.
        FloatingWindow floatingWindow = new FloatingWindow();
        floatingWindow.view = view;
        floatingWindow.delayMillis = delayMillis;
        return floatingWindow;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (view == null) {
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        Activity activity = ActivityLookup.findActivity(view);
        if (activity == null || ActivityLookup.isActivityFinished(activity)) {
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        // Without a prior successful show this does nothing, so repeated hides only repeat the
        // checks above.
        if (added) {
            try {
                windowManager.removeView(view);
                // Cleared only on success; if removeView throws, the flag stays true and the next
                // hide tries again.
                added = false;

            } catch (Exception e) {
                Logger.error(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }

    private WindowManager getWindowManager(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 3082, new Class[]{Activity.class}, WindowManager.class);
        if (result.isSupported) {
            return (WindowManager) result.result;
        }
        // The first activity's WindowManager is kept and returned for every later activity as
        // well.
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return windowManager;
    }
}
