/*
 * Two no-argument hooks, onConfirm and onCancel; DialogLauncher.show receives an instance.
 */
package com.hihonor.adsdk.base.constant.dialog;

public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
