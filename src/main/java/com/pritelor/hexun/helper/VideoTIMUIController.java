/*
 * Renders a custom video message inside a chat message holder and converts the stored video size
 * and length into display form. onDraw inflates the video item and replaces the holder's content
 * with it. It sizes the thumbnail through getImageParams, which calls dp2px, picks a thumbnail
 * source with Glide, and writes the duration from convertMillisToDurationFormat. It then wires a
 * tap that opens a preview screen and a long press forwarded to the enclosing view. Last, it sets
 * the message info's extra text for the revoked or normal case, a step that runs even when data is
 * null.
 */
package com.pritelor.hexun.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.hexun.R;
import com.pritelor.hexun.kotlin.activity.im.ChatPicPreviewFromChatActivity;
import com.pritelor.hexun.utils.StringUtils.StringUtils;
import com.kproduce.roundcorners.RoundImageView;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

public class VideoTIMUIController {
    /**
     * Longest side of the thumbnail in dp; getImageParams converts it to pixels on each call.
     */
    private static final int DEFAULT_MAX_SIZE = 165;

    //拓展 IM UI 自定义消息展示
    public static void onDraw(
            final ICustomMessageViewGroup parent,
            final VideoMessage data,
            final int position,
            final MessageLayout.OnItemLongClickListener onItemLongClickListener,
            final MessageInfo info
    ) {
        View view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.item_messge_video, null, false);
        if (view.getParent() != null){
            ViewGroup viewParent = (ViewGroup)view.getParent();
            if (viewParent != null) {
                viewParent.removeAllViews();//删除子空间
            }
        }
        // Clears whatever content view the holder showed before, so the freshly inflated video
        // item is its only content.
        parent.removeChildView();
        parent.addMessageContentView(view);

        RelativeLayout linearLayout = view.findViewById(R.id.content_frame);
        RoundImageView imageView = view.findViewById(R.id.content_image_iv);
        ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
        TextView textView = view.findViewById(R.id.video_duration_tv);

