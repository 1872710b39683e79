/*
 * Callbacks reporting the stages of downloading and installing a package. Every download callback
 * except onDownloadStart receives the DownloadTask2 it refers to.
 */
package com.miui.zeus.mimo.sdk;

public interface InstallListener {
    void onInstallPackage(String target);

    void onInstallStart();

    void onInstallSuccess();

    void onInstallFailed(int errorCode);

    void onDownloadStart();

    void onDownloadUpdate(DownloadTask2 task, int current);

    void onDownloadSuccess(DownloadTask2 task);

    void onDownloadFailed(DownloadTask2 task, String errorMsg);

    void onDownloadProgress(DownloadTask2 task, int percent);

    void onDownloadPause(DownloadTask2 task);
}
