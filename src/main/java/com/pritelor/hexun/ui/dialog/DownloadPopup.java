/*
 * Shows a centered download popup that starts an Aria download of videoUrl as soon as it is
 * created. onCreate registers the Activity with Aria for download callbacks, looks up the progress
 * ring, text, cancel icon and toast views, and stores them in fields. The public getters return
 * those views. The cancel icon cancels the task by the id that create() returned and then closes
 * the popup.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.pritelor.hexun.R;
import com.pritelor.hexun.ui.ProgressBar.SimpleRoundProgress;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

//下载的Dialog
public class DownloadPopup extends CenterPopupView {

    private Activity mContext;
    //下载链接
    private String videoUrl = "";
    private RelativeLayout download_pro_container;
    private SimpleRoundProgress download_pro;
    private TextView download_txt;
    private ImageView download_cancel;
    private ImageView toast_icon;
    private TextView toast_content;

    public SimpleRoundProgress getDownload_pro() {
        return download_pro;
    }

    public TextView getDownload_txt() {
        return download_txt;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ImageView getDownload_cancel() {
        return download_cancel;
    }

    public ImageView getToast_icon() {
        return toast_icon;
    }

    public TextView getToast_content() {
        return toast_content;
    }

    public RelativeLayout getDownload_pro_container() {
        return download_pro_container;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_download;
    }

    public DownloadPopup(Activity context, String videoUrl) {
        super(context);
        this.mContext = context;
        // onCreate uses this URL as the download source, so it must be set before the popup is
        // shown.
        this.videoUrl = videoUrl;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // These views are assigned only here, so every getter above returns null until onCreate
        // has run.
        download_pro_container = findViewById(R.id.download_pro_container);

        download_pro = findViewById(R.id.download_pro);

        download_txt = findViewById(R.id.download_txt);

        download_cancel = findViewById(R.id.download_cancel);

        toast_icon = findViewById(R.id.toast_icon);

        toast_content = findViewById(R.id.toast_content);

        //注册下载回调
        Aria.download(mContext).register();

        //下载
        final long taskId = Aria.download(mContext).load(videoUrl).setFilePath(
                Environment.getExternalStorageDirectory().toString() + "/downvideo" + System.currentTimeMillis() + ".mp4").create();

        // The file is saved under the external storage root as downvideo plus the current time in
        // milliseconds plus .mp4, so each start gets a new name. Cancel first stops that task
        // through its taskId and then dismisses the popup.
        download_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Aria.download(mContext).load(taskId).cancel();
                dismiss();
            }
        });
    }


}
