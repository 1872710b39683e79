/*
 * Builds the AI reply bubble and sends the user's yes or no feedback on it. onDraw inflates the
 * layout into the holder and shows the text with web links. A long press copies the text, and the
 * two feedback buttons call thinkReply with type 1 (yes) or 2 (no). thinkReply shows a loading
 * dialog on the current activity and posts the message id and type on an IO thread. Back on the
 * main thread it dismisses the dialog and, on success, marks the chosen button and hides the
 * other. The listeners capture that bubble's own views, so only the clicked bubble changes.
 */
package com.pritelor.hexun.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.HttpNoData;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.common.AppManager;
import com.pritelor.hexun.ui.TextView.CustomLinkMovementMethod;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.http.BaseObserver;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.loading.dialog.IOSLoadingDialog;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 自定义消息UI类
 */
public class AiConsultTIMUIController {

    private static final String TAG = AiConsultTIMUIController.class.getSimpleName();
    public static void onDraw(ICustomMessageViewGroup parent, final AiConsultMessage data,
                              final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info
    ) {

        // Inflated with a null root, so the layout root's XML layout params are not applied;
        // addMessageContentView places the view in the holder.
        View view = LayoutInflater.from(AppContext.getInstance()).inflate(R.layout.item_aiconsult_message,null,false);
        parent.addMessageContentView(view);
        TextView msgBodyText = view.findViewById(R.id.msg_body_tv);
        LinearLayout comment_yes = view.findViewById(R.id.comment_yes);
        LinearLayout comment_no = view.findViewById(R.id.comment_no);
        ImageView good_icon = view.findViewById(R.id.good_icon);
        TextView good_txt = view.findViewById(R.id.good_txt);
        ImageView no_icon = view.findViewById(R.id.no_icon);
        TextView no_txt = view.findViewById(R.id.no_txt);
        // With null data the inflated layout stays blank and no listeners are set.
        if (data != null) {
            // WEB_URLS auto-linking turns URLs in the text into URLSpans, which the click handler
            // below looks up.
            msgBodyText.setAutoLinkMask(Linkify.WEB_URLS);
            msgBodyText.setMovementMethod(CustomLinkMovementMethod.getInstance());
            msgBodyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CharSequence text = ((TextView) v).getText();
                    Spanned spanned = (Spanned) text;
                    // A tap anywhere on the text opens the first URL span, wherever it lies; text
                    // without links ignores the tap.
                    URLSpan[] urlSpans = spanned.getSpans(0, text.length(), URLSpan.class);
                    if (urlSpans.length > 0) {
                        URLSpan urlSpan = urlSpans[0];
                        String url = urlSpan.getURL();
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK lets the view's context start the activity even when that
                        // context is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(intent);
                    }
                }
            });
            // 监听长按事件
            msgBodyText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The clipboard service and the toast both use the activity that AppManager
                    // reports as current.
                    ClipboardManager clipboard = (ClipboardManager) AppManager.AppManager.currentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建一个新的文本clip对象
                    ClipData clip = ClipData.newPlainText("label", msgBodyText.getText());
                    //把clip对象放在剪切板中
                    clipboard.setPrimaryClip(clip);

                    Toast.makeText(AppManager.AppManager.currentActivity(),"复制成功",Toast.LENGTH_SHORT).show();

                    // Consuming the long press also keeps the click handler above from firing
                    // after it.
                    return true; // 消费事件
                }
            });
            // The text is set after setAutoLinkMask because linkifying happens when text is set.
            msgBodyText.setText(data.getMsgContent());
            comment_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The yes button sends type 1 with the message's id from data.getId().
                    thinkReply(data.getId(),1,good_icon,good_txt,no_icon,no_txt,comment_yes,comment_no);
                }
            });
            comment_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The no button sends type 2 for the same message id.
                    thinkReply(data.getId(),2,good_icon,good_txt,no_icon,no_txt,comment_yes,comment_no);
                }
            });

        }
    }


    /**
     * Sends one feedback request for msgId and updates the given bubble views from the result.
     * type 1 means yes; any other value is handled as no.
     */
    public static  void thinkReply(int msgId, int type, ImageView goodIcon,TextView goodTxt,ImageView noIcon,TextView noTxt,LinearLayout commentYes,LinearLayout commentNo) {
        // 显示 loading 对话框之前检查 Activity 状态
        if (!CommonUtils.isFragmentExist(AppManager.AppManager.currentActivity())) {
            return;
        }

        final IOSLoadingDialog iosLoadingDialog = new IOSLoadingDialog().setOnTouchOutside(true);

        // 再次检查 Activity 状态
        if (!CommonUtils.isFragmentExist(AppManager.AppManager.currentActivity())) {
            return;
        }

        // The dialog is attached through the activity's framework FragmentManager under the tag
        // "iosLoadingDialog".
        iosLoadingDialog.show(AppManager.AppManager.currentActivity().getFragmentManager(), "iosLoadingDialog");
        // The request runs on Schedulers.io(); callbacks are delivered on the Android main thread,
        // so they may touch views.
        RetrofitClient.api().postThinkReply(msgId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HttpNoData>() {
                    @Override
                    protected void onSuccess(HttpNoData data) {
                        // Dismissal allows state loss and swallows exceptions, so a failing
                        // dismiss never stops the view update below.
                        try{
                            if(iosLoadingDialog != null){
                                iosLoadingDialog.dismissAllowingStateLoss();
                            }
                        }catch (Exception e){

                        }

                        // Type 1 highlights the yes button and hides the no button; any other type
                        // highlights no and hides yes.
                        if(type == 1){
                            goodIcon.setImageResource(R.mipmap.icon_good_yes_press);
                            goodTxt.setTextColor(Color.parseColor("#4A51F0"));
                            commentNo.setVisibility(View.GONE);
                        }else{
                            noIcon.setImageResource(R.mipmap.icon_good_no_thumb);
                            noTxt.setTextColor(Color.parseColor("#484848"));
                            commentYes.setVisibility(View.GONE);
                        }
                        Toast.makeText(AppManager.AppManager.currentActivity(),"感谢您的反馈",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        try{
                            if(iosLoadingDialog != null){
                                iosLoadingDialog.dismissAllowingStateLoss();
                            }
                        }catch (Exception e){

                        }

                        // On error the same thank-you toast appears, but both buttons keep their
                        // state, so the user can send feedback again.
                        Toast.makeText(AppManager.AppManager.currentActivity(),"感谢您的反馈",Toast.LENGTH_LONG).show();
                    }

                });
    }


}
