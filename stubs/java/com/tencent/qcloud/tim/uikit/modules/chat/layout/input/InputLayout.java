// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/** The chat input: a text field, "+" that opens the panel of more-actions, and "send". */
public class InputLayout extends LinearLayout {
    /** Marks a name that comes from a long-pressed avatar in a group chat. */
    private static final String GROUP_MENTION_MARK = "_hxgroup_";

    private final EditText textInput;
    private final GridLayout morePanel;
    private final List<String> atUserIds = new ArrayList<>();
    private onStartActivityListener startActivityListener;

    /** Hears an "@" typed into the input: the chat starts its member picker, whose answer comes to updateInputText. */
    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();
    }

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        textInput = new EditText(context);
        bar.addView(textInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button more = new Button(context);
        more.setText("+");
        bar.addView(more);
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        morePanel = new GridLayout(context);
        morePanel.setColumnCount(4);
        morePanel.setVisibility(GONE);
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        more.setOnClickListener(v -> morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        send.setOnClickListener(v -> sendText());
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        startActivityListener = listener;
    }

    public void clearCustomActionList() {
        morePanel.removeAllViews();
    }

    public void addAction(final InputMoreActionUnit action) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        if (action.getIconResId() != 0) {
            icon.setImageResource(action.getIconResId());
        }
        item.addView(icon);
        TextView title = new TextView(getContext());
        if (action.getTitleId() != 0) {
            title.setText(action.getTitleId());
        }
        item.addView(title);
        item.setOnClickListener(v -> {
            if (action.getOnClickListener() != null) {
                action.getOnClickListener().onClick();
            }
        });
        morePanel.addView(item);
    }

    /** Puts a mention (names, e.g. "@nick") into the text; ids are the mentioned users, sent with it. */
    public void updateInputText(String names, String ids) {
        String text = names.startsWith(GROUP_MENTION_MARK) ? names.substring(GROUP_MENTION_MARK.length()) : names;
        textInput.getText().insert(textInput.getSelectionEnd() < 0 ? textInput.length() : textInput.getSelectionEnd(), text + " ");
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    atUserIds.add(id.trim());
                }
            }
        }
        textInput.requestFocus();
    }

    private void sendText() {
        String text = textInput.getText().toString();
        ViewParent p = getParent();
        while (p != null && !(p instanceof ChatLayout)) {
            p = p.getParent();
        }
        if (text.trim().isEmpty() || p == null) {
            return;
        }
        V2TIMMessage msg = atUserIds.isEmpty() ? V2TIMManager.getMessageManager().createTextMessage(text)
                : V2TIMManager.getMessageManager().createTextAtMessage(text, new ArrayList<>(atUserIds));
        ((ChatLayout) p).sendMessage(MessageInfoUtil.TIMMessage2MessageInfo(msg), false);
        textInput.setText("");
        atUserIds.clear();
    }
}
