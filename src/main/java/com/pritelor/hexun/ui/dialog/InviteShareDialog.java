/*
 * Shows a bottom sheet for sharing the user's invite QR code to WeChat chat or WeChat Moments
 * through the Umeng share SDK. Each share button checks three things before doing anything: that
 * the network is up, that WeChat is installed, and that the QR switch stored in MMKV is on. It
 * then calls productQrCode with a target type. On a worker thread, productQrCode renders the
 * stored QR content as a bitmap and passes it to DrawLongPictureUtil. That utility's success
 * listener shares the resulting image file. showDialog and hideDialog share a counter, so the wait
 * dialog closes only once every show has been matched by a hide.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.Info;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.DrawLongPicUtil.DrawLongPictureUtil;
import com.hjq.base.BaseDialog;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;

public class InviteShareDialog extends BottomPopupView {

    /**
     * Used for network and WeChat checks, the finishing test before showing the wait dialog,
     * runOnUiThread, and as the Umeng share context.
     */
    private Activity mActivity;

    private String url = "";

    private String title = "";

    /**
     * Replaced with a new instance on each productQrCode run.
     */
    private DrawLongPictureUtil drawLongPictureUtil = null;

    public InviteShareDialog(Activity context,String url,String title) {
        super(context);
        this.mActivity = context;
        this.url = url;
        this.title = title;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_invite_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout share_wx = findViewById(R.id.share_wx);
        LinearLayout share_circle = findViewById(R.id.share_circle);
        TextView share_cancel = findViewById(R.id.share_cancel);

        share_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: network, then WeChat, then the QR switch. Each failure
                // shows a toast and leaves the sheet open.
                if (CommonUtils.isNetworkAvailableAdd(mActivity)){
                    if (CommonUtils.isWeixinAvilible(mActivity)){
                        // decodeInt defaults to 1, so a missing key counts as enabled and only a
                        // stored 0 blocks sharing.
                        if (MMKV.defaultMMKV().decodeInt("isopen_qrcode",1) == 0){
                            CommonUtils.showToast("请先打开二维码，才可以使用此功能");
                            return;
                        }
                        // Type 0 selects WeChat chat. The sheet closes at once while the image is
                        // still being built on the background thread.
                        productQrCode(MMKV.defaultMMKV().decodeString("user_qrcode",""),0);
                        dismiss();
                    }else {
                        CommonUtils.showToast("您未安装微信");
                    }
                }else {
                    CommonUtils.showToast("网络已断开~");
                }
            }
        });

        share_circle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailableAdd(mActivity)){
                    if (CommonUtils.isWeixinAvilible(mActivity)){
                        if (MMKV.defaultMMKV().decodeInt("isopen_qrcode",1) == 0){
                            CommonUtils.showToast("请先打开二维码，才可以使用此功能");
                            return;
                        }
                        // Same flow as the chat button, but type 1 selects WeChat Moments.
                        productQrCode(MMKV.defaultMMKV().decodeString("user_qrcode",""),1);
                        dismiss();
                    }else {
                        CommonUtils.showToast("您未安装微信");
                    }
                }else {
                    CommonUtils.showToast("网络已断开~");
                }
            }
        });

        share_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }

    /**
     * Created lazily on the first showDialog and reused afterwards.
     */
    private BaseDialog mDialog;
    /**
     * Number of showDialog calls not yet matched by hideDialog. hideDialog keeps it from going
     * below zero.
     */
    private int mDialogTotal;

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Increments the counter before anything else, so a call made while the activity is finishing
     * still counts and still needs a matching hide. For example, two calls leave the count at 2
     * with a single dialog on screen.
     */
    public void showDialog() {
        mDialogTotal++;

        if (mDialogTotal <= 0) {
            return;
        }

        if (mActivity.isFinishing()) {
            return;
        }

        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(mActivity)
                    // 消息文本可以不用填写
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .create();
        }

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Hides only when the count reaches zero. With a count of 2, the first call leaves 1 and the
     * dialog stays up; the second call dismisses it.
     */
    public void hideDialog() {
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }

        if (mDialogTotal != 0) {
            return;
        }

        if (mDialog != null && mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The loading dialog is shown before the thread starts. The listener's onSuccess or onFail is
     * what hides it again.
     */
    private void productQrCode(String content,int type) {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The QR side is 246 dp. At a density of 3.0 this becomes 246 × 3 + 0.5 = 738.5,
                // which truncates to 738 px.
                Bitmap bitmap = CodeUtils.createImage(content, dp2px(mActivity, 246), dp2px(mActivity, 246), null);
                drawLongPictureUtil = new DrawLongPictureUtil(mActivity, bitmap);
                drawLongPictureUtil.setListener(new DrawLongPictureUtil.Listener() {
                    @Override
                    public void onSuccess(String filePath) {
                        hideDialog();
                        File file = new File(filePath);
                        UMImage image = new UMImage(mActivity, file);
                        UMImage thumb = new UMImage(mActivity, file);
                        image.setThumb(thumb);

                        // A type other than 0 or 1 shares nothing.
                        if (type == 0){
                            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(null).share();
                        }else if (type == 1){
                            new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).setCallback(null).share();
                        }

                    }

                    @Override
                    public void onFail() {
                        // Posts the hide and the toast to the main thread. The toast points the
                        // user to the storage permission.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                CommonUtils.showToast("生成失败,应该是存储权限未开启,请至设置-权限管理中开启");
                            }
                        });

                    }
                });
                Info info = new Info();
                info.setContent("");
                drawLongPictureUtil.setData(info);
                // The listener is set first, so the result of drawing reaches it.
                drawLongPictureUtil.startDraw();
                // Separately saves the plain QR bitmap. Its path is stored under last_qrcode only
                // when saveImage returns a non-empty path.
                String lastQR = CommonUtils.saveImage(bitmap);
                if (!lastQR.equals("")){
                    MMKV.defaultMMKV().encode("last_qrcode",lastQR);
                }
            }
        }).start();
    }

    /**
     * Multiplies by the display density and adds 0.5 so the int cast rounds to the nearest value.
     * For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

}
