package com.pritelor.hexun.kotlin.activity.redpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.Gson;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.AddFriData;
import com.pritelor.hexun.bean.RedPackInfo;
import com.pritelor.hexun.java.activity.CommonWebActivity;
import com.pritelor.hexun.java.activity.MainActivity;
import com.pritelor.hexun.kotlin.activity.im.ChatActivity;
import com.pritelor.hexun.kotlin.activity.wallet.ChargeDetailActivity;
import com.pritelor.hexun.kotlin.activity.wallet.GroupWalletCostActivtiy;
import com.pritelor.hexun.kotlin.activity.wallet.MineCardActivity;
import com.pritelor.hexun.kotlin.activity.wallet.MineWalletActivity;
import com.pritelor.hexun.kotlin.activity.wallet.SendChargeActivity;
import com.pritelor.hexun.kotlin.activity.wallet.ShanDeBindCardActivity;
import com.pritelor.hexun.kotlin.activity.wallet.ShanDeGetActivity;
import com.pritelor.hexun.testing.Accounts;
import com.pritelor.hexun.testing.Screens;
import com.pritelor.hexun.testing.Stands;
import com.pritelor.hexun.utils.encype.RSA;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The red-packet and wallet jobs, from ChatActivity or the wallet screens, against the backend and IM stand-ins.
 * Setup (friends, a group, the owner's paid group level) goes through the app's own API calls; the owner's score
 * comes from a level order that the test itself marks paid.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketWalletTest {
    private static final String PWD = "abc12345";
    private static final String TRADE = "135790";

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @After
    public void closeApp() {
        Screens.closeAll();
    }

    /** The user has allowed storage and camera (the screens ask for them on the way). */
    @Before
    public void permissions() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Friends (B and any others) in a group owned by A, whose paid level gave A 10000 score; A is logged in. */
    static final class World {
        String phoneA, phoneB, groupId;
        int idA, idB;
        final List<String> otherPhones = new ArrayList<>();
    }

    private static String register(String name) {
        String phone = Accounts.newPhone();
        userPause();
        Accounts.register(phone, PWD, name);
        return phone;
    }

    /** The app's ClickUtil drops a second tap of the same button within a second of wall-clock time: a user pauses. */
    private static void userPause() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void login(String phone) {
        userPause();
        Accounts.login(phone, PWD);
    }

    private static <T> T call(Observable<T> request) {
        return request.blockingFirst();
    }

    private static World world(String nameA, String nameB, String... others) throws Exception {
        World w = new World();
        w.phoneB = register(nameB);
        w.idB = Accounts.userId();
        List<String> ids = new ArrayList<>(Collections.singletonList(String.valueOf(w.idB)));
        for (String name : others) {
            w.otherPhones.add(register(name));
            ids.add(String.valueOf(Accounts.userId()));
        }
        w.phoneA = register(nameA);
        w.idA = Accounts.userId();
        for (String id : ids) {
            AddFriData ask = new AddFriData();
            ask.setFriendUserIdKey(id);
            ask.setContent("我是" + nameA);
            call(RetrofitClient.api().postAddFri(RSA.base64EncryptedAdd(new Gson().toJson(ask))));
        }
        List<String> friendPhones = new ArrayList<>(Collections.singletonList(w.phoneB));
        friendPhones.addAll(w.otherPhones);
        for (String phone : friendPhones) {
            login(phone);
            int requestId = call(RetrofitClient.api().getNewFriList(1)).getData().getList().get(0).getRequestId();
            call(RetrofitClient.api().postAcceptFriReq(String.valueOf(w.idA), 0, requestId));
        }
        login(w.phoneA);
        w.groupId = String.valueOf(call(RetrofitClient.api().createGroup(String.join(",", ids), nameA + "的群")).getData());
        call(RetrofitClient.api().postAliPayGroupMoneyNew(1, w.groupId));
        assertTrue(Stands.backend().markPaid(Stands.backend().lastOrderNo(w.phoneA)));
        return w;
    }

    /** The logged-in user's trade password of the group, set on the app's password screen (6 digits). */
    private static void setTradePassword(String groupId) {
        Activity set = Screens.start(new Intent(ApplicationProvider.getApplicationContext(),
                com.pritelor.hexun.kotlin.activity.wallet.VertifyOldPwdActivity.class).putExtra("groupId", groupId).putExtra("fromType", 3));
        typePwd(set, TRADE);
        Screens.waitToast("设置密码成功");
    }

    private static void typePwd(Activity activity, String pwd) {
        Screens.waitFor("the password fields", () -> activity.findViewById(R.id.shande_pwdparent) != null);
        ViewGroup fields = activity.findViewById(R.id.shande_pwdparent);
        for (int i = 0; i < 6; i++) {
            ((TextView) fields.getChildAt(i)).setText(pwd.substring(i, i + 1));
        }
        Screens.pass(java.time.Duration.ofMillis(100));
    }

    private static ChatActivity openChat(String id, int type, String name) {
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        info.setChatName(name);
        Screens.forgetStarted();
        return (ChatActivity) Screens.start(new Intent(ApplicationProvider.getApplicationContext(), ChatActivity.class).putExtra("chatInfo", info));
    }

    /** Taps an action of the chat's "+" panel by its title; the wallet notice is accepted the first time. */
    private static void chatAction(ChatActivity chat, String title) {
        Screens.waitFor("the action " + title, () -> Screens.withText(chat.getWindow().getDecorView(), title) != null);
        View item = Screens.withText(chat.getWindow().getDecorView(), title);
        ((View) item.getParent()).performClick();
        Screens.pass(java.time.Duration.ofMillis(100));
        View accept = chat.findViewById(R.id.accept_btn);
        if (accept != null && accept.isShown()) {
            accept.performClick();
        }
    }

    private static SendRedPacketActivity sendGroupPacket(World w, String money, String num, String wishing) {
        ChatActivity chat = openChat("hxg_" + w.groupId, V2TIMConversation.V2TIM_GROUP, "群");
        chatAction(chat, "红包");
        SendRedPacketActivity send = Screens.next(SendRedPacketActivity.class);
        Screens.type(send, R.id.send_redpacket_inputmoney, money);
        Screens.type(send, R.id.send_redpacket_inputnum, num);
        Screens.type(send, R.id.send_redpacket_inputmark, wishing);
        Screens.click(send, R.id.send_redpacket_btn);
        typePwd(send, TRADE);
        return send;
    }

    @Test
    public void sendGroupRedPacket() throws Exception {
        World w = world("红包甲", "红包乙");
        setTradePassword(w.groupId);

        SendRedPacketActivity send = sendGroupPacket(w, "10", "2", "大吉大利");
        Screens.waitToast("发送成功");
        Screens.waitFor("the send screen closed", send::isFinishing);

        ChatActivity chat = openChat("hxg_" + w.groupId, V2TIMConversation.V2TIM_GROUP, "群");
        Screens.waitFor("the red packet bubble", () -> Screens.text(chat).contains("大吉大利"));
        assertEquals(new BigDecimal("9990.00"), score(w.groupId));
    }

    /** B opens the bubble of A's packet once (a second tap shows the detail only); the detail leads to B's wallet and bill. */
    @Test
    public void memberOpensGroupPacketOnce() throws Exception {
        World w = world("抢包甲", "抢包乙");
        setTradePassword(w.groupId);
        sendGroupPacket(w, "10", "3", "抢红包");
        Screens.waitToast("发送成功");
        login(w.phoneB);
        ChatActivity chat = openChat("hxg_" + w.groupId, V2TIMConversation.V2TIM_GROUP, "群");
        openBubble(chat, "抢红包");
        RedpackDetProActivity detail = Screens.next(RedpackDetProActivity.class);
        Screens.waitFor("the detail's data", () -> detail.findViewById(R.id.redpacket_detail_gotowallet).hasOnClickListeners());
        Screens.click(detail, R.id.redpacket_detail_gotowallet);
        MineWalletActivity wallet = Screens.next(MineWalletActivity.class);
        Screens.click(wallet, R.id.shande_costrec);
        Activity bill = Screens.next(GroupWalletCostActivtiy.class);
        Screens.waitFor("the bill", () -> String.join("", Screens.text(bill)).contains("领取抢包甲的红包"));

        Screens.tap(chat, "抢红包");
        String orderNo = Screens.next(RedpackDetProActivity.class).getIntent().getStringExtra("orderNo");
        RedPackInfo info = call(RetrofitClient.api().getGroupRedDetailNew(orderNo)).getData();
        BigDecimal sum = new BigDecimal(info.getLastAmt());
        for (RedPackInfo.ReceiveViewListBean got : info.getReceiveViewList()) {
            sum = sum.add(new BigDecimal(String.valueOf(got.getAmount())));
        }
        assertEquals(1, info.getReceiveViewList().size());
        assertEquals(new BigDecimal(info.getTotalAmt()).setScale(2), sum.setScale(2));
        assertEquals(new BigDecimal(info.getGetAmount()).setScale(2), score(w.groupId));
    }

    /** B holds A's packet bubble and lets go: the hold is the message's long press; the packet doesn't open. A tap opens it. */
    @Test
    public void holdingPacketBubbleDoesNotOpenIt() throws Exception {
        World w = world("长按甲", "长按乙");
        setTradePassword(w.groupId);
        sendGroupPacket(w, "10", "2", "别长按");
        Screens.waitToast("发送成功");
        login(w.phoneB);
        ChatActivity chat = openChat("hxg_" + w.groupId, V2TIMConversation.V2TIM_GROUP, "群");
        Screens.waitFor("the red packet bubble", () -> Screens.text(chat).contains("别长按"));
        View root = chat.getWindow().getDecorView();
        View bubble = Screens.withText(root, "别长按");
        bubble.requestRectangleOnScreen(new Rect(0, 0, bubble.getWidth(), bubble.getHeight()), true);
        Screens.pass(java.time.Duration.ofMillis(1100));
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        float x = at[0] + bubble.getWidth() / 2f, y = at[1] + bubble.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        Screens.pass(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        for (int i = 0; i < 30; i++) { // the bubble's detail request would come back by now
            Screens.pass(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(chat.findViewById(R.id.redpacket_openbtn) == null);

        Screens.tap(chat, "别长按");
        Screens.waitFor("the open button", () -> chat.findViewById(R.id.redpacket_openbtn) != null);
    }

    /** The third to open a packet (after its sender and B) sees, above the receivers, whose packet it is, its wishing and their amount. */
    @Test
    public void thirdReceiverSeesPacketHeader() throws Exception {
        World w = world("红包甲", "红包乙", "红包丙");
        setTradePassword(w.groupId);
        sendGroupPacket(w, "10", "3", "大吉大利");
        Screens.waitToast("发送成功");
        Activity detail = null;
        for (String phone : new String[]{null, w.phoneB, w.otherPhones.get(0)}) {
            if (phone != null) {
                login(phone);
            }
            openBubble(openChat("hxg_" + w.groupId, V2TIMConversation.V2TIM_GROUP, "群"), "大吉大利");
            detail = Screens.next(RedpackDetProActivity.class);
        }
        Activity third = detail;
        RedPackInfo info = call(RetrofitClient.api().getGroupRedDetailNew(third.getIntent().getStringExtra("orderNo"))).getData();
        assertEquals(3, info.getReceiveViewList().size());
        Screens.waitFor("the packet's header", () -> Screens.text(third).containsAll(Arrays.asList("红包甲的红包", "大吉大利", info.getGetAmount())));
    }

    /**
     * 红包管理 → 未领取红包 lists the group's open packet; 一键领取 (confirmed) claims it: the list empties and 一键领取 has
     * nothing left to ask about.
     */
    @Test
    public void claimAllEmptiesUnclaimedList() throws Exception {
        World w = world("全领甲", "全领乙");
        setTradePassword(w.groupId);
        sendGroupPacket(w, "10", "2", "一起领");
        Screens.waitToast("发送成功");
        Activity list = Screens.start(new Intent(ApplicationProvider.getApplicationContext(), CanGetMoneyRedMsgActivity.class)
                .putExtra("groupId", w.groupId));
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.findViewById(R.id.rv_money_redmsg)).getAdapter();
        Screens.waitFor("the open packet listed", () -> rows.getData().size() == 2); // its month, the packet
        Screens.click(list, R.id.rl_right_btn);
        Screens.click(list, R.id.secondsure_sure);
        Screens.waitToast("领取完成");
        Screens.waitFor("the list emptied", () -> rows.getData().isEmpty());

        Screens.click(list, R.id.rl_right_btn);
        Screens.pass(java.time.Duration.ofMillis(300));
        assertFalse(String.join("", Screens.text(list)).contains("当前共有"));
    }

    private static void sendPrivatePacket(ChatActivity chat, String money, String wishing) {
        Screens.forgetStarted();
        chatAction(chat, "红包");
        SendPrivateRedPacketActivity send = Screens.next(SendPrivateRedPacketActivity.class);
        Screens.type(send, R.id.send_redpacket_inputmoney, money);
        Screens.type(send, R.id.send_redpacket_inputmark, wishing);
        Screens.click(send, R.id.send_redpacket_btn);
        typePwd(send, TRADE);
        Screens.waitToast("发送成功");
    }

    /**
     * A sends B two private red packets from their chat; B opens the first from its bubble and lands on its detail;
     * A's chat with B then opens at its last message, B's opening.
     */
    @Test
    public void privateRedPacketAndDetail() throws Exception {
        World w = world("私包甲", "私包乙");
        setTradePassword(w.groupId);
        ChatActivity chat = openChat("hx_" + w.idB, V2TIMConversation.V2TIM_C2C, "私包乙");
        sendPrivatePacket(chat, "6", "私聊红包");
        assertEquals(new BigDecimal("9994.00"), score(w.groupId));
        sendPrivatePacket(chat, "1", "再来一个");

        login(w.phoneB);
        ChatActivity chatB = openChat("hx_" + w.idA, V2TIMConversation.V2TIM_C2C, "私包甲");
        openBubble(chatB, "私聊红包");
        Activity detail = Screens.next(RedpackDetPrivateActivity.class);
        Screens.waitFor("the detail's amount", () -> String.join("", Screens.text(detail)).contains("6.00"));
        assertEquals(new BigDecimal("6.00"), score(w.groupId));

        login(w.phoneA);
        ChatActivity chatA = openChat("hx_" + w.idB, V2TIMConversation.V2TIM_C2C, "私包乙");
        Screens.waitFor("the chat's last message", () -> Screens.text(chatA).contains("私包乙领取了你发的红包"));
        Screens.pass(java.time.Duration.ofSeconds(1));
        assertTrue(Screens.text(chatA).contains("私包乙领取了你发的红包"));
        assertFalse(chatA.getMChatFragment().getmChatLayout().getMessageLayout().canScrollVertically(1));
    }

    /**
     * A pays B score from their chat (a wrong trade password is refused and moves nothing); B sees it in their chat and
     * its bubble opens the detail; B then pays A the group's tea fee from the group chat. Both balances change each time.
     */
    @Test
    public void transferAndTeaMoveBothBalances() throws Exception {
        World w = world("转分甲", "转分乙");
        setTradePassword(w.groupId);
        call(RetrofitClient.api().updateTeaStateInfo(w.groupId, 1));
        call(RetrofitClient.api().updateTeaAmount(w.groupId, "5"));
        ChatActivity chat = openChat("hx_" + w.idB, V2TIMConversation.V2TIM_C2C, "转分乙");
        transfer(chat, "100", "246802");
        Screens.waitToast("交易密码错误");
        assertEquals(new BigDecimal("10000.00"), score(w.groupId));
        transfer(chat, "100", TRADE);
        Screens.waitToast("转分成功");
        assertEquals(new BigDecimal("9900.00"), score(w.groupId));

        login(w.phoneB);
        assertEquals(new BigDecimal("100.00"), score(w.groupId));
        ChatActivity fromA = openChat("hx_" + w.idA, V2TIMConversation.V2TIM_C2C, "转分甲");
        Screens.waitFor("the transfer bubble", () -> Screens.text(fromA).contains("已收取"));
        Screens.tap(fromA, "已收取");
        Activity detail = Screens.next(ChargeDetailActivity.class);
        Screens.waitFor("the transfer's detail", () -> Screens.text(detail).containsAll(java.util.Arrays.asList("来自转分甲", "100.00")));
        setTradePassword(w.groupId);
        ChatActivity group = openChat("hxg_" + w.groupId, V2TIMConversation.V2TIM_GROUP, "群");
        chatAction(group, "发茶");
        typePwd(group, TRADE);
        Screens.waitToast("发送成功");
        assertEquals(new BigDecimal("95.00"), score(w.groupId));
        login(w.phoneA);
        assertEquals(new BigDecimal("9905.00"), score(w.groupId));
    }

    /**
     * The Mine tab's wallet entry leads the user through the Sandpay pages (sign, pay password) to the wallet; from there
     * a withdrawal to the bound card, confirmed on Sandpay's password page, lowers the balance.
     */
    @Test
    public void withdrawToBoundCardLowersBalance() throws Exception {
        String phone = Accounts.newPhone();
        userPause();
        MainActivity main = Accounts.register(phone, PWD, "提现甲");
        Accounts.walletWithBalance(phone, "100");
        Screens.click(main, R.id.tab_mine);
        Stands.submitPage(walletPage(main), "agree", "1");
        Map<String, RequestBody> idCard = new HashMap<>();
        for (String side : new String[]{"firstSide", "secondSide"}) {
            idCard.put(side + "\"; filename=\"" + side + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        }
        call(RetrofitClient.api().postUploadIdCard(idCard));
        Stands.submitPage(walletPage(main), "password", "246810");
        String bind = call(RetrofitClient.api().postBindCard(phone, "6222020000001234")).getData();
        call(RetrofitClient.api().postBindCardConfirm(bind, Stands.lastSmsCode(phone)));

        Screens.click(main, R.id.mine_wallet);
        MineWalletActivity wallet = Screens.next(MineWalletActivity.class);
        Screens.waitFor("the balance", () -> "100.0".contentEquals(((TextView) wallet.findViewById(R.id.shande_total)).getText()));
        assertTrue(Screens.text(wallet).contains("设置交易密码"));
        Screens.click(wallet, R.id.shande_get);
        ShanDeGetActivity withdraw = Screens.next(ShanDeGetActivity.class);
        Screens.waitFor("the bound card", () -> ((TextView) withdraw.findViewById(R.id.bindcard_title)).getText().toString().endsWith("1234)"));
        Screens.type(withdraw, R.id.shande_save_amount, "30");
        Screens.click(withdraw, R.id.shande_save_btn);
        Activity page = Screens.next(CommonWebActivity.class);
        assertTrue(Stands.submitPage(page.getIntent().getStringExtra("url"), "password", "246810").contains("支付成功"));
        assertEquals(70f, call(RetrofitClient.api().getWalletInfo()).getData().getAccount(), 0.001f);

        // 银行卡 → the list's footer "添加银行卡" → the bind-card screen
        Screens.forgetStarted();
        Screens.click(wallet, R.id.shande_minecard);
        MineCardActivity cards = Screens.next(MineCardActivity.class);
        Screens.waitFor("the add-card footer", () -> Screens.text(cards).contains("添加银行卡"));
        ((View) Screens.withText(cards.getWindow().getDecorView(), "添加银行卡").getParent()).performClick();
        Screens.next(ShanDeBindCardActivity.class);
    }

    /** Taps the Mine tab's wallet entry: the app opens the Sandpay page of the step the wallet still needs. */
    private static String walletPage(MainActivity main) {
        Screens.forgetStarted();
        Screens.click(main, R.id.mine_wallet);
        return Screens.next(CommonWebActivity.class).getIntent().getStringExtra("url");
    }

    private static void transfer(ChatActivity chat, String amount, String pwd) {
        Screens.forgetStarted();
        chatAction(chat, "转分");
        SendChargeActivity send = Screens.next(SendChargeActivity.class);
        Screens.type(send, R.id.send_charge_inputnum, amount);
        userPause();
        Screens.click(send, R.id.send_charge_btn);
        userPause();
        typePwd(send, pwd);
    }

    /** Taps the red packet bubble's wishing and the open button 开; the app starts the detail after its opening animation. */
    private static void openBubble(ChatActivity chat, String wishing) {
        Screens.waitFor("the red packet bubble", () -> Screens.text(chat).contains(wishing));
        // the chat opens at its last message: the user scrolls back to the bubble
        View bubble = Screens.withText(chat.getWindow().getDecorView(), wishing);
        bubble.requestRectangleOnScreen(new Rect(0, 0, bubble.getWidth(), bubble.getHeight()), true);
        Screens.tap(chat, wishing);
        Screens.waitFor("the open button", () -> chat.findViewById(R.id.redpacket_openbtn) != null);
        Screens.tap(chat, "开");
        Screens.waitFor("the detail", () -> {
            Screens.pass(java.time.Duration.ofMillis(100));
            return shadowOf((Application) ApplicationProvider.getApplicationContext()).peekNextStartedActivity() != null;
        });
    }

    /** The logged-in user's score in the group. */
    private static BigDecimal score(String groupId) {
        return new BigDecimal(String.valueOf(call(RetrofitClient.api().getGroupInfo(groupId)).getData().getSelfAmount())).setScale(2);
    }
}
