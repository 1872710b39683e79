/*
 * Full-screen popup that collects a six-character SMS code through a row of EditText boxes, with
 * input coming from an in-dialog virtual keyboard and the dialog showing a total amount and a fee.
 * onCreate does the wiring: it suppresses the system soft keyboard and makes each box pass focus
 * to the next once it gets a character. It also sends keyboard grid taps to KeyboardUtil, which
 * writes into whichever box holds focus. When the last box receives text, all six boxes are joined
 * and passed to SumbitCallBack.submit. clearPwd empties the boxes and restores focus so the code
 * can be typed again.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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

public class ShanDeInputCodeDialog extends FullScreenPopupView {
    /**
     * In-dialog keyboard that switches between VISIBLE and GONE using enterAnim and exitAnim;
     * every show path checks for GONE first, so the enter animation does not replay on an already
     * visible keyboard.
     */
    private VirtualKeyboardView setpwd_keybord;
    private Activity mContext;
    private SumbitCallBack sumbitCallBack;
    private GridView gridView;
    /**
     * Key data taken from the keyboard in onCreate; KeyboardUtil inserts the "name" entry of the
     * map at the tapped grid position.
     */
    private ArrayList<Map<String, String>> valueList;
    private String totalMoney = "";
    private Float feeMoney = 0f;
    /**
     * Every loop here casts each child of this container to EditText in entry order, and the
     * submit path assumes these children are the same six boxes looked up by id.
     */
    private LinearLayout shande_pwdparent;
    private EditText shande_pwdone = null;
    //弹出显示的动画
    private Animation enterAnim;
    //布局退出的动画
    private Animation exitAnim;

    /**
     * Only stores the arguments; views are looked up in onCreate, so clearPwd does nothing before
     * the popup is created. totalMoney is shown as given and feeMoney gets a ¥ prefix, e.g. 2.5f
     * shows as ¥2.5.
     */
    public ShanDeInputCodeDialog(Activity context, String totalMoney, Float feeMoney, SumbitCallBack sumbitCallBack) {
        super(context);
        this.mContext = context;
        this.totalMoney = totalMoney;
        this.feeMoney = feeMoney;
        this.sumbitCallBack = sumbitCallBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_shande_inputcode;
    }

    /**
     * Receives the joined code, e.g. "123456" when the boxes hold 1, 2, 3, 4, 5, 6 in order.
     */
    public interface SumbitCallBack {
        void submit(String code);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setpwd_keybord = findViewById(R.id.setpwd_keybord);
        shande_pwdone = findViewById(R.id.shande_pwdone);
        RelativeLayout shande_input_cancel = findViewById(R.id.shande_input_cancel);
        TextView payamount = findViewById(R.id.shande_payamount);
        EditText shande_pwdtwo = findViewById(R.id.shande_pwdtwo);
        EditText shande_pwdthree = findViewById(R.id.shande_pwdthree);
        EditText shande_pwdfour = findViewById(R.id.shande_pwdfour);
        EditText shande_pwdfive = findViewById(R.id.shande_pwdfive);
        EditText shande_pwdsix = findViewById(R.id.shande_pwdsix);
        shande_pwdparent = findViewById(R.id.shande_pwdparent);
        TextView trans_tip = findViewById(R.id.trans_tip);
        TextView shande_pay_title = findViewById(R.id.shande_pay_title);
        shande_pay_title.setText("提现");
        initAnim();

        // On API 10 and below each box gets TYPE_NULL so tapping it brings up no soft keyboard; on
        // newer releases the activity window hides it instead, and showing it on focus is turned
        // off per box.
        if (Build.VERSION.SDK_INT <= 10) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText mEd = ((EditText) shande_pwdparent.getChildAt(i));
                mEd.setInputType(InputType.TYPE_NULL);
            }
        } else {
            mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> cls = EditText.class;
            try {
                // setShowSoftInputOnFocus is looked up by reflection; if the lookup or any invoke
                // throws, the trace is printed and setup goes on, leaving the remaining boxes
                // unchanged.
                Method method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    EditText mEd = ((EditText) shande_pwdparent.getChildAt(i));
                    method.invoke(mEd, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The keyboard's back area only hides the keyboard; characters already entered stay in the
        // boxes.
        setpwd_keybord.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setpwd_keybord.getVisibility() == View.VISIBLE) {
                    setpwd_keybord.startAnimation(exitAnim);
                    setpwd_keybord.setVisibility(View.GONE);
                }
            }
        });
        shande_pwdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setpwd_keybord.getVisibility() == View.VISIBLE) {
                    setpwd_keybord.startAnimation(exitAnim);
                    setpwd_keybord.setVisibility(View.GONE);
                }
            }
        });

        gridView = setpwd_keybord.getGridView();
        valueList = setpwd_keybord.getValueList();
        //实现虚拟按键的点击
        gridView.setOnItemClickListener(onItemClickListener);
        shande_input_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        payamount.setText("" + totalMoney);
        TextView shande_fee = findViewById(R.id.shande_fee);
        shande_fee.setText("¥" + feeMoney);
        trans_tip.setText("请输入短信验证码");

        RelativeLayout rl_pay2 = findViewById(R.id.shande_first);
        // Tapping, touching or focusing the input row each reveal the keyboard; the touch listener
        // returns false so the event still reaches click handling.
        rl_pay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setpwd_keybord.getVisibility() == View.GONE) {
                    setpwd_keybord.startAnimation(enterAnim);
                    setpwd_keybord.setVisibility(View.VISIBLE);
                }
            }
        });
        rl_pay2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (setpwd_keybord.getVisibility() == View.GONE) {
                    setpwd_keybord.startAnimation(enterAnim);
                    setpwd_keybord.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        rl_pay2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && setpwd_keybord.getVisibility() == View.GONE) {
                    setpwd_keybord.startAnimation(enterAnim);
                    setpwd_keybord.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sets every box to masked password text; this runs after the API branch above, so on old
        // releases it replaces the TYPE_NULL set there.
        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
            EditText box = (EditText) shande_pwdparent.getChildAt(i);
            box.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Copied into an effectively final local so the anonymous listeners capture this box's
            // position.
            int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Emptying a box, by backspace or clearPwd, arrives here with empty text and
                    // is ignored, so only inserted characters move focus or submit.
                    if (StringUtils.isNotEmpty(s.toString().trim())) {
                        // With six boxes, text typed into index 5 joins all six texts and submits.
                        if (index == shande_pwdparent.getChildCount() - 1) {
                            String str = shande_pwdone.getText().toString() +
                                    shande_pwdtwo.getText().toString() +
                                    shande_pwdthree.getText().toString() +
                                    shande_pwdfour.getText().toString() +
                                    shande_pwdfive.getText().toString() +
                                    shande_pwdsix.getText().toString();
                            // Submit runs only when CommonUtils.isFragmentExist returns true for
                            // the activity.
                            if (CommonUtils.isFragmentExist(mContext)) {
                                sumbitCallBack.submit(str);
                            }
                        } else {
                            // Focus moves forward by making the current box unfocusable and the
                            // next one focusable, so a filled box can't be tapped back into; e.g.
                            // a digit typed in box 2 moves focus to box 3 with the cursor at its
                            // end.
                            EditText preBox = (EditText) shande_pwdparent.getChildAt(index);
                            preBox.setFocusable(false);
                            preBox.setFocusableInTouchMode(false);
                            EditText currBox = (EditText) shande_pwdparent.getChildAt(index + 1);
                            currBox.setFocusable(true);
                            currBox.setFocusableInTouchMode(true);
                            currBox.requestFocus();
                            currBox.setSelection(currBox.getText().toString().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Box one starts as the only focused box, which KeyboardUtil needs in order to find where
        // a key press goes.
        shande_pwdone.setFocusable(true);
        shande_pwdone.setFocusableInTouchMode(true);
        shande_pwdone.requestFocus();
        shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
        //隐藏系统软键盘
        shande_pwdone.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBordUtils.hideSoftInput(mContext, shande_pwdone);
            }
        }, 500);
    }

    /**
     * Loads both keyboard animations once; this must happen before any listener fires, since every
     * show and hide passes these objects to startAnimation.
     */
    private void initAnim() {
        //加载布局弹出的动画
        enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        //加载布局退出的动画
        exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
    }

    /**
     * Forwards the grid position of each tapped key to KeyboardUtil.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            KeyboardUtil(position);
        }
    };

    /**
     * Empties every box and gives focus back to box one, leaving the others unfocusable as during
     * entry; emptying fires the watchers with empty text, so nothing advances or submits.
     */
    public void clearPwd() {
        if (shande_pwdparent != null) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText mEd = ((EditText) shande_pwdparent.getChildAt(i));
                if (mEd != null) {
                    mEd.setText("");
                    if (i == 0) {
                        mEd.setFocusable(true);
                        mEd.setFocusableInTouchMode(true);
                        mEd.requestFocus();
                        mEd.setSelection(shande_pwdone.getText().toString().length());
                    } else {
                        mEd.setFocusableInTouchMode(false);
                        mEd.setFocusable(false);
                        mEd.clearFocus();
                    }
                }
            }
        }
        // Repeats the focus request 300 ms later and hides the soft keyboard, in the same way as
        // the delayed hide at the end of onCreate.
        if (shande_pwdone != null) {
            shande_pwdone.setFocusable(true);
            shande_pwdone.setFocusableInTouchMode(true);
            shande_pwdone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shande_pwdone.requestFocus();
                    shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
                    KeyBordUtils.hideSoftInput(mContext, shande_pwdone);
                }
            }, 300);
        }
    }

    /**
     * Applies one virtual key press to the focused box; if no box has focus, the press is dropped.
     */
    private void KeyboardUtil(int position) {
        EditText focusEdit = null;
        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
            EditText tempEt = (EditText) shande_pwdparent.getChildAt(i);
            if (tempEt.isFocused()) {
                focusEdit = tempEt;
                break;
            }
        }
        if (focusEdit != null) {
            // Positions 0 to 10 except 9 insert a character, 11 is backspace, and 9 or anything
            // above 11 does nothing. E.g. position 4 sets the box text to
            // valueList.get(4).get("name"), replacing rather than appending, so each box holds one
            // character.
            if (position < 11 && position != 9) { // 点击0~9按钮

                focusEdit.setText(valueList.get(position).get("name"));
                focusEdit.setSelection(focusEdit.getText().length());
            } else {
                if (position == 11) { // 点击退格键
                    String text = focusEdit.getText().toString().trim();
                    // A box that still has text loses its last character; with one character per
                    // box this empties it and focus stays put.
                    if (text.length() > 0) {
                        focusEdit.setText(text.substring(0, text.length() - 1));
                        focusEdit.setSelection(focusEdit.getText().length());
                    } else {
                        // Backspace on an already empty box steps back: it clears this box and the
                        // previous one and moves focus there, so one press erases the prior
                        // character. On box 0 nothing happens.
                        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                            EditText tempEt = (EditText) shande_pwdparent.getChildAt(i);
                            if (tempEt.isFocused()) {
                                if (i > 0) {
                                    tempEt.setText("");
                                    tempEt.setFocusableInTouchMode(false);
                                    tempEt.setFocusable(false);
                                    tempEt.clearFocus();
                                    EditText preEt = (EditText) shande_pwdparent.getChildAt(i - 1);
                                    preEt.setText("");
                                    preEt.setFocusable(true);
                                    preEt.setFocusableInTouchMode(true);
                                    preEt.requestFocus();
                                    preEt.setSelection(preEt.getText().toString().length());
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

    }
}
