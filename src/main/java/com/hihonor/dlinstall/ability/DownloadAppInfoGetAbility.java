/*
 * Asks a remote service over IPC for download information about a list of package names and turns
 * the reply into an AppInfoList. onPreExecute first checks that the context still exists and the
 * IPC versions match, and buildRequestBundle packs the request together with a binder listener.
 * The reply arrives later through that listener and is handled by handleDownloadAppInfoResult.
 * Every path, success or failure, stores a ResponseData in mResult.data and then runs
 * mResult.callback. Failures use code -1, the error message and an empty list.
 */
package com.hihonor.dlinstall.ability;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.dlinstall.ability.base.AbstractAbility;
import com.hihonor.dlinstall.ability.base.ResponseData;
import com.hihonor.dlinstall.clone.AppInfo;
import com.hihonor.dlinstall.clone.AppInfoList;
import com.hihonor.dlinstall.ipc.IpcListener;
import com.hihonor.dlinstall.ipc.IpcManager;
import com.hihonor.dlinstall.page.PageLog;

import java.util.ArrayList;
import java.util.List;

public class DownloadAppInfoGetAbility extends AbstractAbility<List<String>, AppInfoList> {
    private String callerPackageName = "";

    public DownloadAppInfoGetAbility(Context context, List<String> data) {
        // The caller's package name is read here from the strong context, because the base class
        // keeps only a weak reference.
        super(context, data, 10000L);
        callerPackageName = context.getPackageName();
    }

    @Override
    public String commandStr() {
        return "DownloadAppInfo";
    }

    @Override
    public int commandFlag() {
        return 6;
    }

    @Override
    public Bundle buildRequestBundle() {
        Bundle data = new Bundle();
        data.putLong("key_sdk_version", 13L);
        data.putString("key_caller_package_name", callerPackageName);
        // The params are copied into an ArrayList because Bundle.putStringArrayList accepts only
        // ArrayList.
        ArrayList<String> pkgList = new ArrayList<>(params);
        data.putStringArrayList("key_package_name_list", pkgList);
        // The service answers by calling back on this binder, so the result is delivered
        // asynchronously rather than returned from this method.
        data.putBinder("key_listener", new IpcListener.Stub() {
            @Override public void onQueryResult(Bundle data) {
                handleDownloadAppInfoResult(data);
            }
        });
        return data;
    }

    private void handleDownloadAppInfoResult(Bundle data) {
        if (data == null) {
            PageLog.error(logTag(), "handleDownloadAppInfoResult: data = null");
            AppInfoList appInfoList = new AppInfoList(-1,
                    "handleDownloadAppInfoResult: data = null", new ArrayList<AppInfo>());
            mResult.data = new ResponseData<>(appInfoList, -1,
                    "handleDownloadAppInfoResult: data = null");
            mResult.callback.run();
            return;
        }

        ArrayList<Bundle> statusBundleList =
                data.getParcelableArrayList("key_download_app_info_list");
        String msg = data.getString("key_app_info_list_msg");
        // getInt returns 0 when the key is missing, so a reply without a code is reported with
        // code 0.
        int code = data.getInt("key_app_info_list_code");
        // A missing or empty list is treated as a failure with code -1, whatever code the service
        // sent.
        if (statusBundleList == null || statusBundleList.size() == 0) {
            PageLog.error(logTag(), "handleDownloadAppInfoResult: statusBundleList = null");
            AppInfoList appInfoList = new AppInfoList(-1,
                    "handleDownloadAppInfoResult: statusBundleList = null",
                    new ArrayList<AppInfo>());
            mResult.data = new ResponseData<>(appInfoList, -1,
                    "handleDownloadAppInfoResult: statusBundleList = null");
            mResult.callback.run();
            return;
        }
        List<AppInfo> appInfoList = new ArrayList<>();
        for (Bundle bundle : statusBundleList) {
            String pkgName = bundle.getString("key_pkg_name");
            // Entries with no package name are dropped, so the final list can be shorter than the
            // reply, or even empty, while keeping the service's code.
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            String appName = bundle.getString("key_app_name");
            String iconUrl = bundle.getString("key_icon_url");
            String appSize = bundle.getString("key_app_size");
            int versionCode = bundle.getInt("key_version_code");
            String versionName = bundle.getString("key_version_name");
            AppInfo appInfo = new AppInfo(pkgName, appName, iconUrl, appSize, versionCode, versionName);
            appInfoList.add(appInfo);
        }
        AppInfoList appInfoResultList = new AppInfoList(code, msg, appInfoList);
        mResult.data = new ResponseData<>(appInfoResultList, code, msg);
        mResult.callback.run();
    }

    @Override
    public boolean onPreExecute() {
        String errorMsg = null;
        boolean canExecute = true;
        if (mWrfContext.get() == null) {
            errorMsg = tag() + ": context is null";
            canExecute = false;
        }
        // The canExecute guard means the version check never runs with a null context.
        if (canExecute && IpcManager.getInstance().isVersionMismatch(mWrfContext.get())) {
            errorMsg = tag() + ": version mismatch";
            canExecute = false;
        }
        // errorMsg is set only on the failure paths above, so the callback runs here only when
        // execution is refused.
        if (!TextUtils.isEmpty(errorMsg)) {
            AppInfoList appInfoList = new AppInfoList(-1, errorMsg, new ArrayList<AppInfo>());
            ResponseData<AppInfoList> responseData = new ResponseData<>(appInfoList, -1,
                    errorMsg);
            mResult.data = responseData;
            mResult.callback.run();
            PageLog.info(logTag(), errorMsg);
        }

        return canExecute;
    }
}
