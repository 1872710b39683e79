/*
 * Shows a centered update prompt with release notes, and its cancel button is hidden when the
 * update is forced. Tapping update asks for write-storage permission through RxPermissions. On
 * grant the dialog dismisses and either hands off to the caller's callback or downloads the APK
 * itself through UpdateAppManager with an OkGo-based HTTP manager, then installs it through
 * CommonUtils. On denial a toast points the user to the app settings page.
 */
package com.pritelor.hexun.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.http.OkGoUpdateHttpUtil;
import com.lxj.xpopup.core.CenterPopupView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.service.DownloadService;

import io.reactivex.functions.Consumer;

import java.io.File;

public class VersionUpdateDialog extends CenterPopupView{

    private Activity mContext;
    private DownloadCallBack downloadCallBack;
    /**
     * 1 means forced and removes the cancel button; any other value shows it.
     */
    private int isFourced = 0;
    private String updateContent = "";
    private String downUrl = "";
    private String versionName = "";


    public VersionUpdateDialog(Activity context, int fourced, String content, String url, String version, DownloadCallBack callBack) {
        super(context);
        mContext = context;
        isFourced = fourced;
        updateContent = content;
        downUrl = url;
        versionName = version;
        downloadCallBack = callBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        RelativeLayout cancelBtn = (RelativeLayout) findViewById(R.id.update_cancel);
        TextView contentText = (TextView) findViewById(R.id.update_content);
        contentText.setText(updateContent);
        TextView updateBtn = (TextView) findViewById(R.id.update_btn);

        if (isFourced == 1) {
            cancelBtn.setVisibility(View.GONE);
        }else {
            cancelBtn.setVisibility(View.VISIBLE);
        }

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        updateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new RxPermissions(mContext)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            dismiss();
                            // A non-null callback replaces the built-in download entirely, so
                            // downUrl is then never used here.
                            if (downloadCallBack != null) {
                                downloadCallBack.startDownload();
                            }else {
                                downloadApk();
                            }
                        }else {
                            Toast.makeText(mContext, "请前往应用设置页开启手机存储权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

    }

    /**
     * 下载新版本安装包
     */
    private void downloadApk() {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        updateAppBean.setApkFileUrl(downUrl);
        String targetPath;
        // The internal cache is used only when external storage is both unmounted and removable.
        // Otherwise the external cache dir is tried, with public Downloads as the fallback.
        // Example: mounted storage with an external cache gives the external cache path.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Environment.isExternalStorageRemovable()) {
            targetPath = mContext.getCacheDir().getAbsolutePath();
        } else {
            String path = "";
            try {
                // getExternalCacheDir can return null. The exception that follows is caught, path
                // stays empty, and the Downloads fallback below applies.
                path = mContext.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(path)){
                targetPath = path;
            } else{
                targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }
        updateAppBean.setTargetPath(targetPath);
        updateAppBean.setHttpManager(new OkGoUpdateHttpUtil());

        UpdateAppManager.download(mContext, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                // Each toast and install call in these callbacks is wrapped so that any exception
                // is swallowed instead of reaching the download service.
                try {
                    Toast.makeText(mContext, "开始下载...",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }

            @Override
            public void onProgress(float progress, long totalSize) {

            }

            @Override
            public void setMax(long totalSize) {

            }

            @Override
            public boolean onFinish(File file) {
                try {
                    Toast.makeText(mContext, "下载完成,开始安装",Toast.LENGTH_SHORT).show();
                    CommonUtils.installApp(mContext,file);
                } catch (Exception e) {

                }
                return true;
            }

            @Override
            public void onError(String msg) {
                try {
                    Toast.makeText(mContext, "下载错误:"+msg,Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }

            // Installs exactly as onFinish does, with the same toast.
            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                try {
                    Toast.makeText(mContext, "下载完成,开始安装",Toast.LENGTH_SHORT).show();
                    CommonUtils.installApp(mContext,file);
                } catch (Exception e) {

                }
                return true;
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_versionupdate;
    }

    /**
     * When supplied, the caller takes over the download; the dialog is already dismissed by then.
     */
    public interface DownloadCallBack {
        void startDownload();
    }
}
