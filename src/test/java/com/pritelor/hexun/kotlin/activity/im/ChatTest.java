package com.pritelor.hexun.kotlin.activity.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pritelor.hexun.R;
import com.pritelor.hexun.helper.VideoMessage;
import com.pritelor.hexun.java.activity.MainActivity;
import com.pritelor.hexun.java.activity.SearchMoreMsgListNewActivity;
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity;
import com.pritelor.hexun.testing.Accounts;
import com.pritelor.hexun.testing.Screens;
import com.pritelor.hexun.testing.Stands;
import com.pritelor.hexun.utils.ConfigParams;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The chat jobs, through the app's own screens: a user registers, opens a C2C chat with another registered user
 * and works in it; the other users' messages come in through the IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @After
    public void closeApp() {
        Screens.closeAll();
    }

    /** A newly registered user's id. */
    private static int newUser(String name) {
        Accounts.register(Accounts.newPhone(), "abc12345", name);
        return Accounts.userId();
    }

    /** Opens the chat as the app does (ChatActivity.actionStart). */
    private static ChatActivity openChat(int userId, String name) {
        ChatInfo info = new ChatInfo();
        info.setType(V2TIMConversation.V2TIM_C2C);
        info.setId("hx_" + userId);
        info.setChatName(name);
        Screens.forgetStarted();
        ChatActivity.Companion.actionStart(info);
        return Screens.next(ChatActivity.class);
    }

    /** Types a text into the chat's input and taps send. */
    private static void send(ChatActivity chat, String text) {
        View input = chat.getMChatFragment().getmChatLayout().getInputLayout();
        ((EditText) find(input, EditText.class, null)).setText(text);
        find(input, Button.class, "发送").performClick();
    }

    private static View find(View view, Class<?> cls, String text) {
        if (cls.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Another user's message arriving for the logged-in user. */
    private static V2TIMMessage receive(int fromUserId, V2TIMMessage message) {
        V2TIMManager.getMessageManager().deliverMessage(message, "hx_" + fromUserId, null);
        return message;
    }

    /** The stored messages of the logged-in user's chat with a user, newest first. */
    private static List<V2TIMMessage> history(int userId) {
        List<V2TIMMessage> result = new ArrayList<>();
        boolean[] done = {false};
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("hx_" + userId, 100, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                result.addAll(list);
                done[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
                done[0] = true;
            }
        });
        Screens.waitFor("the history", () -> done[0]);
        return result;
    }

    private static String text(V2TIMMessage m) {
        return m.getTextElem() == null ? "" : m.getTextElem().getText();
    }

    private static String custom(V2TIMMessage m) {
        return m.getCustomElem() == null ? "" : new String(m.getCustomElem().getData(), StandardCharsets.UTF_8);
    }

    @Test
    public void sendTextShowsInChatAndConversationTab() {
        int friend = newUser("小白");
        MainActivity main = Accounts.register(Accounts.newPhone(), "abc12345", "小黑");
        ChatActivity chat = openChat(friend, "小白");

        send(chat, "晚上一起吃饭");

        Screens.waitFor("the text in the chat", () -> Screens.text(chat).contains("晚上一起吃饭"));
        Screens.waitFor("the text in the conversation tab", () -> Screens.text(main).contains("晚上一起吃饭"));
        assertEquals("晚上一起吃饭", text(history(friend).get(0)));
    }

    /** With two chats open, the top one forwards the message once. */
    @Test
    public void forwardMessageToAnotherConversation() {
        int first = newUser("老张");
        int second = newUser("老李");
        Accounts.register(Accounts.newPhone(), "abc12345", "老王");
        receive(second, V2TIMManager.getMessageManager().createTextMessage("在吗"));
        openChat(second, "老李");
        ChatActivity chat = openChat(first, "老张");
        V2TIMMessage message = receive(first, V2TIMManager.getMessageManager().createTextMessage("周末去爬山"));
        Screens.waitFor("the message in the chat", () -> Screens.text(chat).contains("周末去爬山"));

        // "发送给朋友" on a message: the messages to forward, then the recent conversations to choose from
        ConfigParams.v2TIMMessages = Collections.singletonList(message);
        Screens.forgetStarted();
        chat.startActivity(new Intent(chat, ShareMsgActivity.class));
        ShareMsgActivity share = Screens.next(ShareMsgActivity.class);
        RecyclerView conversations = share.findViewById(R.id.rv_recent_conver);
        Screens.waitFor("the recent conversations", () -> conversations.getAdapter().getItemCount() >= 2);
        for (int i = 0; i < conversations.getChildCount(); i++) {
            if (find(conversations.getChildAt(i), TextView.class, "老李") != null) {
                conversations.getChildAt(i).performClick();
            }
        }
        Screens.waitFor("the forward dialog", () -> share.getWindow().getDecorView().findViewById(R.id.edit_sure) != null);
        share.getWindow().getDecorView().findViewById(R.id.edit_sure).performClick();

        Screens.waitFor("the forwarded message", () -> text(history(second).get(0)).equals("周末去爬山"));
        assertTrue(history(second).get(0).isSelf());
        assertEquals("forwarded once", "在吗", text(history(second).get(1)));
    }

    /** Messages that arrive in the open chat keep its list at its end: the latest shows without scrolling. */
    @Test
    public void arrivingMessagesShowAtListEnd() {
        int friend = newUser("话多的");
        Accounts.register(Accounts.newPhone(), "abc12345", "听着的");
        ChatActivity chat = openChat(friend, "话多的");
        for (int i = 1; i <= 40; i++) {
            receive(friend, V2TIMManager.getMessageManager().createTextMessage("第" + i + "条"));
        }
        Screens.waitFor("the latest message shown", () -> Screens.text(chat).contains("第40条"));
    }

    @Test
    public void searchFindsMessageByKeyword() {
        int friend = newUser("阿花");
        Accounts.register(Accounts.newPhone(), "abc12345", "阿草");
        ChatActivity chat = openChat(friend, "阿花");
        send(chat, "明天的会议改到三点");
        receive(friend, V2TIMManager.getMessageManager().createTextMessage("好的收到"));

        Screens.forgetStarted();
        SearchMainActivity search = Screens.start(SearchMainActivity.class);
        Screens.type(search, R.id.searchmain_edit, "会议");

        Screens.waitFor("the chat record found", () -> Screens.text(search).contains("明天的会议改到三点"));
        assertTrue(Screens.text(search).contains("阿花"));
    }

    /** Opens the chat's "more" panel entry with this title. */
    private static void tapMore(ChatActivity chat, String title) {
        Screens.forgetStarted();
        ((View) find(chat.getMChatFragment().getmChatLayout().getInputLayout(), TextView.class, title).getParent()).performClick();
    }

    /** Opens the chat's empty quick reply list and adds these through its new-reply button, each saved and listed. */
    private static QuickReplyListActivity addQuickReplies(ChatActivity chat, String... texts) {
        tapMore(chat, "快捷回复");
        QuickReplyListActivity list = Screens.next(QuickReplyListActivity.class);
        Screens.waitFor("the empty quick reply list", () -> list.findViewById(R.id.new_quickreply) != null);
        for (String text : texts) {
            Screens.click(list, list.findViewById(R.id.new_quickreply) != null ? R.id.new_quickreply : R.id.create_btn);
            QuickReplyActivity edit = Screens.next(QuickReplyActivity.class);
            Screens.type(edit, R.id.jubao_editcontent, text);
            Screens.click(edit, R.id.rl_right_btn);
            Screens.waitFor("the quick reply saved", edit::isFinishing);
            Screens.waitFor("the quick reply listed", () -> Screens.text(list).contains(text));
        }
        return list;
    }

    /** A quick reply is added and sent into the open chat; then edited and deleted, one tap on 管理 each. */
    @Test
    public void quickReplyAddedAndSent() {
        int friend = newUser("客户");
        Accounts.register(Accounts.newPhone(), "abc12345", "客服");
        ChatActivity chat = openChat(friend, "客户");

        QuickReplyListActivity list = addQuickReplies(chat, "您好，请问有什么可以帮您");
        RecyclerView replies = list.findViewById(R.id.rv_quickplaylist);
        replies.getLayoutManager().findViewByPosition(0).performClick();
        Screens.waitFor("the quick reply sent", () -> text(history(friend).get(0)).equals("您好，请问有什么可以帮您"));
        Screens.waitFor("the quick reply in the open chat", () -> Screens.text(chat).contains("您好，请问有什么可以帮您"));

        tapMore(chat, "快捷回复");
        QuickReplyListActivity again = Screens.next(QuickReplyListActivity.class);
        RecyclerView rows = again.findViewById(R.id.rv_quickplaylist);
        Screens.waitFor("the quick reply listed", () -> Screens.text(again).contains("您好，请问有什么可以帮您"));
        Screens.click(again, R.id.quickreplylist_manage);
        rows.getLayoutManager().findViewByPosition(0).performClick();
        QuickReplyActivity change = Screens.next(QuickReplyActivity.class);
        Screens.type(change, R.id.jubao_editcontent, "您好，稍等片刻");
        Screens.click(change, R.id.rl_right_btn);
        Screens.waitFor("the quick reply edited", () -> Screens.text(again).contains("您好，稍等片刻"));

        Screens.click(again, R.id.quickreplylist_manage);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.msgcare_del).performClick();
        Screens.waitFor("the delete dialog", () -> again.getWindow().getDecorView().findViewById(R.id.secondsure_sure) != null);
        again.getWindow().getDecorView().findViewById(R.id.secondsure_sure).performClick();
        Screens.waitToast("删除成功");
        assertTrue(!Screens.text(again).contains("您好，稍等片刻"));
    }

    /** Two quick replies; 管理, the second held and dragged above the first, 完成: the list opens in the new order. */
    @Test
    public void quickRepliesReorderedByDrag() {
        int friend = newUser("排序客户");
        Accounts.register(Accounts.newPhone(), "abc12345", "排序客服");
        ChatActivity chat = openChat(friend, "排序客户");
        QuickReplyListActivity list = addQuickReplies(chat, "甲回复", "乙回复");

        Screens.click(list, R.id.quickreplylist_manage);
        View root = list.getWindow().getDecorView();
        View second = Screens.withText(root, "乙回复");
        int[] at = new int[2];
        second.getLocationInWindow(at);
        float x = at[0] + second.getWidth() / 2f, y = at[1] + second.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Screens.pass(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100)); // held: the row's drag starts
        float rise = ((View) second.getParent().getParent()).getHeight() + 10;
        for (int step = 1; step <= 10; step++) { // no frames between: above the list's top the drag scrolls on every frame
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - rise * step / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - rise, 0));
        Screens.pass(Duration.ofMillis(500));
        Screens.click(list, R.id.quickreplylist_manage);
        Screens.waitToast("排序成功");

        list.finish();
        tapMore(chat, "快捷回复");
        QuickReplyListActivity again = Screens.next(QuickReplyListActivity.class);
        Screens.waitFor("the quick replies listed", () -> Screens.text(again).contains("甲回复"));
        List<String> texts = Screens.text(again);
        assertTrue(texts.toString(), texts.indexOf("乙回复") < texts.indexOf("甲回复"));
    }

    /** Chat "+" → 名片 → a friend picked → a greeting: the open chat draws the card once and the greeting once. */
    @Test
    public void cardSentFromChatDrawsOnce() {
        String phone = Accounts.newPhone();
        Accounts.register(phone, "abc12345", "老朋友");
        int friend = Accounts.userId();
        RetrofitClient.api().updateAddFriIsVertify(0).blockingFirst(); // the friend lets anyone add them without asking
        MainActivity main = Accounts.register(Accounts.newPhone(), "abc12345", "递名片的");
        UserHomeActivity home = Accounts.searchFromContacts(main, phone);
        Screens.waitFor("the user's home", () -> home.findViewById(R.id.user_addbtn).hasOnClickListeners());
        Screens.click(home, R.id.user_addbtn);
        Screens.click(home, R.id.edit_sure);
        Screens.waitToast("发送成功");
        ChatActivity chat = openChat(friend, "老朋友");

        tapMore(chat, "名片");
        ShareMsgSelFriActivity select = Screens.next(ShareMsgSelFriActivity.class);
        ViewGroup contacts = select.findViewById(R.id.rv_contact);
        Screens.waitFor("the friend listed", () -> contacts.getChildCount() > 0 && Screens.shows(contacts.getChildAt(0), "老朋友"));
        contacts.getChildAt(0).performClick();
        View dialog = select.getWindow().getDecorView();
        Screens.waitFor("the send dialog", () -> dialog.findViewById(R.id.edit_sure) != null);
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("推荐一个朋友给你");
        dialog.findViewById(R.id.edit_sure).performClick();

        Screens.waitFor("the card and the greeting in the chat", () -> chat.findViewById(R.id.rc_nickname) != null
                && Screens.text(chat).contains("推荐一个朋友给你"));
        List<String> shown = Screens.text(chat);
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "推荐一个朋友给你"));
        assertEquals(shown.toString(), 0, Collections.frequency(shown, "[自定义消息]"));
        assertEquals(shown.toString(), 2, Collections.frequency(shown, "老朋友")); // the title and the card
    }

    /**
     * "+" → 视频 → a clip picked: uploaded to UpYun, sent and drawn; its bubble opens the preview; the chat's records
     * search lists it under 图片和视频.
     */
    @Test
    public void pickedVideoIsSentDrawnAndListed() throws IOException {
        int friend = newUser("看视频的");
        Accounts.register(Accounts.newPhone(), "abc12345", "拍视频的");
        ChatActivity chat = openChat(friend, "看视频的");
        ((View) find(chat.getMChatFragment().getmChatLayout().getInputLayout(), TextView.class, "视频").getParent()).performClick();

        // the system picker (the device's part): the user picks a small clip
        File clip = new File(chat.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), "a small clip".getBytes(StandardCharsets.UTF_8));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        Screens.waitFor("the picker", () -> (picker[0] = shadowOf(chat).getNextStartedActivityForResult()) != null);
        shadowOf(chat).receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));

        VideoMessage[] sent = new VideoMessage[1]; // the placeholder kept while uploading holds the clip's path
        Screens.waitFor("the video sent", () -> !history(friend).isEmpty() && (sent[0] = new Gson().fromJson(custom(history(friend).get(0)),
                VideoMessage.class)) != null && sent[0].getVideoUrl().startsWith(System.getProperty("upyun.host")));
        VideoMessage video = sent[0];
        assertArrayEquals(Files.readAllBytes(clip.toPath()), new OkHttpClient().newCall(new Request.Builder().url(video.getVideoUrl()).build()).execute().body().bytes());
        View[] bubble = new View[1];
        Screens.waitFor("the video bubble", () -> (bubble[0] = Screens.find(chat.getWindow().getDecorView(), v -> v.getId() == R.id.content_frame && v.isShown())) != null);
        Screens.forgetStarted();
        ((View) bubble[0].getParent()).performClick();
        Screens.next(ChatPicPreviewFromChatActivity.class).finish();

        Screens.click(chat, R.id.chat_more);
        ChatDetailActivity detail = Screens.next(ChatDetailActivity.class);
        Screens.waitFor("the chat's details", () -> detail.findViewById(R.id.search_chatrec).hasOnClickListeners());
        Screens.click(detail, R.id.search_chatrec);
        SearchMoreMsgListNewActivity records = Screens.next(SearchMoreMsgListNewActivity.class);
        Screens.click(records, R.id.search_more_media);
        ChatMediaListActivity media = Screens.next(ChatMediaListActivity.class);
        Screens.waitFor("the video in the media list", () -> Screens.find(media.findViewById(R.id.rv_chatmediapreview),
                v -> v.getId() == R.id.ll_chatvideo_time && v.isShown()) != null);
    }
}
