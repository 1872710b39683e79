/*
 * A full-screen transfer popup shows the amount and the wallet balance, then collects a code
 * through the EditText boxes inside shande_pwdparent, one character per box, typed on a custom
 * VirtualKeyboardView instead of the system keyboard. onCreate suppresses the soft keyboard and
 * sends key presses from the keypad grid to onItemClickListener, which writes into whichever box
 * has focus. Each box's TextWatcher moves focus to the next box, and after the last box it joins
 * the six named boxes and passes the result to SumbitCallBack.submit. clearPwd empties every box
 * and refocuses the first, so a caller can ask for a new entry after a submit.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.ui.keybordView.VirtualKeyboardView;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.keybord.KeyBordUtils;
import com.pritelor.hexun.utils.StringUtils.StringUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * 描述:转账全屏弹窗
 */
public class SendTransDialog extends FullScreenPopupView {
    private Activity mContext;
    /**
     * The amount is shown as the payment figure and compared with mineMoney to decide whether the
     * balance row is dimmed.
     */
    private Float totalMoney = 0f;//转账金额
    private Float mineMoney = 0f;//我的钱包余额
    private SumbitCallBack sumbitCallBack;
    /**
     * The keyboard view supplies its back area, its GridView of keys and valueList, the label for
     * each grid position.
     */
    private VirtualKeyboardView setpwd_keybord;//安全键盘
    private LinearLayout shande_pwdparent;
    /**
     * Both animations are loaded by initAnim, which onCreate calls before any listener that plays
     * them is attached.
     */
    private Animation enterAnim, exitAnim;
    private EditText shande_pwdone = null;
    private GridView gridView;
    private ArrayList<Map<String, String>> valueList;

