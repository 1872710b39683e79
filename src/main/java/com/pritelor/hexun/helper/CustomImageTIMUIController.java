/*
 * Draws a custom image chat message inside a TUIKit message row. It inflates a layout, sizes the
 * picture and loads it with Glide, opens a full-screen zoomable preview on tap, and hands long
 * presses to the enclosing row. When the message has known width and height, the view is sized
 * before loading. Otherwise it is sized once the drawable arrives, in both cases through
 * getImageParams and dp2px. For revoked messages and a range of group system types, the image
 * container is hidden and an HTML tip text is shown instead; that text is built into info's extra
 * beforehand.
 */
package com.pritelor.hexun.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pritelor.hexun.R;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.util.ArrayList;
import java.util.List;

public class CustomImageTIMUIController {
    private static final String TAG = "PrivateRedPacketTIMUIController";
    /**
     * Corner radius handed to Glide's RoundedCorners, which applies it in pixels of the
     * transformed bitmap, not in dp.
     */
    private static final int DEFAULT_RADIUS = 10;
    /**
     * Bound in dp for the longer side of the displayed image; converted to pixels by dp2px on each
     * use.
     */
    private static final int DEFAULT_MAX_SIZE = 168;

    /**
     * data may be null: nothing is loaded, and the tap handler does nothing. info must be
     * non-null, because its status and type are read unconditionally.
     */
    public static void onDraw(final ICustomMessageViewGroup parent, final CustomImageMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info) {
        // Inflated without a root, so the row receives the view through addMessageContentView
        // rather than by attaching it here.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_customimage_message, null, false);
        parent.addMessageContentView(view);

        TextView tipsView = view.findViewById(R.id.chat_tips_tv);
        RelativeLayout layout = view.findViewById(R.id.custom_image_container);

        ImageView custom_image = view.findViewById(R.id.custom_image);
        if (data != null) {
            // When the message itself carries both dimensions, the view is sized before the
            // request starts, so the row keeps its size while the placeholder shows.
            if (data.getWidth() > 0&&data.getHeight()>0){
                custom_image.setLayoutParams(getImageParams(custom_image.getLayoutParams(), data.getWidth(), data.getHeight()));
                Glide.with(TUIKit.getAppContext())
                        .load(data.getPicUrl())
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop(), new RoundedCorners(DEFAULT_RADIUS)))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.black_bg)
                        .into(custom_image);
            }else {
                // 尺寸未知时按图片实际尺寸调整显示大小
                Glide.with(TUIKit.getAppContext())
                        .load(data.getPicUrl())
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop(), new RoundedCorners(DEFAULT_RADIUS)))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.black_bg)
                        .into(new SimpleTarget<Drawable>() {
                            // Fallback path: the size becomes known only after the image is loaded
                            // and transformed, so the view is resized and the drawable set by hand
                            // instead of through into(ImageView).
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // Intrinsic size of the drawable after the CenterCrop and
                                // RoundedCorners transforms, not of the file's declared metadata.
                                int w = resource.getIntrinsicWidth();
                                int h = resource.getIntrinsicHeight();
                                custom_image.setLayoutParams(getImageParams(custom_image.getLayoutParams(), w, h));
                                custom_image.setImageDrawable(resource);
                            }
                        });
            }
        }

