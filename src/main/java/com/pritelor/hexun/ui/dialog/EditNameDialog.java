/*
 * Shows a centered popup with a title, one text field, an optional tip line and cancel/confirm
 * buttons, prefilled from the constructor values and reporting back through EditCallBack. onCreate
 * binds the views and applies the length filter. A TextWatcher then keeps the clear button and the
 * confirm color in step with the text. Confirm checks for blank text and for minLen unless
 * isCanEmpty is set. Every closing path dismisses before calling the callback, which may be null.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.keybord.KeyBordUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class EditNameDialog extends CenterPopupView {

    private Activity mContext;
    /**
     * The empty-string defaults are always overwritten by the constructor, so a null argument
     * reaches onCreate as null; tip must not be null because onCreate calls tip.equals on it.
     */
    private String title = "", hint = "", input = "", tip = "", cancelTxt = "", sureTxt = "";
    /**
     * A minLen of zero or less disables the minimum check on confirm, and a maxLen of zero or less
     * installs no input filter at all.
     */
    private int minLen, maxLen;
    /**
     * isCanEmpty lets confirm accept any text, even blank, and also skips the minLen check;
     * isSetDif picks CommonUtils.lengthResult over the standard LengthFilter for maxLen.
     */
    private boolean isCanEmpty = false, isSetDif = false;
    private EditCallBack editCallBack;


    public EditNameDialog(Activity context,String title, String hint, String input, String tip, String cancelTxt, String sureTxt, int minLen, int maxLen, boolean isCanEmpty, boolean isSetDif, EditCallBack editCallBack) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.hint = hint;
        this.input = input;
        this.tip = tip;
        this.cancelTxt = cancelTxt;
        this.sureTxt = sureTxt;
        this.minLen = minLen;
        this.maxLen = maxLen;
        this.isCanEmpty = isCanEmpty;
        this.isSetDif = isSetDif;
        this.editCallBack = editCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView)findViewById(R.id.edit_title)).setText(this.title);
        EditText edit_input = findViewById(R.id.edit_input);
        RelativeLayout edit_delete = findViewById(R.id.edit_delete);
        edit_input.setHint(this.hint);
        edit_input.setText(this.input);
        // Puts the cursor after the prefilled text so that typing appends to it.
        edit_input.setSelection(edit_input.getText().toString().length());
        TextView edit_sure = findViewById(R.id.edit_sure);
        // Sets the starting state by the same rule the watcher below uses. Nonblank text shows the
        // clear button and colors confirm #4A51F0. Blank text hides the button and uses #4A51F0
        // only when isCanEmpty is set, otherwise #A4A4A4. Whitespace-only input counts as blank.
        if (!edit_input.getText().toString().trim().equals("")){
            edit_delete.setVisibility(View.VISIBLE);
            edit_sure.setTextColor(Color.parseColor("#4A51F0"));
        } else {
            edit_delete.setVisibility(View.GONE);
            if (isCanEmpty){
                edit_sure.setTextColor(Color.parseColor("#4A51F0"));
            } else {
                edit_sure.setTextColor(Color.parseColor("#A4A4A4"));
            }
        }

        // setFilters replaces the whole filter array, including any from the layout. The filter is
        // installed after setText, so it only limits later edits, not the prefilled text.
        if (maxLen > 0) {
            if (isSetDif){
                edit_input.setFilters(new InputFilter[]{CommonUtils.lengthResult(maxLen)});
            } else {
                edit_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
            }
        }

        TextView tip_view = findViewById(R.id.edit_tip);
        if (!tip.equals("")){
            tip_view.setText(tip);
            tip_view.setVisibility(View.VISIBLE);
        } else {
            tip_view.setVisibility(View.GONE);
        }

        TextView cancel_view = findViewById(R.id.edit_cancel);
        cancel_view.setText(cancelTxt);
        edit_sure.setText(sureTxt);

        // Only onTextChanged does work. It reapplies the blank/nonblank rule on every edit,
        // including the clear button's setText("").
        edit_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newPass = edit_input.getText().toString();

                if (!s.toString().trim().equals("")) {
                    edit_delete.setVisibility(View.VISIBLE);
                    edit_sure.setTextColor(Color.parseColor("#4A51F0"));
                } else {
                    edit_delete.setVisibility(View.GONE);
                    if (isCanEmpty){
                        edit_sure.setTextColor(Color.parseColor("#4A51F0"));
                    } else {
                        edit_sure.setTextColor(Color.parseColor("#A4A4A4"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //清空
        edit_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which already hides this button and resets
                // the confirm color; focus is then returned to the field.
                edit_input.setText("");
                edit_input.requestFocus();
                v.setVisibility(View.GONE);
            }
        });

        //取消
        cancel_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs.
                dismiss();
               if (editCallBack != null){
                   editCallBack.cancel();
               }
            }
        });

        //确认
        edit_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with minLen 3 and isCanEmpty false: blank text shows the empty-input
                // toast, "ab" shows the too-short toast and the popup stays open, and "abc"
                // dismisses and passes "abc" to sure. Blankness is tested on trimmed text but
                // length on untrimmed text, so "a  " also passes.
                if (isCanEmpty){
                    dismiss();
                    if (editCallBack != null){
                        editCallBack.sure(edit_input.getText().toString());
                    }
                } else {
                    if (!edit_input.getText().toString().trim().equals("")) {
                        if (minLen > 0){
                            if (edit_input.getText().toString().length() >= minLen){
                                dismiss();
                                if (editCallBack != null){
                                    editCallBack.sure(edit_input.getText().toString());
                                }
                            } else {
                                CommonUtils.showToast("内容不能小于" + minLen + "个字符长度");
                            }
                        } else {
                            dismiss();
                            if (editCallBack != null){
                                editCallBack.sure(edit_input.getText().toString());
                            }
                        }
                    } else {
                        CommonUtils.showToast("输入内容不能为空");
                    }
                }
            }
        });

        edit_input.requestFocus();
        // Focus is requested first so the soft keyboard opens for this field as soon as the popup
        // is created.
        KeyBordUtils.showSoftInput(mContext, edit_input);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_editname;
    }

    /**
     * sure receives the raw, untrimmed field text.
     */
    public interface EditCallBack{
        void sure(String inputStr);
        void cancel();
    }

}
