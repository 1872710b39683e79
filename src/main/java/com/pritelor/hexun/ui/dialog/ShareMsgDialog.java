/*
 * Shows a centered preview of a message about to be shared with one or more users, plus an input
 * box for an optional note. The constructor stores the target avatars and name, the message text
 * or picture, and the callback. onCreate, run when the popup is built, picks the views to show
 * from those values. Either button clears focus, hides the keyboard and dismisses before notifying
 * the callback, and only confirm passes on the typed note.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pritelor.hexun.R;
import com.pritelor.hexun.java.adapter.ShareMsgMutiUserAdapter;
import com.pritelor.hexun.utils.keybord.KeyBordUtils;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class ShareMsgDialog extends CenterPopupView{

    private Activity mContext;
    private EditCallBack editCallBack;
    /**
     * 0 shows the single-user row with the first avatar and the name; any other value shows a grid
     * of every avatar instead.
     */
    private int selType = 0; //0单个分享，1多人分享
    private List<String> selUserAvatars = new ArrayList<>();
    private String selUserName = "";
    private String msgContent = "";
    private String msgPic = "";

    //分享多人头像适配器
    private ShareMsgMutiUserAdapter shareMsgMutiUserAdapter;

    public ShareMsgDialog(Activity context, int type, List<String> avatars, String name, String content, String pic, EditCallBack callBack) {
        super(context);
        mContext = context;
        selType = type;
        // The list reference is kept as given and is later handed straight to the grid adapter.
        selUserAvatars = avatars;
        selUserName = name;
        msgContent = content;
        msgPic = pic;
        editCallBack = callBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        LinearLayout singleLayout = (LinearLayout) findViewById(R.id.sharemsg_singleuser);
        ImageView selAvatar = (ImageView) findViewById(R.id.sharemsg_avatar);
        TextView selName = (TextView) findViewById(R.id.sharemsg_name);
        RecyclerView mutiUserView = (RecyclerView) findViewById(R.id.rv_sharemsg_mutiuser);
        TextView content = (TextView) findViewById(R.id.sharemsg_content);
        ImageView thumb = (ImageView) findViewById(R.id.sharemsg_thumb);
        EditText edit_content = (EditText) findViewById(R.id.edit_content);

        TextView edit_cancel = (TextView) findViewById(R.id.edit_cancel);
        TextView edit_sure = (TextView) findViewById(R.id.edit_sure);


        // A picture takes priority over text. A non-empty msgPic hides the text and shows the
        // thumbnail, so content "hi" with pic "" shows "hi". msgPic must not be null, since equals
        // is called on it.
        if (!msgPic.equals("")) {
            content.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(msgPic)
                    .into(thumb);
            thumb.setVisibility(View.VISIBLE);
        }else {
            thumb.setVisibility(View.GONE);
            content.setText(msgContent);
            content.setVisibility(View.VISIBLE);
        }

        if (selType == 0) {
            mutiUserView.setVisibility(View.GONE);
            // With a null or empty list the avatar image is left unset, but the name is still
            // shown.
            if (selUserAvatars!=null && selUserAvatars.size()>0) {
                Glide.with(mContext)
                        .load(selUserAvatars.get(0))
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop(), new RoundedCorners(11))).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(selAvatar);
            }
            selName.setText(selUserName);
            singleLayout.setVisibility(View.VISIBLE);
        }else {
            singleLayout.setVisibility(View.GONE);
            //初始分享多人头像适配器
            shareMsgMutiUserAdapter = new ShareMsgMutiUserAdapter(R.layout.item_sharemsg_avatar, selUserAvatars);
            // Five avatars per row, so seven avatars fill one row of five and a second row of two.
            mutiUserView.setLayoutManager(new GridLayoutManager(mContext, 5));
            mutiUserView.setAdapter(shareMsgMutiUserAdapter);
            shareMsgMutiUserAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            mutiUserView.setVisibility(View.VISIBLE);
        }


        edit_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is cleared and the keyboard hidden before dismiss, so the soft keyboard
                // does not stay up after the popup is gone; the callback runs last.
                edit_content.clearFocus();
                KeyBordUtils.hideSoftInput(mContext, edit_content);
                dismiss();
                if (editCallBack != null) {
                    editCallBack.cancel();
                }
            }
        });

        edit_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                edit_content.clearFocus();
                KeyBordUtils.hideSoftInput(mContext, edit_content);
                dismiss();
                if (editCallBack != null) {
                    // The note is read after dismiss; the EditText still holds its text at that
                    // point.
                    editCallBack.sure(edit_content.getText().toString());
                }
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sharemsg;
    }

    /**
     * sure receives the note typed by the user, which may be empty; cancel carries no data.
     */
    public interface EditCallBack {
        void sure(String msg);

        void cancel();
    }

}