//自定义图片跳转放大
        layout.setClickable(true);
        // The preview receives a one-item list that uses the same URL as both original and
        // thumbnail, and it starts at index 0.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    List<ImageInfo> imageList = new ArrayList<>();
                    ImageInfo imageinfo=new ImageInfo();
                    imageinfo.setOriginUrl(data.picUrl);
                    imageinfo.setThumbnailUrl(data.picUrl);
                    imageList.add(imageinfo);

                    // ImagePreview needs an Activity context, so the current activity is taken
                    // from AppManager rather than the application context used for inflation.
                    ImagePreview
                            .getInstance()
                            // 上下文，必须是activity
                            .setContext(AppManager.AppManager.currentActivity())
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(0)
                            .setImageInfoList(imageList)

                            // 开启下载图片按钮
                            .setShowDownButton(true)
                            // 设置加载策略
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                            // 设置保存图片文件夹名称
                            .setFolderName("hximgdowwnload")
                            //设置预览倍数
                            .setScaleLevel(1, 3, 5)
                            .setZoomTransitionDuration(300)
                            // 开启预览图下拉关闭功能
                            .setEnableDragClose(true)
                            // 开始预览
                            .start();

                }
            }
        });

        // 长按事件交给父布局处理
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            // Triggers the long-click handling of the enclosing row view, so the container does
            // not swallow the row's long-press menu.
            @Override
            public boolean onLongClick(View v) {
                ((ViewGroup) view.getParent()).performLongClick();
                // Returning true marks the event handled, so the container does not also run any
                // default long-click behaviour.
                return true;
            }
        });

        // 撤回消息的提示文字
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            // Chooses the revoke wording. Revoked by self gives revoke_tips_you. In a group, the
            // sender is also compared with "hx_" plus the stored user_id, for example user_id 42
            // gives "hx_42". When no user_id is stored, the default 0 gives "hx_0".
            if (info.isSelf()) {
                info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
            } else {
                if (info.isGroup()) {
                    if (info.getFromUser().equals("hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0))) {
                        info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
                    } else {
                        // Sets the display name in order of preference: group name card, then TIM
                        // nickname, then raw sender ID. It is HTML-escaped because the extra is
                        // later rendered with Html.fromHtml.
                        if (info.getTimMessage() == null || TextUtils.isEmpty(info.getTimMessage().getNickName())) {
                            info.setExtra(TUIKitConstants.covert2HTMLString((TextUtils.isEmpty(info.getGroupNameCard()) ? info.getFromUser() : info.getGroupNameCard())) + TUIKit.getAppContext().getString(R.string.revoke_tips));
                        } else {
                            info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getTimMessage().getNickName() : info.getGroupNameCard()) + TUIKit.getAppContext().getString(R.string.revoke_tips));
                        }
                    }

                } else {
                    info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_other));
                }
            }
        }

        // Tip mode applies to revoked messages and to message types from MSG_TYPE_GROUP_CREATE
        // through 0x107 inclusive. It only takes effect when an extra text exists.
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE || (info.getMsgType() >= MessageInfo.MSG_TYPE_GROUP_CREATE && info.getMsgType() <= 0x107)) {
            if (info.getExtra() != null) {
                if (tipsView != null) {
                    layout.setVisibility(View.GONE);
                    tipsView.setText(Html.fromHtml(info.getExtra().toString()));
                    tipsView.setVisibility(View.VISIBLE);
                }
            } else {
                tipsView.setVisibility(View.GONE);
                layout.setVisibility(View.VISIBLE);
            }
        } else {
            tipsView.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rounds to the nearest pixel. For example, 168 dp at density 3.0 gives 168*3 + 0.5 = 504.5,
     * truncated to 504.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Mutates and returns the same params object. The longer side is set to 168 dp and the shorter
     * side is scaled with integer division. At density 3.0, an 800x600 image gives width 504 and
     * height 504*600/800 = 378. Square or portrait images fix the height at 504. If w or h is
     * zero, the params are returned unchanged.
     */
    public static ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams layoutParams, int w, int h) {
        if (w != 0 && h != 0) {
            if (w > h) {
                layoutParams.width = dp2px(TUIKit.getAppContext(), DEFAULT_MAX_SIZE);
                layoutParams.height = dp2px(TUIKit.getAppContext(), DEFAULT_MAX_SIZE) * h / w;
            } else {
                layoutParams.width = dp2px(TUIKit.getAppContext(), DEFAULT_MAX_SIZE) * w / h;
                layoutParams.height = dp2px(TUIKit.getAppContext(), DEFAULT_MAX_SIZE);
            }
        }
        return layoutParams;
    }
}
