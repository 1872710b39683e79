package com.pritelor.hexun.kotlin.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.GroupData;
import com.pritelor.hexun.bean.GroupMember;
import com.pritelor.hexun.bean.HttpWithData;
import com.pritelor.hexun.java.activity.MainActivity;
import com.pritelor.hexun.java.activity.SearchMoreMsgListNewActivity;
import com.pritelor.hexun.kotlin.activity.CustomScanCodeActivity;
import com.pritelor.hexun.kotlin.activity.fri.NewFriActivity;
import com.pritelor.hexun.kotlin.activity.im.ChatActivity;
import com.pritelor.hexun.kotlin.activity.redpack.ForbiddenRedMemberActivity;
import com.pritelor.hexun.kotlin.activity.redpack.SelectForbiddenRedActivity;
import com.pritelor.hexun.kotlin.activity.user.SelectContactActivity;
import com.pritelor.hexun.kotlin.activity.user.UserHomeActivity;
import com.pritelor.hexun.testing.Accounts;
import com.pritelor.hexun.testing.Screens;
import com.pritelor.hexun.testing.Stands;
import com.pritelor.hexun.ui.ripple_layout.CommonSettingItem;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.pritelor.hexun.viewmodel.GroupInfoViewModel;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The group jobs, through the app's own screens from MainActivity and ChatActivity, against the backend and IM
 * stand-ins: an owner makes a group of two friends and manages it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    private static final String PWD = "abc12345";

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @After
    public void closeApp() {
        Screens.closeAll();
    }

    /** The user allows storage and camera when the app asks. */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The owner (registered last, logged in) with friends who asked for friendship and were accepted. */
    private static final class Setup {
        String ownerPhone = Accounts.newPhone();
        Map<String, String> phones = new HashMap<>();
        MainActivity main;
        ChatActivity chat;
    }

    private static Setup friends(String owner, String b, String c, String... others) {
        List<String> names = new ArrayList<>(Arrays.asList(b, c));
        names.addAll(Arrays.asList(others));
        Setup s = new Setup();
        Accounts.register(s.ownerPhone, PWD, owner);
        for (String name : names) {
            s.phones.put(name, Accounts.newPhone());
            askFriendship(Accounts.register(s.phones.get(name), PWD, name), s.ownerPhone);
        }
        s.main = Accounts.login(s.ownerPhone, PWD);
        Screens.click(s.main, R.id.tab_contact);
        Screens.forgetStarted();
        Screens.click(s.main, R.id.newfri_entrance);
        NewFriActivity newFri = Screens.next(NewFriActivity.class);
        ViewGroup list = newFri.findViewById(R.id.rv_newfri);
        for (String name : names) {
            Screens.waitFor("the request of " + name, () -> inRow(list, name, R.id.newfri_addbtn) != null);
            inRow(list, name, R.id.newfri_addbtn).performClick();
            Screens.waitToast("添加成功");
        }
        return s;
    }

    /** Contacts tab → add friend → search by phone → that user's home → ask. */
    private static void askFriendship(MainActivity main, String phone) {
        UserHomeActivity home = Accounts.searchFromContacts(main, phone);
        Screens.waitFor("the user's home", () -> home.findViewById(R.id.user_addbtn).hasOnClickListeners());
        Screens.click(home, R.id.user_addbtn);
        tapShown(home, R.id.edit_sure);
        Screens.waitToast("发送成功");
    }

    /** Messages tab → "+" → start a group chat → the friends b and c → done: the app opens the new group's chat. */
    private static Setup group(String owner, String b, String c, String... otherFriends) {
        Setup s = friends(owner, b, c, otherFriends);
        Screens.click(s.main, R.id.tab_msg);
        Screens.click(s.main, R.id.mainfuc_btn);
        Screens.forgetStarted();
        Screens.click(s.main, R.id.fuc_create_group);
        SelectContactActivity select = Screens.next(SelectContactActivity.class);
        ViewGroup contacts = select.findViewById(R.id.rv_contact);
        for (String name : new String[]{b, c}) {
            waitShown(select, "the contact " + name, () -> row(contacts, name) != null);
            row(contacts, name).performClick();
        }
        Screens.click(select, R.id.addmember_finish);
        s.chat = Screens.next(ChatActivity.class);
        return s;
    }

    /** The chat's "..." → the group's detail page, loaded. */
    private static GroupDetailActivity detail(ChatActivity chat) {
        Screens.forgetStarted();
        Screens.click(chat, R.id.chat_more);
        GroupDetailActivity detail = Screens.next(GroupDetailActivity.class);
        Screens.waitFor("the group's detail", () -> ((CommonSettingItem) detail.findViewById(R.id.item_group_member)).getRight_tv().length() > 0);
        return detail;
    }

    /**
     * The group details open at their first row; the user scrolls down to a cell of the members grid, which ends with
     * "+" (2 from its end) and "-" (1), and taps it.
     */
    private static void tapMembersCell(GroupDetailActivity detail, int fromEnd) {
        RecyclerView grid = detail.findViewById(R.id.membersRcv);
        Screens.waitFor("the members grid", () -> grid.getChildCount() > 0 && grid.getChildCount() == grid.getAdapter().getItemCount());
        assertTrue("the details at their first row", onScreen(detail.findViewById(R.id.item_group_search)));
        View cell = grid.getChildAt(grid.getChildCount() - fromEnd);
        cell.requestRectangleOnScreen(new Rect(0, 0, cell.getWidth(), cell.getHeight()), true);
        Screens.pass(Duration.ofMillis(300));
        assertTrue("the cell on the screen", onScreen(cell));
        Screens.tap(detail.getWindow().getDecorView(), cell);
    }

    private static boolean onScreen(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /** The detail's group management (owner) page, loaded. */
    private static GroupManagerActivity manager(GroupDetailActivity detail) {
        tapItem(detail, R.id.item_group_manager);
        GroupManagerActivity manager = Screens.next(GroupManagerActivity.class);
        Screens.waitFor("the group management", () -> ((TextView) manager.findViewById(R.id.tv_scale_count)).length() > 0);
        return manager;
    }

    /** Taps a setting row (its ripple ends, then it calls back). */
    private static void tapItem(Activity activity, int id) {
        Screens.pass(Duration.ofMillis(1100));
        View item = activity.findViewById(id);
        View ripple = item.findViewById(R.id.ripple_container);
        (ripple == null ? item : ripple).performClick();
        Screens.pass(Duration.ofMillis(500));
    }

    /** Taps a shown view with this id (e.g. a popup's button), once one shows. */
    private static void tapShown(Activity activity, int id) {
        View[] found = new View[1];
        Screens.waitFor("a shown " + activity.getResources().getResourceEntryName(id), () -> (found[0] = shown(activity.getWindow().getDecorView(), id)) != null);
        Screens.pass(Duration.ofMillis(1100));
        found[0].performClick();
        Screens.pass(Duration.ofMillis(300));
    }

    private static View shown(View view, int id) {
        View last = null;
        if (view.getId() == id && view.isShown()) {
            last = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = shown(((ViewGroup) view).getChildAt(i), id);
                if (v != null) {
                    last = v;
                }
            }
        }
        return last;
    }

    /** Taps the view with this id in the list row that shows the text, once it shows. */
    private static void tapInRow(Activity activity, int listId, String text, int id) {
        ViewGroup list = activity.findViewById(listId);
        waitShown(activity, text + " in the list", () -> inRow(list, text, id) != null);
        inRow(list, text, id).performClick();
        Screens.pass(Duration.ofMillis(300));
    }

    /** The group as the backend gives it to the logged-in user (what the app's screens load). */
    private static GroupData groupInfo(ChatActivity chat) {
        HttpWithData<GroupData> info = RetrofitClient.api().getGroupInfo(chat.getTargetId().replace("hxg_", "")).blockingFirst();
        return info.getData();
    }

    /** Waits as Screens.waitFor does; a time-out tells what the screen shows. */
    private static void waitShown(Activity activity, String what, java.util.function.BooleanSupplier condition) {
        try {
            Screens.waitFor(what, () -> {
                Screens.pass(Duration.ofMillis(50));
                return condition.getAsBoolean();
            });
        } catch (AssertionError e) {
            StringBuilder tree = new StringBuilder();
            dump(activity.getWindow().getDecorView(), "", tree);
            throw new AssertionError(e.getMessage() + " on " + Screens.text(activity) + "\n" + tree);
        }
    }

    private static void dump(View v, String indent, StringBuilder out) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        out.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id).append(' ').append(v.getWidth()).append('x')
                .append(v.getHeight()).append(v.getVisibility() == View.VISIBLE ? "" : " hidden").append('\n');
        if (v instanceof ViewGroup && indent.length() < 24) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** The row of a list that shows the text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first view with this id inside a list's row that shows the text. */
    private static View inRow(ViewGroup list, String text, int id) {
        View row = row(list, text);
        return row == null ? null : row.findViewById(id);
    }

    private static boolean showsPart(Activity activity, String part) {
        for (String t : Screens.text(activity)) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void createGroupFromContactsShowsInConversationTab() {
        Setup s = group("群主甲", "成员乙", "成员丙");

        Screens.waitFor("the group's chat title", () -> Screens.text(s.chat).contains("群主甲,成员乙,成员丙"));
        Screens.waitFor("the group in the conversation tab", () -> Screens.text(s.main).contains("群主甲,成员乙,成员丙"));

        // a member finds the group in its own conversation tab and quits it from the group's details
        MainActivity member = Accounts.login(s.phones.get("成员乙"), PWD);
        Screens.click(member, R.id.tab_msg);
        Screens.forgetStarted();
        waitShown(member, "the group in the member's conversation tab", () -> rowOf(member.getWindow().getDecorView(), "群主甲,成员乙,成员丙") != null);
        rowOf(member.getWindow().getDecorView(), "群主甲,成员乙,成员丙").performClick();
        GroupDetailActivity detail = detail(Screens.next(ChatActivity.class));
        Screens.click(detail, R.id.btn_dissolve_group);
        tapShown(detail, R.id.secondsure_sure);
        Screens.waitFor("the member quit", detail::isFinishing);
        assertEquals(null, groupInfo(s.chat)); // the backend no longer gives the member the group
    }

    @Test
    public void renameAndPostNotice() {
        Setup s = group("改名群主", "老周", "老吴");
        GroupDetailActivity detail = detail(s.chat);

        tapItem(detail, R.id.item_group_name);
        ((EditText) shown(detail.getWindow().getDecorView(), R.id.edit_input)).setText("周末爬山群");
        tapShown(detail, R.id.edit_sure);
        Screens.waitToast("修改成功");
        assertEquals("周末爬山群", groupInfo(s.chat).getGroupNameStr());

        Screens.forgetStarted();
        tapItem(detail, R.id.item_group_notice);
        GroupNoticeActivity notice = Screens.next(GroupNoticeActivity.class);
        Screens.waitFor("the notice editor", () -> notice.findViewById(R.id.rl_right_btn).hasOnClickListeners());
        Screens.type(notice, R.id.et_notice, "周六早上八点集合");
        Screens.click(notice, R.id.rl_right_btn);
        tapShown(notice, R.id.secondsure_sure);
        Screens.waitFor("the notice posted", notice::isFinishing);

        Screens.waitFor("the notice message in the chat", () -> showsPart(s.chat, "@所有人 周六早上八点集合"));
        Screens.waitFor("the notice in the detail", () -> "周六早上八点集合".contentEquals(((TextView) detail.findViewById(R.id.tv_notice)).getText()));
    }

    @Test
    public void makeAdminAndTransferOwnership() {
        Setup s = group("让位群主", "小赵", "小钱");
        GroupManagerActivity manager = manager(detail(s.chat));

        Screens.forgetStarted();
        Screens.click(manager, R.id.item_group_manage_set);
        GroupManagerAddActivity admins = Screens.next(GroupManagerAddActivity.class);
        waitShown(admins, "the admin list", () -> admins.findViewById(R.id.add_btn) != null && admins.findViewById(R.id.add_btn).hasOnClickListeners());
        Screens.click(admins, R.id.add_btn);
        SelectGroupManagerActivity select = Screens.next(SelectGroupManagerActivity.class);
        tapInRow(select, R.id.membersRemoveRcv, "小赵", R.id.cl_member);
        Screens.click(select, R.id.btn_delete);
        waitShown(admins, "小赵 listed as admin", () -> select.isFinishing() && Screens.text(admins).contains("小赵"));
        assertEquals(5, role(groupInfo(s.chat), "小赵"));

        Screens.forgetStarted();
        tapItem(manager, R.id.item_group_manager_change);
        GroupManagerChangeActivity change = Screens.next(GroupManagerChangeActivity.class);
        tapInRow(change, R.id.membersRcv, "小钱", R.id.rl_member);
        tapShown(change, R.id.secondsure_sure);
        Screens.waitFor("the ownership handed over", change::isFinishing);
        GroupData group = groupInfo(s.chat);
        assertEquals(1, group.getGroupRole());
        assertEquals(10, role(group, "小钱"));
    }

    @Test
    public void muteAllAndOneMember() {
        Setup s = group("禁言群主", "话多甲", "话多乙");
        GroupManagerActivity manager = manager(detail(s.chat));

        Screens.forgetStarted();
        tapItem(manager, R.id.cl_forbid_chat);
        GroupForbiddenWdActivity forbidden = Screens.next(GroupForbiddenWdActivity.class);
        waitShown(forbidden, "the mute page", () -> forbidden.findViewById(R.id.switch_btn_forbid_chat) != null);
        Screens.click(forbidden, R.id.switch_btn_forbid_chat);
        Screens.waitToast("设置成功");
        assertEquals(1, groupInfo(s.chat).getAllForbiddenWords());

        Screens.click(forbidden, R.id.add_btn);
        SelectForbiddenMemberActivity select = Screens.next(SelectForbiddenMemberActivity.class);
        tapInRow(select, R.id.membersRemoveRcv, "话多甲", R.id.cl_member);
        Screens.click(select, R.id.btn_delete);
        waitShown(forbidden, "话多甲 in the muted list", () -> select.isFinishing() && Screens.text(forbidden).contains("话多甲"));
        assertTrue(!Screens.text(forbidden).contains("话多乙"));

        // the messages tab previews the group's last message: the notice of the mute
        Screens.click(s.main, R.id.tab_msg);
        waitShown(s.main, "the mute notice in the messages tab", () -> showsPart(s.main, "你已将\"话多甲\"禁言"));
    }

    /** The owner bars a member from red packets: 红包管理 → 禁领红包成员 → 添加, picked from the group's members. */
    @Test
    public void forbidMemberFromRedPackets() {
        Setup s = group("禁领群主", "禁领甲", "禁领乙");
        GroupManagerActivity manager = manager(detail(s.chat));

        Screens.forgetStarted();
        tapItem(manager, R.id.item_group_manager_redpacket);
        Screens.click(Screens.next(GroupRedManageActivity.class), R.id.forbidden_red);
        ForbiddenRedMemberActivity forbidden = Screens.next(ForbiddenRedMemberActivity.class);
        Screens.click(forbidden, R.id.rl_right_btn);
        SelectForbiddenRedActivity select = Screens.next(SelectForbiddenRedActivity.class);
        tapInRow(select, R.id.membersRemoveRcv, "禁领甲", R.id.cl_member);
        Screens.click(select, R.id.btn_delete);
        waitShown(forbidden, "禁领甲 in the barred list", () -> select.isFinishing() && Screens.text(forbidden).contains("禁领甲"));
        assertTrue(!Screens.text(forbidden).contains("禁领乙"));
    }

    @Test
    public void removeMember() {
        Setup s = group("踢人群主", "留下的", "被移出的");
        GroupDetailActivity detail = detail(s.chat);

        Screens.forgetStarted();
        tapMembersCell(detail, 1);
        GroupMemberMultiRemoveActivity remove = Screens.next(GroupMemberMultiRemoveActivity.class);
        tapInRow(remove, R.id.membersRemoveRcv, "被移出的", R.id.cl_member);
        Screens.click(remove, R.id.btn_delete);
        tapShown(remove, R.id.secondsure_sure);
        Screens.waitFor("the member removed", remove::isFinishing);

        Screens.waitFor("two members left", () -> "2".contentEquals(((CommonSettingItem) detail.findViewById(R.id.item_group_member)).getRight_tv().getText()));
        assertEquals(-1, role(groupInfo(s.chat), "被移出的"));
    }

    /**
     * Group details → "+": a friend not in the group is picked and invited; the member count grows, and all members
     * (group details → 群聊成员) shows the owner and the members' rows.
     */
    @Test
    public void inviteFriendShowsInMemberList() {
        Setup s = group("邀请群主", "老成员甲", "老成员乙", "艾新友"); // 艾: the first friend in the pickers' order
        GroupDetailActivity detail = detail(s.chat);

        Screens.forgetStarted();
        tapMembersCell(detail, 2);
        GroupMemberMultiAddActivity add = Screens.next(GroupMemberMultiAddActivity.class);
        tapInRow(add, R.id.membersAddRcv, "艾新友", R.id.cl_member);
        // 添加 acts once the screen has the group's settings, which it asks for after the friends' list
        GroupInfoViewModel settings = ViewModelProviders.of(add).get(GroupInfoViewModel.class);
        Screens.waitFor("the group's settings", () -> settings.getGroupInfoData().getValue() != null);
        Screens.click(add, R.id.btn_add);
        Screens.waitFor("the friend invited", add::isFinishing);
        Screens.waitFor("four members", () -> "4".contentEquals(((CommonSettingItem) detail.findViewById(R.id.item_group_member)).getRight_tv().getText()));

        Screens.forgetStarted();
        tapItem(detail, R.id.item_group_member);
        GroupMemberListActivity list = Screens.next(GroupMemberListActivity.class);
        waitShown(list, "the members' rows", () -> Screens.text(list).containsAll(Arrays.asList("邀请群主", "艾新友")));
    }

    /** A member: contacts → 群聊 → the joined-groups tab → the group → its chat. */
    @Test
    public void joinedTabOpensGroupChat() {
        Setup s = group("入群群主", "入群乙", "入群丙");
        MainActivity member = Accounts.login(s.phones.get("入群乙"), PWD);
        Screens.click(member, R.id.tab_contact);
        Screens.forgetStarted();
        Screens.click(member, R.id.group_entrance);
        MyGroupListActivity groups = Screens.next(MyGroupListActivity.class);
        ((View) Screens.withText(groups.findViewById(R.id.sliding_tab_layout), "我加入的群聊").getParent()).performClick();
        String row = "入群群主,入群乙,入群丙(3)";
        ViewPager pager = groups.findViewById(R.id.view_pager);
        // Robolectric draws no frames: the pager's scroll to the tapped tab advances as frames would move it
        waitShown(groups, "the joined group", () -> {
            pager.computeScroll();
            return Screens.text(groups).contains(row);
        });
        Screens.forgetStarted();
        rowOf(groups.getWindow().getDecorView(), row).performClick();
        assertEquals(s.chat.getTargetId(), Screens.next(ChatActivity.class).getTargetId());
    }

    /**
     * With join confirmation switched on, a user who scans the group's QR code applies; the owner agrees in the group
     * notice account's list (opened from its conversation) and the user is a member.
     */
    @Test
    public void joinByQrThroughApproval() {
        Setup s = group("扫码群主", "扫码乙", "扫码丙");
        GroupManagerActivity manager = manager(detail(s.chat));
        manager.findViewById(R.id.switch_btn_invite).performClick();
        Screens.waitFor("join confirmation on", () -> groupInfo(s.chat).getInviteMasterVerify() == 1);
        String qr = groupInfo(s.chat).getGroupQrCodeKey();

        MainActivity joiner = Accounts.register(Accounts.newPhone(), PWD, "扫码丁");
        Screens.click(joiner, R.id.mainfuc_btn);
        Screens.forgetStarted();
        Screens.click(joiner, R.id.fuc_scan);
        CustomScanCodeActivity scan = Screens.next(CustomScanCodeActivity.class);
        scan.onScanResult(qr); // the camera's part: the text it decoded
        ConfirmAddGroupActivity confirm = Screens.next(ConfirmAddGroupActivity.class);
        Screens.waitFor("the group to join", () -> confirm.findViewById(R.id.btn_add).hasOnClickListeners());
        Screens.click(confirm, R.id.btn_add);
        Screens.waitToast("等待群主确认");

        MainActivity owner = Accounts.login(s.ownerPhone, PWD);
        assertEquals(-1, role(groupInfo(s.chat), "扫码丁"));
        Screens.click(owner, R.id.tab_msg);
        Screens.forgetStarted();
        waitShown(owner, "the group notice", () -> rowOf(owner.getWindow().getDecorView(), "邀请你加入群聊") != null);
        rowOf(owner.getWindow().getDecorView(), "邀请你加入群聊").performClick();
        GroupNotifyListActivity notices = Screens.next(GroupNotifyListActivity.class);
        tapInRow(notices, R.id.recycler_view, "扫码丁", R.id.btn);
        Screens.waitFor("the user joined", () -> role(groupInfo(s.chat), "扫码丁") == 1);
    }

    /** The list row (a RecyclerView's child) that shows the text somewhere under the view. */
    private static View rowOf(View view, String text) {
        return Screens.find(view, v -> v.getParent() instanceof RecyclerView && Screens.shows(v, text));
    }

    @Test
    public void paidSizeIncreaseStaysUnpaid() {
        Setup s = group("扩群群主", "甲乙", "丙丁");
        GroupManagerActivity manager = manager(detail(s.chat));

        Screens.forgetStarted();
        Screens.click(manager, R.id.ll_scale);
        IncreaseGroupActivity increase = Screens.next(IncreaseGroupActivity.class);
        Screens.click(increase, R.id.increase_two);
        tapShown(increase, R.id.alipay_btn);
        tapShown(increase, R.id.lvl_pay_sure_btn);
        Screens.waitFor("the unpaid order", () -> Stands.backend().lastOrderNo(s.ownerPhone) != null);
        Screens.pass(Duration.ofSeconds(5));

        assertTrue(!Screens.text(increase).contains("2000人群"));
        assertEquals(500, groupInfo(s.chat).getGroupInviteCountLimit());
    }

    /** Group details → chat records → 按群成员查找 → a member: that member's messages only. */
    @Test
    public void recordsSearchByMember() {
        Setup s = group("查记录群主", "说话甲", "说话乙");
        for (GroupMember m : groupInfo(s.chat).getGroupMembers()) {
            if (m.getGroupRole() != 10) { // the two members' messages, as the IM service brings them in
                V2TIMManager.getMessageManager().deliverMessage(V2TIMManager.getMessageManager().createTextMessage(m.getNickname() + "的消息"),
                        "hx_" + m.getUserId(), s.chat.getTargetId());
            }
        }
        GroupDetailActivity detail = detail(s.chat);

        Screens.forgetStarted();
        tapItem(detail, R.id.item_group_search);
        SearchMoreMsgListNewActivity records = Screens.next(SearchMoreMsgListNewActivity.class);
        Screens.click(records, R.id.search_more_member);
        SearchByMemberListActivity members = Screens.next(SearchByMemberListActivity.class);
        waitShown(members, "说话甲 in the members", () -> rowOf(members.findViewById(R.id.membersRcv), "说话甲") != null);
        rowOf(members.findViewById(R.id.membersRcv), "说话甲").performClick();
        SearchChatByMemberActivity found = Screens.next(SearchChatByMemberActivity.class);
        Screens.waitFor("说话甲's message", () -> Screens.text(found).contains("说话甲的消息"));
        assertTrue(Screens.text(found).toString(), !showsPart(found, "说话乙的消息"));
    }

    /** A member's role in the group (10 owner, 5 admin, 1 member), -1 when not in it. */
    private static int role(GroupData group, String name) {
        for (GroupMember m : group.getGroupMembers()) {
            if (name.equals(m.getNickname())) {
                return m.getGroupRole();
            }
        }
        return -1;
    }

    /** "@" typed in the group chat's input → the member picker → a member picked: the input holds the mention. */
    @Test
    public void mentionMemberPickedAfterAt() {
        Setup s = group("艾特群主", "被艾特的", "旁观的");
        EditText input = (EditText) Screens.find(s.chat.getMChatFragment().getmChatLayout().getInputLayout(), v -> v instanceof EditText);

        Screens.forgetStarted();
        input.append("@"); // typed: at the cursor
        ChooseGroupMemberAtActivity picker = Screens.next(ChooseGroupMemberAtActivity.class);
        tapInRow(picker, R.id.membersAtRcv, "被艾特的", R.id.ll_member);
        assertTrue(picker.isFinishing());
        // the system hands the picker's answer back to the chat
        shadowOf(s.chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals("@被艾特的 ", input.getText().toString());
    }
}