    public SendTransDialog(Activity context, Float totalMoney, Float mineMoney,SumbitCallBack sumbitCallBack) {
        super(context);
        this.mContext = context;
        this.totalMoney = totalMoney;
        this.mineMoney = mineMoney;
        this.sumbitCallBack = sumbitCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shande_sendtrans;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        setpwd_keybord = findViewById(R.id.setpwd_keybord);
        shande_pwdone = findViewById(R.id.shande_pwdone);
        RelativeLayout shande_input_cancel = findViewById(R.id.shande_input_cancel);
        TextView shande_payamount = findViewById(R.id.shande_payamount);
        EditText shande_pwdtwo = findViewById(R.id.shande_pwdtwo);
        EditText shande_pwdthree = findViewById(R.id.shande_pwdthree);
        EditText shande_pwdfour = findViewById(R.id.shande_pwdfour);
        EditText shande_pwdfive = findViewById(R.id.shande_pwdfive);
        EditText shande_pwdsix = findViewById(R.id.shande_pwdsix);
        shande_pwdparent = findViewById(R.id.shande_pwdparent);
        TextView trans_tip = findViewById(R.id.trans_tip);
        TextView shande_pay_title = findViewById(R.id.shande_pay_title);
        shande_pay_title.setText("转分");
        initAnim();
        // On SDK 10 and below, TYPE_NULL on every box keeps the system keyboard from handling it.
        if (Build.VERSION.SDK_INT <= 10) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText et = (EditText) shande_pwdparent.getChildAt(i);
                et.setInputType(InputType.TYPE_NULL);
            }
        } else {
            // On newer versions the window's soft keyboard is hidden, and
            // setShowSoftInputOnFocus(false) is called on each box by reflection so that focusing
            // a box does not raise the system keyboard. If the reflection throws, the exception is
            // only printed and the loop stops at that point.
            mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setInputTypet;
                setInputTypet = cls.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                setInputTypet.setAccessible(true);
                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    EditText et = (EditText) shande_pwdparent.getChildAt(i);
                    setInputTypet.invoke(et, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tapping the keypad's back area slides it out and hides it. Focusing or clicking a box
        // brings it back.
        setpwd_keybord.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setpwd_keybord.getVisibility() == View.VISIBLE) {
                    setpwd_keybord.startAnimation(exitAnim);
                    setpwd_keybord.setVisibility(View.GONE);
                }
            }
        });
        // Grid positions index valueList, so both are taken from the same keyboard view.
        gridView = setpwd_keybord.getGridView();
        valueList = setpwd_keybord.getValueList();
        gridView.setOnItemClickListener(onItemClickListener);

        shande_input_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The Float is turned into a string by concatenation, so 10f shows as "10.0".
        shande_payamount.setText(totalMoney + "");
        //设置余额
        ImageView imageview_credit_card = findViewById(R.id.imageview_credit_card);
        TextView canuse_txt = findViewById(R.id.canuse_txt);
        canuse_txt.setText("钱包余额 (剩余¥" + mineMoney + ")");
        trans_tip.setText("请输入短信验证码");


        // The balance row is dimmed to 40% opacity only when the balance is strictly below the
        // amount; for example, a balance of 5.0 against an amount of 10.0 is dimmed, and an equal
        // balance stays at full opacity.
        if (mineMoney < totalMoney) {
            imageview_credit_card.setAlpha(0.4F);
            canuse_txt.setAlpha(0.4F);
        } else {
            imageview_credit_card.setAlpha(1.0F);
            canuse_txt.setAlpha(1.0F);
        }
        RelativeLayout zhifubao_layout = findViewById(R.id.zhifubao_layout);
        zhifubao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
            // The final copy of the index lets the anonymous listeners know which box they belong
            // to.
            final int j = i;
            EditText et = (EditText) shande_pwdparent.getChildAt(i);
            // The password variation masks the character typed into each box.
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only non-blank text moves focus or submits. Clearing a box with setText("")
                    // in the backspace handler or in clearPwd also fires this callback, but it is
                    // ignored here, so clearing never advances focus.
                    if (StringUtils.isNotEmpty(s.toString().trim())) {
                        // The last box triggers submission. The code is the six named boxes joined
                        // in order; for example, boxes holding 1,2,3,4,5,6 give "123456". It is
                        // sent only when CommonUtils.isFragmentExist(mContext) returns true.
                        if (j == shande_pwdparent.getChildCount() - 1) {//最后一个
                            //完成输入密码，进行验证
                            String payPassword = shande_pwdone.getText().toString()
                                    + shande_pwdtwo.getText().toString()
                                    + shande_pwdthree.getText().toString()
                                    + shande_pwdfour.getText().toString()
                                    + shande_pwdfive.getText().toString()
                                    + shande_pwdsix.getText().toString();
                            if (CommonUtils.isFragmentExist(mContext)) {
                                sumbitCallBack.submit(payPassword);
                            }
                        } else {//焦点移到下一个
                            // The current box becomes unfocusable and the next becomes focusable.
                            // Because key presses go to whichever box is focused, this hands the
                            // keypad's target forward one box at a time.
                            EditText ett = (EditText) shande_pwdparent.getChildAt(j);
                            ett.setFocusable(false);
                            ett.setFocusableInTouchMode(false);
                            EditText ettt = (EditText) shande_pwdparent.getChildAt(j + 1);
                            ettt.setFocusable(true);
                            ettt.setFocusableInTouchMode(true);
                            ettt.requestFocus();
                            ettt.setSelection(ettt.getText().toString().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus slides the keypad in, but only if it is currently gone, so
                    // repeated focus changes do not replay the animation.
                    if (hasFocus) {
                        if (setpwd_keybord.getVisibility() == View.GONE) {
                            setpwd_keybord.startAnimation(enterAnim);
                            setpwd_keybord.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // A click shows the keypad again when the box already has focus but the keypad was
            // hidden by the back area, which a focus change alone would not do.
            et.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Initial focus goes to the first box. The focus listener set above then shows the keypad
        // if it is hidden.
        shande_pwdone.setFocusable(true);
        shande_pwdone.setFocusableInTouchMode(true);
        shande_pwdone.requestFocus();
        shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
        // After 300 ms the system soft keyboard is hidden again, in case the focus request raised
        // it.
        shande_pwdone.postDelayed(new Runnable() {
            @Override
            public void run() {
                //强制隐藏键盘
                KeyBordUtils.hideSoftInput(mContext, shande_pwdone);
            }
        }, 300);
    }

    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
    }

    /**
     * 清空密码输入框
     */
    public void clearPwd() {
        // The boxes are looked up only in onCreate, so calling this before the popup is built does
        // nothing.
        if (shande_pwdparent != null) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText et = (EditText) shande_pwdparent.getChildAt(i);
                if (et != null) {
                    et.setText("");
                    // Only the first box stays focusable and focused, so the next key press goes
                    // into it. All the other boxes lose focus.
                    if (i == 0) {
                        et.setFocusable(true);
                        et.setFocusableInTouchMode(true);
                        et.requestFocus();
                        et.setSelection(shande_pwdone.getText().toString().length());
                    } else {
                        et.setFocusableInTouchMode(false);
                        et.setFocusable(false);
                        et.clearFocus();
                    }
                }
            }
        }
        // After 300 ms the first box requests focus again and the system keyboard is hidden, as
        // onCreate does at startup.
        if (shande_pwdone != null) {
            shande_pwdone.setFocusable(true);
            shande_pwdone.setFocusableInTouchMode(true);
            shande_pwdone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shande_pwdone.requestFocus();
                    shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
                    //强制隐藏键盘
                    KeyBordUtils.hideSoftInput(mContext, shande_pwdone);
                }
            }, 300);
        }
    }

    public interface SumbitCallBack {
        /**
         * Receives the joined characters from all the boxes once the last box is filled.
         */
        void submit(String payPassword);//输入完所有密码位后调用
    }

    /**
     * 键盘点击监听事件方法
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A key press is applied to the focused box only. If no box has focus, the press is
            // ignored.
            EditText editText = null;//当前文本框
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText ett = (EditText) shande_pwdparent.getChildAt(i);
                if (ett.isFocused()) {
                    editText = ett;
                    break;
                }
            }
            if (editText != null) {
                // Positions 0–8 and 10 replace the box's content with that key's "name" label from
                // valueList. The TextWatcher then moves focus on or submits. Position 9 and
                // positions above 11 do nothing.
                if (position < 11 && position != 9) {      //点击0~9按钮
                    String str = valueList.get(position).get("name");
                    editText.setText(str);
                    editText.setSelection(editText.getText().length());
                } else if (position == 11) {      //点击退格键
                    String str = editText.getText().toString().trim();
                    if (str.length() > 0) {
                        editText.setText(str.substring(0, str.length() - 1));
                        editText.setSelection(editText.getText().length());
                    } else {//当前文本框值为空时，向前一个文本框移动
                        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                            EditText ett = (EditText) shande_pwdparent.getChildAt(i);
                            if (ett.isFocused()) {
                                if (i > 0) {
                                    ett.setText("");
                                    ett.setFocusableInTouchMode(false);
                                    ett.setFocusable(false);
                                    ett.clearFocus();

                                    EditText before_ett = (EditText) shande_pwdparent.getChildAt(i - 1);
                                    before_ett.setText("");
                                    before_ett.setFocusable(true);
                                    before_ett.setFocusableInTouchMode(true);
                                    before_ett.requestFocus();
                                    before_ett.setSelection(before_ett.getText().toString().length());
                                }
                                break;
                            }
                        }

                    }
                }
            }
        }
    };


}
