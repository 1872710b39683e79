/*
 * Shows a modal popup built from an ActivatePopupInfo over the current top activity and reports
 * its buttons, its showing and its closing to an ActivatePopupListener. show builds the view,
 * wires the two buttons, schedules an automatic close, wraps the view in a Dialog sized to the
 * screen width less margins, and shows it. dismiss closes the dialog and forgets it. The
 * constructor registers the instance with StateListenerManager, so a change to online closes any
 * open popup. Every method except the constructor first asks PatchProxy, and returns at once when
 * it reports the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class ActivatePopupDialog implements ActivatePopup, StateListener {
    /**
     * Static hook handed to every PatchProxy call in this class, including those made from the
     * anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog from the latest show. dismiss sets it to null, so it is null before the first
     * show and after each close.
     */
    private Dialog dialog;

    public ActivatePopupDialog() {
        // Registering at construction lets onStateChanged close a popup opened by this instance
        // once the state turns online.
        StateListenerManager.getInstance().addListener(this);
    }

    @Override // com.miui.zeus.mimo.sdk.ActivatePopup
    public void show(ActivatePopupInfo info, ActivatePopupListener listener) {
        if (PatchProxy.proxy(new Object[]{info, listener}, this, changeQuickRedirect, false, 165, new Class[]{ActivatePopupInfo.class, ActivatePopupListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without info nothing is shown and the listener gets no callback.
        if (info == null) {
            return;
        }
        Activity activity = TopActivityTracker.getInstance().getTopActivity();
        // The dialog needs a running activity as its context. With no top activity, or one that is
        // finishing, show returns without telling the listener.
        if (activity == null || ActivityLookup.isActivityFinished(activity)) {
            return;
        }
        ActivatePopupStyleViewA popupView = ActivatePopupStyleViewA.create(activity);
        popupView.setTitle(buildTitle(info));
        // The cancel button only notifies the listener. The dialog stays open until dismiss is
        // called by the timer, a state change or other code.
        popupView.setClickCancelBtn(new View.OnClickListener() { // from class: com.miui.zeus.mimo.sdk.ActivatePopupDialog.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 170, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ActivatePopupListener activatePopupListener = listener;
                if (activatePopupListener != null) {
                    activatePopupListener.onViewCancel(view);
                }
            }
        });
        // Like the cancel button, the open button only forwards the click to the listener and does
        // not close the dialog.
        popupView.setClickOpenBtn(new View.OnClickListener() { // from class: com.miui.zeus.mimo.sdk.ActivatePopupDialog.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 171, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ActivatePopupListener activatePopupListener = listener;
                if (activatePopupListener != null) {
                    activatePopupListener.onViewShown(view);
                }
            }
        });
        // the popup closes itself after the delay given by the info
        popupView.postDelayed(new Runnable() { // from class: com.miui.zeus.mimo.sdk.ActivatePopupDialog.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 172, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Goes through dismiss, which does nothing if the dialog is already closed or the
                // reference is already null.
                ActivatePopupDialog.this.dismiss();
            }
        }, info.getAutoDismissDelay());
        this.dialog = new Dialog(activity, R.style.MimoDialogStyle);
        this.dialog.setContentView(popupView);
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() { // from class: com.miui.zeus.mimo.sdk.ActivatePopupDialog.4
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnShowListener
            public void onShow(DialogInterface dialogInterface) {
                if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 173, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                ActivatePopupListener activatePopupListener = listener;
                if (activatePopupListener != null) {
                    activatePopupListener.onShown();
                }
            }
        });
        // Fires on every close, including the timer and onStateChanged, so onCancel does not by
        // itself mean the user pressed cancel.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() { // from class: com.miui.zeus.mimo.sdk.ActivatePopupDialog.5
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 174, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                ActivatePopupListener activatePopupListener = listener;
                if (activatePopupListener != null) {
                    activatePopupListener.onCancel();
                }
            }
        });
        applyDialogLayout(this.dialog);
        // With outside touches and the back key both disabled, the popup goes away only through
        // dismiss.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    @Override // com.miui.zeus.mimo.sdk.ActivatePopup
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Dialog dialog = this.dialog;
        // Returns early when nothing is showing, so a second call from the timer, a state change
        // or the listener has no effect.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        this.dialog.dismiss();
        // Clearing the reference marks the popup as closed for later calls.
        this.dialog = null;
    }

    private String buildTitle(ActivatePopupInfo activatePopupInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activatePopupInfo}, this, changeQuickRedirect, false, 166, new Class[]{ActivatePopupInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The title is built from decoded text pieces around the app name. A null or empty app
        // name adds an empty string, so only the fixed pieces remain.
        StringBuilder title = new StringBuilder(StringDecoder.decode(new byte[]{}, "")).append(StringDecoder.decode(new byte[]{}, ""));
        title.append(TextUtils.isEmpty(activatePopupInfo.getAppName()) ? "" : activatePopupInfo.getAppName());
        title.append(StringDecoder.decode(new byte[]{}, ""));
        return title.append(StringDecoder.decode(new byte[]{}, "")).toString();
    }

    private void applyDialogLayout(Dialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 167, new Class[]{Dialog.class}, Void.TYPE).isSupported) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes == null) {
            return;
        }
        // Example: on a 1080 px wide screen where dp2px(12) gives 36, the width is 1080 - 2 * 36 =
        // 1008 px, leaving a 12 dp margin on each side.
        int screenWidth = AndroidUtils.getScreenWidth(SdkContext.getContext());
        attributes.width = screenWidth - (AndroidUtils.dp2px(SdkContext.getContext(), 12.0f) * 2);
        // -2 is WRAP_CONTENT, so the height follows the content.
        attributes.height = -2;
        window.setAttributes(attributes);
    }

    @Override // com.miui.zeus.mimo.sdk.StateListener
    public void onStateChanged(boolean isOnline) {
        // The boolean is passed to the proxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(isOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 169, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only a change to online closes the popup. Going offline leaves it open.
        if (!isOnline) {
            return;
        }
        dismiss();
    }
}
