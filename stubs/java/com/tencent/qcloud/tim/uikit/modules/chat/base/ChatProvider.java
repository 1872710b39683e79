// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tim.uikit), not served: called members only.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/** The open chat's messages, oldest first; the chat's list shows them. */
public class ChatProvider {
    private final List<MessageInfo> dataSource = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MessageListAdapter adapter;

    public List<MessageInfo> getDataSource() {
        return dataSource;
    }

    /** Adds a message at the end, where the list then shows (front: at the start); a message already there is updated. */
    public boolean addMessageInfo(MessageInfo msg, boolean front) {
        if (msg == null) {
            return false;
        }
        synchronized (dataSource) {
            if (indexOf(msg) >= 0) {
                return updateMessageInfo(msg);
            }
            dataSource.add(front ? 0 : dataSource.size(), msg);
        }
        notifyChanged(!front);
        return true;
    }

    public void addMessageList(List<MessageInfo> msgs, boolean front) {
        synchronized (dataSource) {
            dataSource.addAll(front ? 0 : dataSource.size(), msgs);
        }
        notifyChanged();
    }

    /** Replaces the message with the same identity or id. */
    public boolean updateMessageInfo(MessageInfo msg) {
        synchronized (dataSource) {
            int i = indexOf(msg);
            if (i < 0) {
                return false;
            }
            dataSource.set(i, msg);
        }
        notifyChanged();
        return true;
    }

    public boolean deleteMessageInfo(MessageInfo msg) {
        synchronized (dataSource) {
            int i = indexOf(msg);
            if (i < 0) {
                return false;
            }
            dataSource.remove(i);
        }
        notifyChanged();
        return true;
    }

    public void setAdapter(MessageListAdapter adapter) {
        this.adapter = adapter;
        notifyChanged();
    }

    private int indexOf(MessageInfo msg) {
        for (int i = 0; i < dataSource.size(); i++) {
            MessageInfo m = dataSource.get(i);
            if (m == msg || (m.getId() != null && m.getId().equals(msg.getId()))) {
                return i;
            }
        }
        return -1;
    }

    private void notifyChanged() {
        notifyChanged(false);
    }

    /** Redraws the list; toEnd: scrolled to its last message. */
    private void notifyChanged(boolean toEnd) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (toEnd) {
                    adapter.scrollToEnd();
                }
            }
        } else {
            handler.post(() -> notifyChanged(toEnd));
        }
    }
}
