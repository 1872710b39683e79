package com.pritelor.hexun.kotlin.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritelor.hexun.R;
import com.pritelor.hexun.bean.AddFriData;
import com.pritelor.hexun.bean.NewFri;
import com.pritelor.hexun.common.AppContext;
import com.pritelor.hexun.java.activity.MainActivity;
import com.pritelor.hexun.kotlin.activity.LoginActivity;
import com.pritelor.hexun.kotlin.activity.fri.NewFriActivity;
import com.pritelor.hexun.kotlin.activity.im.SearchMainActivity;
import com.pritelor.hexun.testing.Accounts;
import com.pritelor.hexun.testing.Screens;
import com.pritelor.hexun.testing.Stands;
import com.pritelor.hexun.utils.encype.RSA;
import com.pritelor.hexun.utils.http.RetrofitClient;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The user and friend jobs, through the app's own screens from MainActivity, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    private static final String PWD = "abc12345";

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @After
    public void closeApp() {
        Screens.closeAll();
    }

    /** Contacts tab → add friend → search by phone → that user's home, loaded. */
    private static UserHomeActivity searchFromContacts(MainActivity main, String phone) {
        UserHomeActivity home = Accounts.searchFromContacts(main, phone);
        Screens.waitFor("the user's home", () -> home.findViewById(R.id.user_addbtn).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.addblack_btn).hasOnClickListeners());
        return home;
    }

    /** The first view with this id inside a list's rows whose row shows the text. */
    private static View inRow(ViewGroup list, String text, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screens.shows(row, text) && row.findViewById(id) != null) {
                return row.findViewById(id);
            }
        }
        return null;
    }

    /** A (logged in) asks B for friendship from B's home, B accepts in the new-friends list; ends logged in as A. */
    private static MainActivity befriend(MainActivity mainA, String phoneA, String nameA, String phoneB) {
        UserHomeActivity home = searchFromContacts(mainA, phoneB);
        Screens.click(home, R.id.user_addbtn);
        Screens.type(home, R.id.edit_input, "我是" + nameA);
        Screens.click(home, R.id.edit_sure);
        Screens.waitToast("发送成功");

        MainActivity mainB = Accounts.login(phoneB, PWD);
        Screens.click(mainB, R.id.tab_contact);
        Screens.forgetStarted();
        Screens.click(mainB, R.id.newfri_entrance);
        NewFriActivity newFri = Screens.next(NewFriActivity.class);
        ViewGroup list = newFri.findViewById(R.id.rv_newfri);
        Screens.waitFor("the request of " + nameA, () -> inRow(list, nameA, R.id.newfri_addbtn) != null);
        inRow(list, nameA, R.id.newfri_addbtn).performClick();
        Screens.waitToast("添加成功");
        return Accounts.login(phoneA, PWD);
    }

    @Test
    public void addFriendFromContacts() {
        String phoneB = Accounts.newPhone();
        Accounts.register(phoneB, PWD, "小蓝");
        String phoneA = Accounts.newPhone();
        MainActivity mainA = befriend(Accounts.register(phoneA, PWD, "小红"), phoneA, "小红", phoneB);

        // A's home of B now offers the chat, B's contacts list A
        UserHomeActivity home = searchFromContacts(mainA, phoneB);
        Screens.waitFor("the chat button", () -> "聊天".contentEquals(((TextView) home.findViewById(R.id.user_addtext)).getText()));
        MainActivity mainB = Accounts.login(phoneB, PWD);
        Screens.click(mainB, R.id.tab_contact);
        Screens.waitFor("A in B's contacts", () -> Screens.text(mainB).contains("小红"));
    }

    /** With a dozen friends, more than the contacts list shows at once, the contacts tab still offers 添加好友 and 搜索. */
    @Test
    public void dozenFriendsLeaveAddAndSearchOnContactsTab() {
        String phoneA = Accounts.newPhone();
        Accounts.register(phoneA, PWD, "十二友");
        AddFriData ask = new AddFriData();
        ask.setFriendUserIdKey(String.valueOf(Accounts.userId()));
        ask.setContent("你好");
        for (int i = 1; i <= 12; i++) {
            Accounts.register(Accounts.newPhone(), PWD, "好友" + i);
            RetrofitClient.api().postAddFri(RSA.base64EncryptedAdd(new Gson().toJson(ask))).blockingFirst();
        }
        // A accepts them all; the main screen loads the contacts when it starts
        Accounts.login(phoneA, PWD);
        for (NewFri.DataDTO.ListDTO request : RetrofitClient.api().getNewFriList(1).blockingFirst().getData().getList()) {
            RetrofitClient.api().postAcceptFriReq(String.valueOf(request.getUserId()), 0, request.getRequestId()).blockingFirst();
        }
        MainActivity main = Accounts.login(phoneA, PWD);
        Screens.click(main, R.id.tab_contact);
        Screens.waitFor("the contacts", () -> Screens.text(main).stream().anyMatch(text -> text.startsWith("好友")));
        Screens.forgetStarted();
        Screens.tap(main, "添加好友");
        Screens.next(SeaFriEnterenceActivity.class);
        Screens.tap(main, "搜索");
        Screens.next(SearchMainActivity.class);
    }

    @Test
    public void setRemarkAndTag() {
        String phoneB = Accounts.newPhone();
        Accounts.register(phoneB, PWD, "阿明");
        String phoneA = Accounts.newPhone();
        MainActivity mainA = befriend(Accounts.register(phoneA, PWD, "阿强"), phoneA, "阿强", phoneB);
        UserHomeActivity home = searchFromContacts(mainA, phoneB);

        Screens.waitFor("the remark entry", () -> home.findViewById(R.id.user_remark).hasOnClickListeners());
        Screens.click(home, R.id.user_remark);
        SetTagRemarkActivity remark = Screens.next(SetTagRemarkActivity.class);
        Screens.type(remark, R.id.input_remark, "老同学阿明");
        Screens.click(remark, R.id.settagremark_tag);
        AddTagActivity addTag = Screens.next(AddTagActivity.class);
        Screens.waitFor("the tags loaded", () -> !addTag.isShowDialog());
        EditText tagInput = (EditText) ((ViewGroup) addTag.findViewById(R.id.input_tag)).getChildAt(
                ((ViewGroup) addTag.findViewById(R.id.input_tag)).getChildCount() - 1).findViewById(R.id.tag_txt);
        tagInput.setText("同学");
        tagInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.waitFor("the new tag", () -> addTag.getTagList().contains("同学"));
        Screens.click(addTag, R.id.rl_right_btn);
        Screens.waitFor("the tag chosen", () -> "同学".contentEquals(((TextView) remark.findViewById(R.id.input_tag)).getText()));
        Screens.click(remark, R.id.rl_right_btn);
        Screens.waitToast("设置成功");
        Screens.waitFor("the remark on the home", () -> Screens.text(home).contains("老同学阿明"));

        // a fresh home shows what the server keeps
        UserHomeActivity again = searchFromContacts(mainA, phoneB);
        Screens.waitFor("the remark", () -> Screens.text(again).contains("老同学阿明"));
        Screens.forgetStarted();
        Screens.click(again, R.id.user_remark);
        SetTagRemarkActivity stored = Screens.next(SetTagRemarkActivity.class);
        assertEquals("同学", ((TextView) stored.findViewById(R.id.input_tag)).getText().toString());
        assertEquals("老同学阿明", ((TextView) stored.findViewById(R.id.input_remark)).getText().toString());
    }

    @Test
    public void blockAndUnblock() {
        String phoneB = Accounts.newPhone();
        Accounts.register(phoneB, PWD, "路人甲");
        String phoneA = Accounts.newPhone();
        MainActivity mainA = Accounts.register(phoneA, PWD, "路人乙");
        UserHomeActivity home = searchFromContacts(mainA, phoneB);

        Screens.click(home, R.id.addblack_btn);
        Screens.click(home, R.id.secondsure_sure);
        Screens.waitFor("the home closed after blocking", home::isFinishing);

        UserHomeActivity again = searchFromContacts(mainA, phoneB);
        Screens.waitFor("the blocked mark", () -> again.findViewById(R.id.user_balck).getVisibility() == View.VISIBLE);
        Screens.click(again, R.id.addblack_btn);
        Screens.waitFor("the blocked mark gone", () -> again.findViewById(R.id.user_balck).getVisibility() == View.GONE);
    }

    @Test
    public void editNickname() {
        MainActivity main = Accounts.register(Accounts.newPhone(), PWD, "旧名字");
        Screens.click(main, R.id.tab_mine);
        Screens.forgetStarted();
        Screens.click(main, R.id.mine_userinfo);
        EditProfileActivity profile = Screens.next(EditProfileActivity.class);
        Screens.waitFor("the profile", () -> Screens.text(profile).contains("旧名字"));
        Screens.click(profile, R.id.editprofile_nickname_parent);
        EditText input = profile.findViewById(R.id.edit_input);
        Screens.type(profile, R.id.edit_input, "新名字");
        Screens.click(profile, R.id.edit_sure);
        Screens.waitFor("the new nickname", () -> "新名字".contentEquals(((TextView) profile.findViewById(R.id.editprofile_nickname)).getText()));
        assertNotNull(input);
        Screens.waitFor("the new nickname on the mine tab", () -> Screens.text(main).contains("新名字"));
    }

    /** Mine tab → settings → account and security. */
    private static AccountActivity accountSettings(MainActivity main) {
        Screens.click(main, R.id.tab_mine);
        Screens.forgetStarted();
        Screens.click(main, R.id.mine_setting);
        UserSettingActivity setting = Screens.next(UserSettingActivity.class);
        Screens.click(setting, R.id.mine_account);
        return Screens.next(AccountActivity.class);
    }

    @Test
    public void changePasswordBySms() {
        String phone = Accounts.newPhone();
        AccountActivity account = accountSettings(Accounts.register(phone, PWD, "改密码"));
        Screens.click(account, R.id.account_pwd);
        SetNewPwdActivity setPwd = Screens.next(SetNewPwdActivity.class);
        Screens.click(setPwd, R.id.get_code);
        Screens.waitToast("验证码已发送");
        Screens.type(setPwd, R.id.pwd_input, "new12345");
        Screens.type(setPwd, R.id.code_input, Stands.lastSmsCode(phone));
        Screens.click(setPwd, R.id.sure_change_phone);
        Screens.next(LoginActivity.class);

        // the new password logs in
        assertTrue(Accounts.login(phone, "new12345") != null);
    }

    @Test
    public void logoutBackToLogin() {
        MainActivity main = Accounts.register(Accounts.newPhone(), PWD, "要退出");
        Screens.click(main, R.id.tab_mine);
        Screens.forgetStarted();
        Screens.click(main, R.id.mine_setting);
        UserSettingActivity setting = Screens.next(UserSettingActivity.class);
        Screens.click(setting, R.id.mine_exitlogin);
        Screens.click(setting, R.id.secondsure_sure);
        Screens.next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(0, MMKV.defaultMMKV().decodeInt("user_id", 0));
    }

    @Test
    public void vipPurchaseStaysUnpaid() {
        String phone = Accounts.newPhone();
        MainActivity main = Accounts.register(phone, PWD, "想开会员");
        Screens.click(main, R.id.tab_mine);
        Screens.waitFor("the profile on the mine tab", () -> Screens.text(main).contains("想开会员")
                && main.findViewById(R.id.mine_vipcenter).hasOnClickListeners());
        Screens.forgetStarted();
        Screens.click(main, R.id.mine_vipcenter);
        VipCenterActivity vip = Screens.next(VipCenterActivity.class);
        Screens.waitFor("the VIP plans", () -> !vip.isShowDialog());
        Screens.click(vip, R.id.openvip_btn);
        Screens.waitFor("the unpaid order", () -> Stands.backend().lastOrderNo(phone) != null);
        Screens.waitFor("the payment's end", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));

        assertEquals(0, MMKV.defaultMMKV().decodeInt("user_vipstate", 0));
        // the contact sorting stays a members-only feature
        Screens.click(main, R.id.tab_contact);
        Screens.click(main, R.id.sortfri_btn);
        Screens.waitToast("该功能是会员功能，请开通后使用");
    }

    @Test
    public void feedbackWithTextIsPosted() {
        MainActivity main = Accounts.register(Accounts.newPhone(), PWD, "提意见");
        Screens.click(main, R.id.tab_mine);
        Screens.forgetStarted();
        Screens.click(main, R.id.mine_setting);
        UserSettingActivity setting = Screens.next(UserSettingActivity.class);
        Screens.click(setting, R.id.mine_feedback);
        Activity feedback = Screens.next(FeedBackActivity.class);
        Screens.type(feedback, R.id.jubao_editcontent, "希望增加夜间模式");
        Screens.click(feedback, R.id.rl_right_btn);
        Screens.waitToast("反馈成功");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void bindWeChatInAccountSettings() {
        MainActivity main = Accounts.register(Accounts.newPhone(), PWD, "绑微信");
        Stands.weChat("o" + System.nanoTime(), "绑微信的微信");
        try {
            AccountActivity account = accountSettings(main);
            Screens.click(account, R.id.wx_bind);
            Screens.waitToast("绑定成功");
            assertEquals("已绑定", ((TextView) account.findViewById(R.id.wxbind_state)).getText().toString());
        } finally {
            Stands.weChat(null, null);
        }
    }

    /** Contacts tab → tags → new tag, named, with two friends picked: the tags list shows it with both. */
    @Test
    public void newTagWithTwoFriends() {
        String phoneB = Accounts.newPhone();
        Accounts.register(phoneB, PWD, "球友甲");
        String phoneC = Accounts.newPhone();
        Accounts.register(phoneC, PWD, "球友乙");
        String phoneA = Accounts.newPhone();
        MainActivity mainA = befriend(befriend(Accounts.register(phoneA, PWD, "组局的"), phoneA, "组局的", phoneB), phoneA, "组局的", phoneC);

        Screens.click(mainA, R.id.tab_contact);
        Screens.forgetStarted();
        Screens.click(mainA, R.id.tag_entrance);
        AddUserActivity tags = Screens.next(AddUserActivity.class);
        Screens.waitFor("the tags loaded", () -> !tags.isShowDialog());
        Screens.find(tags.getWindow().getDecorView(), v -> v.getId() == R.id.taguser_create).performClick();
        AddNewTagActivity newTag = Screens.next(AddNewTagActivity.class);
        Screens.type(newTag, R.id.edt_settagname, "球友");
        Screens.click(newTag, R.id.adduser_btn);
        SelectContactActivity select = Screens.next(SelectContactActivity.class);
        ViewGroup contacts = select.findViewById(R.id.rv_contact);
        for (String name : new String[]{"球友甲", "球友乙"}) {
            Screens.waitFor("the contact " + name, () -> Screens.find(contacts, v -> v.getParent() == contacts && Screens.shows(v, name)) != null);
            Screens.find(contacts, v -> v.getParent() == contacts && Screens.shows(v, name)).performClick();
        }
        Screens.click(select, R.id.addmember_finish);
        Screens.click(newTag, R.id.tv_right_btn);

        Screens.waitFor("the new tag with both friends", () -> Screens.text(tags).contains("球友（2）")
                && Screens.text(tags).contains("球友甲、球友乙"));
    }

    /** Starring a friend who has a remark: their home keeps the remark, and the profile settings' remark row edits it. */
    @Test
    public void starKeepsRemark() {
        String phoneB = Accounts.newPhone();
        Accounts.register(phoneB, PWD, "星标友");
        String phoneA = Accounts.newPhone();
        MainActivity mainA = befriend(Accounts.register(phoneA, PWD, "加星标"), phoneA, "加星标", phoneB);
        UserHomeActivity home = searchFromContacts(mainA, phoneB);
        Screens.waitFor("the remark entry", () -> home.findViewById(R.id.user_remark).hasOnClickListeners());
        Screens.click(home, R.id.user_remark);
        SetTagRemarkActivity remark = Screens.next(SetTagRemarkActivity.class);
        Screens.type(remark, R.id.input_remark, "老邻居");
        Screens.click(remark, R.id.rl_right_btn);
        Screens.waitToast("设置成功");

        Screens.forgetStarted();
        Screens.click(home, R.id.chat_more);
        UserHomeManageActivity manage = Screens.next(UserHomeManageActivity.class);
        Screens.click(manage, R.id.usermore_star);
        Screens.waitToast("添加星标成功");
        assertEquals("老邻居", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.user_star).getVisibility());
        Screens.forgetStarted();
        Screens.click(manage, R.id.usermore_remark);
        SetTagRemarkActivity again = Screens.next(SetTagRemarkActivity.class);
        assertEquals("老邻居", ((TextView) again.findViewById(R.id.input_remark)).getText().toString());
    }

    /** Contacts tab → tags → a tag of two friends → one held and deleted → save: the tag keeps the other. */
    @Test
    public void tagMemberRemovedOnEdit() {
        String phoneA = Accounts.newPhone();
        Accounts.register(phoneA, PWD, "贴标签");
        AddFriData ask = new AddFriData();
        ask.setFriendUserIdKey(String.valueOf(Accounts.userId()));
        ask.setContent("你好");
        for (String name : new String[]{"邻居甲", "邻居乙"}) {
            Accounts.register(Accounts.newPhone(), PWD, name);
            RetrofitClient.api().postAddFri(RSA.base64EncryptedAdd(new Gson().toJson(ask))).blockingFirst();
        }
        Accounts.login(phoneA, PWD);
        StringBuilder ids = new StringBuilder();
        for (NewFri.DataDTO.ListDTO request : RetrofitClient.api().getNewFriList(1).blockingFirst().getData().getList()) {
            RetrofitClient.api().postAcceptFriReq(String.valueOf(request.getUserId()), 0, request.getRequestId()).blockingFirst();
            ids.append(ids.length() == 0 ? "" : ",").append(request.getUserId());
        }
        RetrofitClient.api().postSingleTagForFri("邻居", ids.toString()).blockingFirst();
        MainActivity main = Accounts.login(phoneA, PWD);

        Screens.click(main, R.id.tab_contact);
        Screens.forgetStarted();
        Screens.click(main, R.id.tag_entrance);
        AddUserActivity tags = Screens.next(AddUserActivity.class);
        ViewGroup tagList = tags.findViewById(R.id.rv_add_taguser);
        Screens.waitFor("the tag", () -> Screens.find(tagList, v -> v.getParent() == tagList && Screens.shows(v, "邻居（2）")) != null);
        Screens.find(tagList, v -> v.getParent() == tagList && Screens.shows(v, "邻居（2）")).performClick();
        AddNewTagActivity edit = Screens.next(AddNewTagActivity.class);
        ViewGroup members = edit.findViewById(R.id.rv_contact);
        Screens.waitFor("the tag's members", () -> Screens.find(members, v -> v.getParent() == members && Screens.shows(v, "邻居甲")) != null);
        Screens.find(members, v -> v.getParent() == members && Screens.shows(v, "邻居甲")).performLongClick();
        Screens.tap(edit, "删除");
        Screens.click(edit, R.id.tv_right_btn);
        Screens.waitFor("the tag with one friend", () -> Screens.text(tags).contains("邻居（1）"));
        assertTrue(Screens.text(tags).contains("邻居乙"));
    }

    /** Settings → font size → a step picked on the slider: the app's font scale is the one the preview showed. */
    @Test
    public void fontSizeStepIsSaved() {
        MainActivity main = Accounts.register(Accounts.newPhone(), PWD, "调字号");
        Screens.click(main, R.id.tab_mine);
        Screens.forgetStarted();
        Screens.click(main, R.id.mine_setting);
        UserSettingActivity setting = Screens.next(UserSettingActivity.class);
        Screens.click(setting, R.id.setting_fontscale);
        View root = setting.getWindow().getDecorView();
        Screens.waitFor("the font size slider", () -> Screens.find(root, v -> v.getId() == R.id.seekbar_text_size && v.isShown()) != null);
        SeekBar slider = (SeekBar) Screens.find(root, v -> v.getId() == R.id.seekbar_text_size);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        float x = at[0] + slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight()) * 4.5f / slider.getMax();
        float y = at[1] + slider.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.waitToast("设置成功");
        int step = slider.getProgress();
        assertTrue("a step of the slider: " + step, step > 2 && step < 7);
        assertEquals(step * 5 / 15f, AppContext.getInstance().getFontScale(), 0.001f);
    }
}
