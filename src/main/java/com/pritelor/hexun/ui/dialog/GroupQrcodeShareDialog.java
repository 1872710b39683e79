/*
 * Bottom sheet that shares a group QR code image, given as a local file path. The image can go
 * inside the app or to WeChat chats or Moments through the Umeng share SDK. Every share button
 * first checks the network, and the two WeChat buttons also check that WeChat is installed. When a
 * check fails, a toast is shown and the sheet stays open. In-app sharing hands the path to
 * ShareMsgActivity.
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

public class GroupQrcodeShareDialog extends BottomPopupView {

    /**
     * Used both as a File path for the Umeng images and as the groupQRPath extra, so it must name
     * a readable image file.
     */
    private String url = "";
    private Activity mActivity;
    public GroupQrcodeShareDialog(Activity mActivity, String url) {
        super(mActivity);
        this.mActivity = mActivity;
        this.url = url;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_qrcode_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout share_app = findViewById(R.id.share_app);
        LinearLayout share_wx = findViewById(R.id.share_wx);
        LinearLayout share_circle = findViewById(R.id.share_circle);
        TextView share_cancel = findViewById(R.id.share_cancel);

        share_app.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailableAdd(mActivity)){
                    // The sheet is dismissed before the activity starts, and the slide-in
                    // transition applies to the launch just made.
                    dismiss();
                    Intent shareMsg = new Intent(mActivity, ShareMsgActivity.class).putExtra("groupQRPath", url);
                    mActivity.startActivity(shareMsg);
                    mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.anim_hold);//从下往上滑入
                } else {
                    CommonUtils.showToast("网络已断开~");
                }
            }
        });

        share_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailableAdd(mActivity)){
                    if (CommonUtils.isWeixinAvilible(mActivity)){
                        // The same file serves as both the shared image and its thumbnail.
                        File file = new File(url);
                        UMImage umImage = new UMImage(mActivity, file);//图片的分享，传入文件
                        umImage.setThumb(new UMImage(mActivity, file));//设置image的缩略图
                        // No share callback is registered, so the outcome of the WeChat share is
                        // not reported here; the sheet closes right after share() is called.
                        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)//打开微信的分享
                                .withMedia(umImage)//要分享的媒体内容
                                .setCallback(null).share();
                        dismiss();
                    } else {
                        CommonUtils.showToast("您未安装微信");
                    }
                } else {
                    CommonUtils.showToast("网络已断开~");
                }
            }
        });

        // Same flow as the WeChat button, differing only in the WEIXIN_CIRCLE target.
        share_circle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailableAdd(mActivity)){
                    if (CommonUtils.isWeixinAvilible(mActivity)){
                        File file = new File(url);
                        UMImage umImage = new UMImage(mActivity, file);//图片的分享，传入文件
                        umImage.setThumb(new UMImage(mActivity, file));//设置image的缩略图
                        new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//打开微信朋友圈的分享
                                .withMedia(umImage)//要分享的媒体内容
                                .setCallback(null).share();
                        dismiss();
                    } else {
                        CommonUtils.showToast("您未安装微信");
                    }
                } else {
                    CommonUtils.showToast("网络已断开~");
                }
            }
        });

        share_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet and reports nothing.
                dismiss();
            }
        });
    }
}