        // With no video data the whole content frame is hidden, but the listeners and the revoke
        // text below are still set up.
        if (data == null) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            // Scales the stored video size so its longer side equals the max size; at density 2.0
            // a 1920x1080 video gives 330x185 px, and a zero dimension keeps the layout's own
            // size.
            imageLayoutParams = getImageParams(imageLayoutParams, data.getWidth(), data.getHeight());
            imageView.setLayoutParams(imageLayoutParams);
            // The black background shows until a Glide load replaces it.
            imageView.setImageResource(R.mipmap.black_bg);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Own messages align to the end side, received ones to the start side.
            if (info.isSelf()) {
                layoutParams.gravity = Gravity.END;
            } else {
                layoutParams.gravity = Gravity.START;
            }
            linearLayout.setLayoutParams(layoutParams);
            FrameLayout imageParent =  (FrameLayout)imageView.getParent().getParent();
            imageParent.setPadding(8, 0, 8, 0);
            // The separate thumbnail URL is used only once the message is sent successfully, and
            // if that load fails Glide's error request loads from the video URL instead; unsent or
            // URL-less messages load straight from the video URL with rounded corners of 10.
            if (data.getPicUrl() != null && !data.getPicUrl().equals("") && info.getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS) {
                Glide.with(TUIKit.getAppContext()).load(data.getPicUrl()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.black_bg).error(Glide.with(TUIKit.getAppContext()).load(data.getVideoUrl()).fitCenter()).into(imageView);
            } else {
                GlideEngine.loadCornerImage(imageView, data.getVideoUrl(), null, 10);
            }
            //转换为 mm:ss 的格式展示时长
            textView.setText(convertMillisToDurationFormat(data.getDuration()));
        }
        //整个 item 可点击跳转
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在聊天界面点开图片
                Intent intent = new Intent( TUIKit.getAppContext(), ChatPicPreviewFromChatActivity.class);
                // Needed because the activity is started from the application context rather than
                // from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("picUrl",data.getPicUrl());
                intent.putExtra("senderId",info.getTimMessage().getSender());
                intent.putExtra("uuid",info.getTimMessage().getMsgID());
                intent.putExtra("picType",0);
                intent.putExtra("isOrigin",1);
                // Group messages pass the group ID and one-to-one messages the peer user ID, so
                // the preview gets the conversation the message belongs to.
                if (StringUtils.isNotEmpty(info.getTimMessage().getGroupID())) {
                    intent.putExtra("groupId",info.getTimMessage().getGroupID());
                } else {
                    intent.putExtra("msgUserId",info.getTimMessage().getUserID());
                }
                intent.putExtra("msgId",info.getTimMessage().getMsgID());
                intent.putExtra("msgTime",info.getTimMessage().getTimestamp());
                TUIKit.getAppContext().startActivity(intent);
            }
        });
        //整个 item 可长按地
        view.setOnLongClickListener(new View.OnLongClickListener() {
            // Hands the long press to the view's parent so the holder's own long-press handling
            // runs, and returns true to consume the event.
            @Override
            public boolean onLongClick(View v) {
                ((ViewGroup)(view.getParent())).performLongClick();
                return true;
            }
        });
        // Fills the info's extra with revoke text; any other status resets it to empty.
        if (info.getStatus() == MessageInfo.MSG_STATUS_REVOKE) {
            if (info.isSelf()) {
                info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
            } else {
                if (info.isGroup()) {
                    // In a group, a revoke whose sender equals "hx_" plus the user ID stored in
                    // MMKV (0 when absent) is treated as the current user's own.
                    if (info.getFromUser().equals("hx_" + MMKV.defaultMMKV().decodeInt("user_id", 0))) {
                        info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_you));
                    } else if ((null!=info.getTimMessage()) && !TextUtils.isEmpty(info.getTimMessage().getNickName())) {
                        // Names the revoker by group name card when set, else by nickname,
                        // converted to HTML before the revoke suffix.
                        info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getTimMessage().getNickName() : info.getGroupNameCard())  + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    } else {
                        // Without a nickname, the raw sender ID is used when there is no name
                        // card.
                        info.setExtra(TUIKitConstants.covert2HTMLString(TextUtils.isEmpty(info.getGroupNameCard()) ? info.getFromUser() : info.getGroupNameCard())  + TUIKit.getAppContext().getString(R.string.revoke_tips));
                    }
                }else{
                    info.setExtra(TUIKit.getAppContext().getString(R.string.revoke_tips_other));
                }
            }
        } else {
            info.setExtra("");
        }

    }

    /**
     * Treats the input as a count of seconds: 125 gives 2 minutes and 5 seconds, printed
     * zero-padded as 02:05; minutes never wrap into hours, so 3725 gives 62:05.
     */
    public static String convertMillisToDurationFormat(int millis) {
        int minutes = millis / 60;
        int seconds = millis % 60;
        // 使用String.format方法来格式化输出
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Mutates and returns the given params; the shorter side is scaled by integer division, so it
     * rounds down.
     */
    public static ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams params, int originWidth,
                                                        int originHeight) {
        int maxSize = dp2px(TUIKit.getAppContext(), DEFAULT_MAX_SIZE);
        int destWidth, destHeight;
        if (originWidth != 0 && originHeight != 0) {
            if (originWidth > originHeight) {
                destWidth = maxSize;
                destHeight = originHeight * maxSize / originWidth;
            } else {
                destHeight = maxSize;
                destWidth = originWidth * maxSize / originHeight;
            }
        } else {
            return params;
        }
        params.width = destWidth;
        params.height = destHeight;
        return params;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values; 165 dp
     * at density 2.75 gives 453.75 + 0.5, cast to 454.
     */
    public static int dp2px(Context context, float dipValue) {
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
