/*
 * Shows an activation popup as a floating window over the current top activity, and hides it when
 * a state change reports true. The constructor registers the presenter with StateListenerManager,
 * so onStateChanged can call dismiss. show builds the popup view and forwards its button clicks
 * and its attach and detach events to the caller's listener. It then wraps the view in a
 * FloatingWindow kept in popupWindow, which dismiss hides and clears. Each method first offers the
 * call to PatchProxy and returns at once when the proxy reports it as supported.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupInfo;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

public class ActivatePopupPresenter implements ActivatePopup, StateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the window from the latest successful show until dismiss; null means there is nothing
     * to hide.
     */
    private FloatingWindow popupWindow;

    public ActivatePopupPresenter() {
        // The manager keeps this presenter as a listener from construction on, so a later true
        // state can close a popup shown by this instance.
        StateListenerManager.getInstance().addListener(this);
    }

    @Override
    public void show(ActivatePopupInfo activatePopupInfo, final ActivatePopup.ActivatePopupListener popupListener) {
        // When the patch proxy handles the call, none of the popup building below runs.
        if (PatchProxy.proxy(new Object[]{activatePopupInfo, popupListener}, this, changeQuickRedirect, false, 175, new Class[]{ActivatePopupInfo.class, ActivatePopup.ActivatePopupListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity activity = TopActivityTracker.getInstance().getTopActivity();
        // With no top activity, or one that is finishing, nothing is shown: no listener callback
        // fires and popupWindow keeps its old value.
        if (activity != null && !ActivityLookup.isActivityFinished(activity)) {
            ActivatePopupStyleViewB popupView = ActivatePopupStyleViewB.newInstance(activity);
            popupView.setImage(activatePopupInfo.getImage());
            popupView.setTitle(buildTitle(activatePopupInfo));
            // The open button reports the clicked view through onViewShown; a null listener is
            // allowed and the click is then ignored.
            popupView.setClickOpenBtn(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 179, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (popupListener != null) {
                        popupListener.onViewShown(v);
                    }
                }
            });
            popupView.setClickCancelBtn(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 180, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (popupListener != null) {
                        popupListener.onViewCancel(v);
                    }
                }
            });
            // onShown and onCancel follow the view's attach state, so onCancel fires on every
            // detach and not only after the cancel button.
            popupView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onViewAttachedToWindow(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 181, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (popupListener != null) {
                        popupListener.onShown();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 182, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (popupListener != null) {
                        popupListener.onCancel();
                    }
                }
            });
            // The window is stored before it is shown so that dismiss, including one triggered by
            // a state change, can reach it.
            FloatingWindow floatingWindow = FloatingWindow.create(popupView, activatePopupInfo.getDisplayOption());
            this.popupWindow = floatingWindow;
            floatingWindow.show();
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 176, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Copying to a local and then clearing the field makes a second dismiss a no-op.
        FloatingWindow floatingWindow = this.popupWindow;
        if (floatingWindow != null) {
            floatingWindow.hide();
            this.popupWindow = null;
        }
    }

    private String buildTitle(ActivatePopupInfo activatePopupInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activatePopupInfo}, this, changeQuickRedirect, false, 177, new Class[]{ActivatePopupInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The title joins fixed decoded pieces around the popup's name; a null or empty name adds
        // nothing, so the fixed pieces still appear.
        return new StringBuilder(StringDecoder.decode(new byte[]{}, "")).append(StringDecoder.decode(new byte[]{}, "")).append(TextUtils.isEmpty(activatePopupInfo.getName()) ? "" : activatePopupInfo.getName()).append(StringDecoder.decode(new byte[]{}, "")).append(StringDecoder.decode(new byte[]{}, "")).toString();
    }

    @Override
    public void onStateChanged(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 178, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only a true state closes the popup; false leaves any shown window in place.
        if (z) {
            dismiss();
        }
    }
}
