/*
 * A centered confirmation popup shows who an item is being forwarded to (avatar and name) and a
 * preview of the item, either as text or, when sendType is 2, as an image loaded from sendContent.
 * The constructor only stores the values. onCreate, run by the popup library when it builds the
 * view, binds them to the layout and wires the two buttons. Each button dismisses the popup first
 * and then reports to the SendCallBack: cancel with no data, send with whatever was typed in the
 * reply box.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.hexun.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 描述:发送收藏内容确认弹窗
 */
public class SendCollectDialog extends CenterPopupView {
    private Activity mContext;
    private String sendToUserId = "";//转发给谁
    private String sendToAvatar = "";//转发给谁
    private String sendToName = "";//转发给谁
    /**
     * A value of 2 makes sendContent an image source for Glide. Any other value, including this
     * default of 1, shows it as plain text.
     */
    private int sendType = 1;//转发内容的类型
    private String sendContent = "";//转发内容的文字或者图片
 
    private SendCallBack sendCallBack;

    /**
     * sendCallBack may be null; both click handlers check it before calling.
     */
    public SendCollectDialog(Activity context, String sendToUserId,String sendToAvatar,String sendToName,int sendType,String sendContent, SendCallBack sendCallBack) {
        super(context);
        this.mContext = context;
        this.sendToUserId = sendToUserId;
        this.sendToAvatar = sendToAvatar;
        this.sendToName = sendToName;
        this.sendType = sendType;
        this.sendContent = sendContent;
        this.sendCallBack = sendCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sendcollect;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView sendTo_avatar = findViewById(R.id.sendto_avatar);
        TextView sendTo_name = findViewById(R.id.sendto_name);
        TextView sendTo_content = findViewById(R.id.sendto_content);
        ImageView sendTo_pic = findViewById(R.id.sendto_pic);
        EditText sendto_reply = findViewById(R.id.sendto_reply);
        TextView sendcollect_cancel = findViewById(R.id.sendcollect_cancel);
        TextView sendcollect_sendbtn = findViewById(R.id.sendcollect_sendbtn);

        // The avatar is center-cropped and then given 12-pixel rounded corners, so the rounding
        // applies to the cropped image.
        Glide.with(mContext)
                .load(sendToAvatar)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12)))
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(sendTo_avatar);
        sendTo_name.setText(sendToName);
        // Only type 2 takes the image branch; every other type hides the picture and shows the
        // text view.
        if(sendType == 2){
            sendTo_content.setVisibility(View.GONE);

            Glide.with(mContext)
                    .load(sendContent)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(12)))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(sendTo_pic);
            sendTo_pic.setVisibility(View.VISIBLE);
        }else{
            sendTo_pic.setVisibility(View.GONE);
            sendTo_content.setText(sendContent);
            sendTo_content.setVisibility(View.VISIBLE);
        }

        sendcollect_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(sendCallBack!= null){
                    sendCallBack.sendCancel();
                }
            }
        });

        sendcollect_sendbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(sendCallBack!= null){
                    // The reply is read at click time and passed as-is, so it is an empty string
                    // if nothing was typed.
                    sendCallBack.sendSure(sendto_reply.getText().toString());
                }
            }
        });
    }

    public interface SendCallBack {
        void sendCancel();//关闭弹窗
        void sendSure(String sendReply);//发送，并且生产我的转发消息
    }
}
