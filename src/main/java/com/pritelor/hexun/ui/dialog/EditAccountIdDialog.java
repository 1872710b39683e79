/*
 * Shows a centered editor, prefilled with currPrivateCode, that accepts up to 12 characters. A
 * TextWatcher keeps the clear button and the confirm colour in step with whether the text is
 * blank, and the clear button empties the field. Confirm passes the text to the callback only when
 * it is not blank after trimming; otherwise it shows a toast and the dialog stays open. Cancel
 * dismisses and calls cancel, the question-mark row opens SpectialIntroActivity, and on creation
 * the field takes focus and the soft keyboard opens.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.kotlin.activity.SpectialIntroActivity;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.keybord.KeyBordUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class EditAccountIdDialog extends CenterPopupView {

    private Activity mContext;
    private String currPrivateCode = "";

    public EditAccountIdDialog(Activity context, String currPrivateCode, EditCallBack editCallBack) {
        super(context);
        this.mContext = context;
        this.currPrivateCode = currPrivateCode;
        this.editCallBack = editCallBack;
    }

    private EditCallBack editCallBack;

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_editaccountid;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //获取edittext
        final EditText edit_input = findViewById(R.id.edit_input);
        edit_input.setText(currPrivateCode);

        // The clear button is made visible here only for a non-empty starting value; for an empty
        // one it keeps the layout's visibility until the watcher first runs.
        final RelativeLayout edit_delete = findViewById(R.id.edit_delete);

        //设置显示删除
        if (!currPrivateCode.equals(""))
            edit_delete.setVisibility(View.VISIBLE);

        // Moves the cursor after the prefilled text so that typing adds to it.
        edit_input.setSelection(edit_input.getText().toString().length());

        //获取完成
        final TextView edit_sure = findViewById(R.id.edit_sure);

        // The 12-character cap is set after setText, so it limits later edits; the prefilled value
        // is not cut by it.
        edit_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        //取消Button
        TextView edit_cancel = findViewById(R.id.edit_cancel);

        //问号点击跳转
        LinearLayout question_help = findViewById(R.id.question_help);

        question_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置ID功能说明
                mContext.startActivity(new Intent(mContext, SpectialIntroActivity.class));
            }
        });

        //根据输入是否为空来切换删除按钮和完成按钮颜色
        edit_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence share_password, int i, int i1, int i2) {
                // Whitespace-only text counts as empty: "   " hides the clear button and greys the
                // confirm text, which matches the blank check in the confirm handler.
                if (!share_password.toString().trim().equals("")) {
                    edit_delete.setVisibility(View.VISIBLE);
                    edit_sure.setTextColor(Color.parseColor("#4A51F0"));
                } else {
                    edit_delete.setVisibility(View.GONE);
                    edit_sure.setTextColor(Color.parseColor("#A4A4A4"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //清空输入
        edit_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which also hides this button and greys the
                // confirm text.
                edit_input.setText("");
                edit_input.requestFocus();
                view.setVisibility(GONE);
            }
        });

        edit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (editCallBack != null) {
                    editCallBack.cancel();
                }
            }
        });

        // The blank check trims, but sure receives the untrimmed text, so " ab " is passed with
        // its spaces.
        edit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //校验
                if (!edit_input.getText().toString().trim().equals("")) {
                    dismiss();
                    if (editCallBack != null) {
                        editCallBack.sure(edit_input.getText().toString());
                    }
                } else {
                    CommonUtils.showToast("输入内容不能为空");
                }
            }
        });
        // Focus is requested before the keyboard is shown so that the keyboard attaches to this
        // field.
        edit_input.requestFocus();
        KeyBordUtils.showSoftInput(mContext, edit_input);
    }

    public interface EditCallBack {
        public void sure(String password);
        public void cancel();
    }

}
