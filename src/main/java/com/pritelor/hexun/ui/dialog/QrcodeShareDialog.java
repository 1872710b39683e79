/*
 * Bottom share sheet for a QR code image. One entry opens the in-app message share screen with the
 * sharer's id, avatar and name. Two entries send the image file at url to WeChat chat or WeChat
 * Moments through the UMeng ShareAction, and cancel closes the sheet. Every share path checks the
 * network first, and the WeChat paths also check that WeChat is installed; when a check fails, a
 * toast is shown and the sheet stays open.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.kotlin.activity.im.ShareMsgActivity;
import com.pritelor.hexun.utils.CommonUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class QrcodeShareDialog extends BottomPopupView {
    private Activity mActivity;
    /**
     * url is used as a local file path to the image, not as a web address. userId, userAvatar and
     * userName are only forwarded to the in-app share screen.
     */
    private String url = "", userId = "", userAvatar = "", userName = "";


    public QrcodeShareDialog(Activity activity, String url, String userId, String userAvatar, String userName) {
        super(activity);
        this.mActivity = activity;
        this.url = url;
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userName = userName;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout share_app = findViewById(R.id.share_app);
        LinearLayout share_wx = findViewById(R.id.share_wx);
        LinearLayout share_circle = findViewById(R.id.share_circle);
        TextView share_cancel = findViewById(R.id.share_cancel);

        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isNetworkAvailableAdd(mActivity)) {
                    // The sheet is dismissed before the share screen starts, which opens with the
                    // slide_in_up and anim_hold transitions.
                    dismiss();
                    mActivity.startActivity(new Intent(mActivity, ShareMsgActivity.class)
                            .putExtra("shareFromId", userId)
                            .putExtra("shareFromAvatar", userAvatar)
                            .putExtra("shareFromName", userName)
                    );
                    mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);
                } else {
                    CommonUtils.showToast("网络已断开~");
                }
            }
        });
        share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isNetworkAvailableAdd(mActivity)) {
                    if (CommonUtils.isWeixinAvilible(mActivity)) {
                        // The same file backs both the shared image and its thumbnail. With a null
                        // callback the sheet never learns whether the share succeeded, and it
                        // closes as soon as the share is launched.
                        File file = new File(url);
                        UMImage umImage = new UMImage(mActivity, file);
                        umImage.setThumb(new UMImage(mActivity, file));
                        new ShareAction(mActivity)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(umImage)
                                .setCallback(null)
                                .share();
                        dismiss();
                    } else {
                        CommonUtils.showToast("您未安装微信");
                    }
                } else {
                    CommonUtils.showToast("网络已断开~");
                }
            }
        });
        share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isNetworkAvailableAdd(mActivity)) {
                    if (CommonUtils.isWeixinAvilible(mActivity)) {
                        // Same steps as the chat share, with WeChat Moments as the target.
                        File file = new File(url);
                        UMImage umImage = new UMImage(mActivity, file);
                        umImage.setThumb(new UMImage(mActivity, file));
                        // 微信朋友圈分享
                        new ShareAction(mActivity)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(umImage)
                                .setCallback(null)
                                .share();
                        dismiss();
                    } else {
                        CommonUtils.showToast("您未安装微信");
                    }
                } else {
                    CommonUtils.showToast("网络已断开~");
                }
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the sheet without sharing anything.
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_qrcode_share;
    }
}
