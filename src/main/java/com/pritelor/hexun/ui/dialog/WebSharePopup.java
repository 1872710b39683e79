/*
 * Shows a bottom-sheet popup of share and page actions for a web page displayed in an AgentWeb
 * view. onCreate binds a click handler to each row of the layout named by getImplLayoutId, and
 * each handler dismisses the sheet before doing its work. Three rows send a UMWeb card built from
 * url and title through a Umeng ShareAction, one copies url to the clipboard, one opens the
 * WebView's current address in an external browser, and one reloads the page. Every share reports
 * back through the single shareListener, which turns each outcome into a toast.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.CommonUtils;
import com.just.agentweb.AgentWeb;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class WebSharePopup extends BottomPopupView {
    /**
     * mContext feeds the clipboard lookup and the thumbnail image, while mActivity hosts
     * ShareAction and launches the browser intent.
     */
    private Context mContext;
    private Activity mActivity;
    private String url;
    private String title;
    /**
     * May be null, in which case the browser and reload rows only dismiss the sheet.
     */
    private AgentWeb mAgentWeb;

    protected void onDismiss() {
    }

    public WebSharePopup(Context context, Activity activity, String url,String title,AgentWeb agentWeb) {
        super(context);
        mContext = context;
        mActivity=activity;
        this.url=url;
        this.title=title;
        this.mAgentWeb=agentWeb;
    }

    /**
     * Runs once the layout from getImplLayoutId has been inflated, so these ids must exist in
     * sheetdialog_webshare or the casts and setOnClickListener calls fail.
     */
    protected void onCreate() {
        super.onCreate();
        LinearLayout layout = (LinearLayout) findViewById(R.id.share_circle);
        LinearLayout layout1 = (LinearLayout) findViewById(R.id.share_wechat);
        LinearLayout layout2 = (LinearLayout) findViewById(R.id.share_copylink);
        LinearLayout layout3 = (LinearLayout) findViewById(R.id.share_secret);
        LinearLayout layout4 = (LinearLayout) findViewById(R.id.manage_setmark);
        LinearLayout layout5 = (LinearLayout) findViewById(R.id.manage_avoidfri);
        TextView view = (TextView) findViewById(R.id.userhome_mancancel);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                // The card uses the launcher icon as its thumbnail and repeats the url as the
                // description, so url and title should be non-null before a share starts.
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(mContext, R.mipmap.ic_launcher));
                web.setTitle(title);//标题
                web.setDescription(url);
                // The card is posted to SHARE_MEDIA.WEIXIN_CIRCLE, and the result arrives in
                // shareListener.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        layout1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(mContext, R.mipmap.ic_launcher));
                web.setTitle(title);//标题
                web.setDescription(url);
                // Builds the same card as the circle row, but sends it to SHARE_MEDIA.WEIXIN.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                // Copies the url given to the constructor, not whatever address the WebView has
                // navigated to since.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                CommonUtils.showToast("复制成功!");

            }
        });
        layout3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                 UMWeb web = new UMWeb(url);
                web.setThumb(new UMImage(mContext, R.mipmap.ic_launcher));
                web.setTitle(title);//标题
                web.setDescription(url);
                // Sends the same card to SHARE_MEDIA.MORE.
                new ShareAction(mActivity).setPlatform(SHARE_MEDIA.MORE).withMedia(web)
                        .setCallback(shareListener).share();
            }
        });

        layout4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                if (mAgentWeb!=null){
                    // Takes the WebView's live address, which can differ from the url field after
                    // in-page navigation or redirects.
                    openBrowser( mAgentWeb.getWebCreator().getWebView().getUrl());
                }
            }
        });

        layout5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
                if (mAgentWeb!=null){
                    // Reloads whatever page the AgentWeb view currently shows.
                    mAgentWeb.getUrlLoader().reload();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();

            }
        });
    }



    /**
     * Shared by all three share rows: onStart stays silent, and onError appends the throwable's
     * message to its toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        public void onStart(SHARE_MEDIA mShare) {
        }

        public void onResult(SHARE_MEDIA mShare) {
            CommonUtils.showToast("分享成功");
        }

        public void onError(SHARE_MEDIA mShare, Throwable paramThrowable) {
            CommonUtils.showToast("分享失败 " + paramThrowable.getMessage());
        }

        public void onCancel(SHARE_MEDIA mShare) {
            CommonUtils.showToast("分享已取消");
        }
    };
    private void openBrowser(String url) {
        try {
            if (TextUtils.isEmpty(url) || url.startsWith("file://")) {
                Toast.makeText(getContext(), url + " 该链接无法使用浏览器打开。", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            intent.setData(Uri.parse(url));
            // Without an activity nothing is launched, and any exception thrown on launch, such as
            // no app handling the intent, is swallowed by the catch.
            if (mActivity != null) {
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    protected void onShow() {
        super.onShow();
    }


    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Supplies the layout the base popup inflates before onCreate runs.
     */
    protected int getImplLayoutId() {
        return R.layout.sheetdialog_webshare;
    }
}
