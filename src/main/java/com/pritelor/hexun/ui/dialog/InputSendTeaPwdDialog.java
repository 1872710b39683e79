/*
 * Shows a full-screen popup where a password is typed one key per box on an in-app keyboard view
 * instead of the system soft keyboard, and passes the joined text to a SumbitCallBack. onCreate
 * looks up the views, stops the soft keyboard from opening, and routes the keyboard grid's clicks
 * to whichever box has focus. Each box's text watcher moves focus forward one box per key and
 * fires the callback once the last box receives text. Backspace on an empty box moves focus back,
 * so entry walks the boxes in child order. clearPwd resets every box and returns focus to the
 * first, so the same popup can take the password again; the popup also shows the amount and opens
 * a score record screen for the group.
 */
package com.pritelor.hexun.ui.dialog;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritelor.hexun.R;
import com.pritelor.hexun.kotlin.activity.wallet.ScoreRecordDetailActivity;
import com.pritelor.hexun.ui.keybordView.VirtualKeyboardView;
import com.pritelor.hexun.utils.CommonUtils;
import com.pritelor.hexun.utils.StringUtils.StringUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class InputSendTeaPwdDialog extends FullScreenPopupView {

    /**
     * Shown and hidden with the enter and exit animations; its grid and value list drive all input
     * into the boxes.
     */
    private VirtualKeyboardView setpwd_keybord;
    private Activity mContext;
    private String totalMoney = "";
    private Animation enterAnim;
    private Animation exitAnim;
    private GridView gridView;
    /**
     * Key labels from the keyboard view, indexed by grid position; each map's "name" entry is the
     * text written into a box.
     */
    private ArrayList<Map<String, String>> valueList;
    /**
     * Kept as a field because onCreate and clearPwd both return focus here, and its text starts
     * the joined password.
     */
    private EditText shande_pwdone = null;
    private SumbitCallBack sumbitCallBack;
    /**
     * Container of the boxes; the watchers, the key handler and clearPwd walk its children by
     * index and cast each one to EditText without checking.
     */
    private LinearLayout shande_pwdparent;
    private String mGroupId;
    /**
     * Only forwarded, with mGroupId, to the score record screen.
     */
    private int groupRole = 1;

    /**
     * Every view id looked up in onCreate must exist in this layout.
     */
    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_input_sendteapwd;
    }

    /**
     * groupRole must not be null, because it is unboxed into the int field; totalMoney is
     * displayed and forwarded as given, with no formatting.
     */
    public InputSendTeaPwdDialog(Activity context, String groupId, Integer groupRole, String totalMoney, SumbitCallBack sumbitCallBack) {
        super(context);
        mContext = context;
        mGroupId = groupId;
        this.groupRole = groupRole;
        this.totalMoney = totalMoney;
        this.sumbitCallBack = sumbitCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // 软键盘相关
        setpwd_keybord = (VirtualKeyboardView) findViewById(R.id.setpwd_keybord);
        shande_pwdone = (EditText) findViewById(R.id.shande_pwdone);

        RelativeLayout shande_cancel = (RelativeLayout) findViewById(R.id.shande_input_cancel);
        TextView shande_payamount = (TextView) findViewById(R.id.shande_payamount);

        EditText shande_pwdtwo = (EditText) findViewById(R.id.shande_pwdtwo);
        EditText shande_pwdthree = (EditText) findViewById(R.id.shande_pwdthree);

        EditText shande_pwdfour = (EditText) findViewById(R.id.shande_pwdfour);
        EditText shande_pwdfive = (EditText) findViewById(R.id.shande_pwdfive);
        EditText shande_pwdsix = (EditText) findViewById(R.id.shande_pwdsix);

        LinearLayout score_yue = (LinearLayout) findViewById(R.id.score_yue);

        shande_pwdparent = (LinearLayout) findViewById(R.id.shande_pwdparent);


        initAnim();
        // On API level 10 and below, each box gets no input type so the system keyboard cannot
        // attach. On newer levels, the host activity's window keeps the soft keyboard hidden, and
        // each box is told not to show it on focus.
        if (Build.VERSION.SDK_INT <= 10) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText edittext = (EditText) shande_pwdparent.getChildAt(i);
                edittext.setInputType(InputType.TYPE_NULL);
            }
        } else {
            mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // If the reflective lookup or call throws, the trace is printed and the boxes keep
                // their default focus behaviour; only the window-level hidden mode remains in
                // effect.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                setShowSoftInputOnFocus.setAccessible(true);
                for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                    EditText edittext = (EditText) shande_pwdparent.getChildAt(i);
                    setShowSoftInputOnFocus.invoke(edittext, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tapping the keyboard's back area hides it with the exit animation; a later box click or
        // focus gain shows it again.
        setpwd_keybord.getLayoutBack().setOnClickListener(new OnClickListener() {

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

        gridView.setOnItemClickListener(onItemClickListener);

        shande_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        shande_payamount.setText(totalMoney);

        for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
            EditText edittext = (EditText) shande_pwdparent.getChildAt(i);
            // This runs after the SDK branch above, so the masked text type set here is the input
            // type each box ends up with.
            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            // Captured per box so its watcher can tell whether it belongs to the last child.
            final int pos = i;
            edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Empty or whitespace-only text, as left by backspace or clearPwd, is ignored,
                    // so emptying a box never moves focus or submits.
                    if (StringUtils.isNotEmpty(s.toString().trim())) {
                        // When the last box is filled, the method submits. For example, keys 1 to
                        // 6 pressed in order give pwd "123456". Focus stays on the last box, so
                        // another key replaces its text and submits again with the new final
                        // character.
                        if (pos == shande_pwdparent.getChildCount() - 1) {
                            String pwd = shande_pwdone.getText().toString() + shande_pwdtwo.getText().toString() +
                                    shande_pwdthree.getText().toString() + shande_pwdfour.getText().toString() +
                                    shande_pwdfive.getText().toString() + shande_pwdsix.getText().toString();
                            // The callback is called only when CommonUtils.isFragmentExist returns
                            // true for the host activity; otherwise the filled password is not
                            // passed on.
                            if (CommonUtils.isFragmentExist(mContext)) {
                                sumbitCallBack.submit(pwd);
                            }

                        } else {
                            // The filled box is made unfocusable before the next box takes focus,
                            // which leaves a single focusable box for the key handler to find.
                            EditText cur = (EditText) shande_pwdparent.getChildAt(pos);
                            cur.setFocusable(false);
                            cur.setFocusableInTouchMode(false);
                            EditText next_pwdview = (EditText) shande_pwdparent.getChildAt(pos + 1);
                            next_pwdview.setFocusable(true);
                            next_pwdview.setFocusableInTouchMode(true);
                            next_pwdview.requestFocus();
                            next_pwdview.setSelection(next_pwdview.getText().toString().length());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            edittext.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View arg0, boolean arg1) {
                    // The keyboard is shown only from the GONE state, so repeated focus changes do
                    // not replay the enter animation while it is visible.
                    if (arg1) {
                        if (setpwd_keybord.getVisibility() == View.GONE) {
                            setpwd_keybord.startAnimation(enterAnim);
                            setpwd_keybord.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            edittext.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (setpwd_keybord.getVisibility() == View.GONE) {
                        setpwd_keybord.startAnimation(enterAnim);
                        setpwd_keybord.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Opens the score record screen with the group id, amount and role as extras, without
        // dismissing the popup.
        score_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ScoreRecordDetailActivity.class);
                intent.putExtra("groupId", mGroupId);
                intent.putExtra("totalMoney", totalMoney);
                intent.putExtra("groupRole", groupRole);
                mContext.startActivity(intent);
            }
        });

        // Puts focus and the cursor on the first box so the first key press has a target.
        shande_pwdone.setFocusable(true);
        shande_pwdone.setFocusableInTouchMode(true);
        shande_pwdone.requestFocus();
        shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
        // After 300 ms the keyboard is made visible again, directly and without the enter
        // animation, whether or not the focus listener has already shown it.
        shande_pwdone.postDelayed(new Runnable() {
            @Override
            public void run() {
                setpwd_keybord.setVisibility(View.VISIBLE);
            }
        }, 300);

    }

    /**
     * Finds the target by scanning for the focused child; if no box has focus, the key press is
     * ignored.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            EditText curview = null;
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText child = (EditText) shande_pwdparent.getChildAt(i);
                if (child.isFocused()) {
                    curview = child;
                    break;
                }
            }
            if (curview != null) {
                // Positions 0 to 8 and 10 write that key's "name" text. It replaces the box's
                // content rather than appending, which fires the box's watcher and moves focus on.
                // Position 9 and any position above 11 do nothing.
                if (position < 11 && position != 9) { // 点0-9按键时获取对应的数字进行设置
                    curview.setText(valueList.get(position).get("name"));
                    curview.setSelection(curview.getText().length());

                } else {
                    // The text is trimmed first, so a box holding only whitespace counts as empty.
                    if (position == 11) { // 点击退格键
                        String text = curview.getText().toString().trim();
                        // Because key presses replace a box's text, this usually empties the box;
                        // the watcher ignores empty text, so focus stays where it is.
                        if (text.length() > 0) {// 非空再删除
                            text = text.substring(0, text.length() - 1);
                            curview.setText(text);
                            curview.setSelection(curview.getText().length());
                        } else {
                            // On an already-empty box, focus steps back and the previous box is
                            // cleared as well. With boxes 1, 2, empty and focus on the third, one
                            // press leaves 1, empty, empty with focus on the second. On the first
                            // box nothing happens.
                            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                                EditText cureditview = (EditText) shande_pwdparent.getChildAt(i);
                                if (cureditview.isFocused()) {
                                    if (i > 0) {
                                        cureditview.setText("");
                                        cureditview.setFocusableInTouchMode(false);
                                        cureditview.setFocusable(false);
                                        cureditview.clearFocus();
                                        EditText pre_pwdview = (EditText) shande_pwdparent.getChildAt(i - 1);
                                        pre_pwdview.setText("");
                                        pre_pwdview.setFocusable(true);
                                        pre_pwdview.setFocusableInTouchMode(true);
                                        pre_pwdview.requestFocus();
                                        pre_pwdview.setSelection(pre_pwdview.getText().toString().length());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    private void initAnim() {
        enterAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in);
        exitAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_out);
    }

    /**
     * 清除密码
     */
    public void clearPwd() {
        // Both null checks cover a call made before onCreate has run, when these fields are still
        // unset.
        if (shande_pwdparent != null) {
            for (int i = 0; i < shande_pwdparent.getChildCount(); i++) {
                EditText cureditview = (EditText) shande_pwdparent.getChildAt(i);
                if (cureditview != null) {
                    // Setting empty text fires each watcher, but they ignore it, so clearing
                    // neither moves focus nor submits.
                    cureditview.setText("");
                    if (i == 0) {
                        cureditview.setFocusable(true);
                        cureditview.setFocusableInTouchMode(true);
                        cureditview.requestFocus();
                        // The first box's length is zero here, since it was emptied just above.
                        cureditview.setSelection(shande_pwdone.getText().toString().length());
                    } else {
                        cureditview.setFocusableInTouchMode(false);
                        cureditview.setFocusable(false);
                        cureditview.clearFocus();
                    }
                }
            }
        }
        if (shande_pwdone != null) {
            shande_pwdone.setFocusable(true);
            shande_pwdone.setFocusableInTouchMode(true);
            // Focus is requested again 300 ms later, on top of the immediate request in the loop,
            // and the cursor is placed back at the end.
            shande_pwdone.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shande_pwdone.requestFocus();
                    shande_pwdone.setSelection(shande_pwdone.getText().toString().length());
                }
            }, 300);
        }
    }

    /**
     * Receives the joined text of the six named boxes each time the last box is filled, so it can
     * be called more than once per popup.
     */
    public interface SumbitCallBack {
        void submit(String pwd);
    }
}
