// Stand-in for the app's own HTTP backend: groups (create, list, info, members, roles, notices, muting, bots,
// join/quit logs, invites and join requests, QR join, red-packet settings). A group's name also goes to the IM service,
// as the real backend names the IM group, and its changes are posted as the group's chat messages (ImMessages).
package com.pritelor.hexun.backend;

import com.pritelor.hexun.backend.Backend.Reply;
import com.pritelor.hexun.backend.Backend.Req;
import com.pritelor.hexun.backend.Store.Account;
import com.pritelor.hexun.backend.Store.Apply;
import com.pritelor.hexun.backend.Store.Group;
import com.pritelor.hexun.backend.Store.Member;
import com.tencent.imsdk.v2.V2TIMGroupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.pritelor.hexun.backend.Backend.map;
import static com.pritelor.hexun.backend.Backend.ok;
import static com.pritelor.hexun.backend.Backend.res;
import static com.pritelor.hexun.backend.FriendApi.ids;

final class GroupApi {

    static final int MAX_MEMBERS = 500, THOUSAND = 1000, MAX_MANAGERS = 30, MAX_GROUPS = 10, VIP_MAX_GROUPS = 50;

    private GroupApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("v1/group/createGroup", r -> {
            Account me = r.me();
            List<Integer> ok = new ArrayList<>();
            String[] fail = failures(s, me, ids(r.str("userIds")), ok, null);
            if (!fail[0].isEmpty() || !fail[1].isEmpty()) return res(2001, "创建失败", "blackMeNickNames", fail[0], "noFriendNickNames", fail[1]);
            if (ok.isEmpty()) return res(2001, "请选择群成员", "blackMeNickNames", "", "noFriendNickNames", "");
            if (owned(s, me) >= (me.vip() == 1 ? VIP_MAX_GROUPS : MAX_GROUPS)) return res(2001, "创建的群数量已达上限", "blackMeNickNames", "", "noFriendNickNames", "");
            Group g = new Group();
            g.id = s.groups.size() + 1;
            g.number = 100000 + g.id;
            g.ownerId = me.id;
            g.openId = "g" + Store.hex(8);
            g.createdAt = Store.now();
            StringBuilder name = new StringBuilder(me.nickName);
            add(g, me.id, 0);
            for (int id : ok) {
                add(g, id, me.id);
                if (name.length() < 20) name.append("、").append(s.name(id));
            }
            g.name = r.str("groupName").isEmpty() ? name.toString() : r.str("groupName");
            s.groups.put(g.id, g);
            V2TIMGroupManager.serviceSetGroupName("hxg_" + g.id, g.name);
            ImMessages.created(s, g, ok);
            return ok("data", g.id, "blackMeNickNames", "", "noFriendNickNames", "");
        });
        b.route("v1/group/getGroupList", r -> {
            Account me = r.me();
            int type = r.num("type", 0);
            List<Object> list = new ArrayList<>();
            for (Group g : s.groups.values()) {
                int role = g.role(me.id);
                if (g.status != 10 || role == 0) continue;
                if ((type == 1 && role != 10) || (type == 2 && role != 5) || (type == 3 && role != 1)) continue;
                list.add(groupData(b, g, me));
            }
            return AccountApi.page(list, r.num("page", 1));
        });
        b.route("v1/group/getGroupInfo", r -> {
            Account me = r.me();
            Group g = s.group(r.str("groupId"));
            if (g == null || !g.members.containsKey(me.id)) return res(2001, "你不在该群聊中");
            return ok("data", groupData(b, g, me));
        });
        b.route("v1/group/getGroupInfoByOpenIdForApp", r -> {
            r.me();
            for (Group g : s.groups.values()) {
                if (g.status != 10 || !g.openId.equals(r.str("openId"))) continue;
                if (g.forbidQrcode == 1) return res(2001, "该群已关闭扫码进群");
                return ok("data", map("groupId", g.id, "name", g.name, "avatar", g.avatar, "groupMemberCount", g.members.size(), "inviteUserId", g.ownerId));
            }
            return res(2001, "该群二维码已失效");
        });
        b.route("v1/group/joinGroup", r -> {
            Account me = r.me();
            Group g = s.group(r.str("groupId"));
            if (g == null) return res(2004, "该群已解散");
            if (g.members.containsKey(me.id)) return res(2003, "你已在群中");
            if (g.members.size() >= max(g)) return res(2001, "该群人数已满");
            if (g.inviteMasterVerify == 1) {
                apply(s, g, me.id, r.num("inviteUserId", 0), 1);
                return res(2002, "等待群主确认");
            }
            add(g, me.id, r.num("inviteUserId", 0));
            ImMessages.joined(s, g, me.id, r.num("inviteUserId", 0));
            return ok();
        });
        b.route("v1/group/updateGroupInfo", r -> {
            Account me = r.me();
            Group g = member(s, r, me);
            Member m = g.members.get(me.id);
            if (r.has("groupNickName")) m.groupNick = r.str("groupNickName");
            if (r.has("showGroupNickName")) m.showGroupNickname = r.num("showGroupNickName", 0);
            boolean admin = g.role(me.id) >= 5;
            String[] adminOnly = {"groupName", "inviteVerify", "isForbidden", "groupIntroduce", "teaFeeState", "teaAmount", "forbidQrcode", "sentinelFlag"};
            for (String k : adminOnly) if (r.has(k) && !admin) return res(2001, "仅群主和管理员可修改");
            if (r.files.containsKey("groupAvatar") && !admin) return res(2001, "仅群主和管理员可修改");
            if (r.has("groupName")) {
                V2TIMGroupManager.serviceSetGroupName("hxg_" + g.id, g.name = r.str("groupName"));
                ImMessages.renamed(s, g, me.id);
            }
            if (r.has("inviteVerify")) {
                g.inviteMasterVerify = r.num("inviteVerify", 1);
                ImMessages.inviteVerify(g, me.id);
            }
            if (r.has("isForbidden")) {
                g.allForbiddenWords = r.num("isForbidden", 0);
                ImMessages.allMuted(g, me.id);
            }
            if (r.has("groupIntroduce")) g.introduce = r.str("groupIntroduce");
            if (r.has("teaFeeState")) g.teaFeeState = r.num("teaFeeState", 0);
            if (r.has("teaAmount")) {
                if (Store.cents(r.str("teaAmount")) < 0) return res(2001, "请输入正确的金额");
                g.teaAmount = r.str("teaAmount");
            }
            if (r.has("forbidQrcode")) g.forbidQrcode = r.num("forbidQrcode", 0);
            if (r.has("sentinelFlag")) {
                g.sentinelFlag = r.num("sentinelFlag", 0);
                return ok("data", g.sentinelFlag);
            }
            if (r.files.containsKey("groupAvatar")) return ok("data", g.avatar = b.saveFile(r.files.get("groupAvatar")));
            return ok();
        });
        b.route("v1/group/getGroupApplyRecord", r -> {
            Account me = r.me();
            List<Object> list = new ArrayList<>();
            long today = Store.now() / 86400;
            for (int i = s.applies.size() - 1; i >= 0; i--) {
                Apply a = s.applies.get(i);
                Group g = s.groups.get(a.groupId);
                if (!approver(g, me.id)) continue;
                list.add(map("applyId", a.id, "groupAvatar", g.avatar, "groupName", g.name, "beInviteNickname", s.name(a.userId),
                        "inviteNickname", a.inviterId == 0 ? "" : s.name(a.inviterId), "status", a.status, "createdAt", a.at,
                        "dayType", (int) (a.at / 86400 - today), "isRead", a.isRead, "applyAvatar", s.account(a.userId).avatar, "item_type", 1));
                a.isRead = 1;
            }
            return AccountApi.page(list, r.num("page", 1));
        });
        b.route("v1/group/agreeGroupApplyRecord", r -> decide(s, r, r.num("applyId", 0), r.num("status", 0)));
        b.route("v1/group/clearGroupApplyRecord", r -> {
            Account me = r.me();
            s.applies.removeIf(a -> a.status != 0 && approver(s.groups.get(a.groupId), me.id));
            return ok();
        });
        b.route("v1/group/getInviteInfo", r -> {
            r.me();
            Apply a = applyById(s, r.num("inviteRequestId", 0));
            Group g = a == null ? null : s.groups.get(a.groupId);
            if (g == null) return res(2001, "邀请已失效");
            return ok("data", map("content", s.name(a.inviterId) + "邀请" + s.name(a.userId) + "加入群聊", "groupAvatar", g.avatar,
                    "groupId", g.id, "groupMemberCount", g.members.size(), "groupName", g.name, "inviteRequestId", a.id,
                    "status", a.status == 0 ? 11 : a.status == 1 ? 12 : 13));
        });
        b.route("v1/group/agreeInvite", r -> decide(s, r, r.num("inviteRequestId", 0), 1));
        b.route("v1/group/checkCanCreate", r -> {
            Account me = r.me();
            int left = (me.vip() == 1 ? VIP_MAX_GROUPS : MAX_GROUPS) - owned(s, me);
            return left > 0 ? ok("data", left) : res(2001, "创建的群数量已达上限", "data", 0);
        });
        b.route("v1/group/saveGroupNotice", r -> {
            Account me = r.me();
            Group g = admin(s, r, me);
            g.notice = map("content", r.str("content"), "createdAt", Store.now(), "userAvatar", me.avatar,
                    "groupUserNickName", nick(s, g, me.id));
            return ok();
        });
        b.route("v1/group/getGroupNotice", r -> {
            Group g = member(s, r, r.me());
            return ok("data", g.notice == null ? map("content", "") : g.notice);
        });
        b.route("v1/group/getGroupMembersByGroupId", r -> {
            Account me = r.me();
            Group g = member(s, r, me);
            List<Object> all = new ArrayList<>(), managers = new ArrayList<>();
            for (Member m : g.members.values()) all.add(memberData(s, g, me, m.userId));
            for (int id : g.managers) managers.add(memberData(s, g, me, id));
            return ok("data", all, "masterInfo", memberData(s, g, me, g.ownerId), "managerList", managers);
        });
        b.route("v1/group/getGroupMemberAmount", r -> {
            Group g = member(s, r, r.me());
            Member m = g.members.get(FriendApi.idOf(r.str("toUserId")));
            if (m == null) return res(2001, "该成员不在群中");
            return m.amount > 0 ? res(2002, "该成员群内还有" + Store.yuan(m.amount) + "积分，移出后将无法领取") : ok("data", 0);
        });
        b.route("v1/group/removeMembers", r -> {
            Account me = r.me();
            Group g = admin(s, r, me);
            for (int id : ids(r.str("memberIds"))) {
                if (!g.members.containsKey(id)) continue;
                if (g.role(id) >= g.role(me.id)) return res(2001, "不能移出群主或管理员");
                quit(g, id, me.id);
                ImMessages.removed(s, g, me.id, id);
            }
            return ok();
        });
        b.route("v1/group/inviteGroup", r -> {
            Account me = r.me();
            Group g = member(s, r, me);
            if (g.inviteMasterVerify == 2 && g.role(me.id) != 10) return res(2001, "仅群主可邀请成员", "blackMeNickNames", "", "noFriendNickNames", "");
            List<Integer> ok = new ArrayList<>();
            String[] fail = failures(s, me, ids(r.str("inviteUserIds")), ok, g);
            if (!fail[0].isEmpty() || !fail[1].isEmpty()) return res(2001, "邀请失败", "blackMeNickNames", fail[0], "noFriendNickNames", fail[1]);
            if (g.members.size() + ok.size() > max(g)) return res(2001, "群人数已满", "blackMeNickNames", "", "noFriendNickNames", "");
            boolean verify = g.inviteMasterVerify == 1 && g.role(me.id) == 1;
            for (int id : ok) {
                if (verify) apply(s, g, id, me.id, 0);
                else add(g, id, me.id);
            }
            if (!verify) ImMessages.invited(s, g, me.id, ok);
            return res(2000, verify ? "已发送邀请，等待群主确认" : "邀请成功", "blackMeNickNames", "", "noFriendNickNames", "");
        });
        Backend.Handler remove = r -> {
            Account me = r.me();
            Group g = member(s, r, me);
            if (g.role(me.id) != 10) return res(2001, "仅群主可解散群聊");
            g.status = 0;
            ImMessages.dissolved(g);
            return ok();
        };
        b.route("v1/group/removeGroup", remove);
        b.route("v1/group/transferMaster", r -> {
            Account me = r.me();
            Group g = member(s, r, me);
            int to = r.num("userId", 0);
            if (g.role(me.id) != 10) return res(2001, "仅群主可转让");
            if (!g.members.containsKey(to) || to == me.id) return res(2001, "该成员不在群中");
            g.ownerId = to;
            g.managers.remove(to);
            ImMessages.masterChanged(s, g, me.id);
            return ok();
        });
        b.route("v1/group/quiteBySelf", r -> {
            Account me = r.me();
            Group g = member(s, r, me);
            if (g.role(me.id) == 10) return res(2001, "请先转让群主");
            quit(g, me.id, me.id);
            return ok();
        });
        b.route("v1/group/addGroupManager", r -> managers(s, r, true));
        b.route("v1/group/removeGroupManager", r -> managers(s, r, false));
        b.route("v1/group/getGroupLogList", r -> {
            Group g = member(s, r, r.me());
            int type = r.num("type", 1);
            List<Object> list = new ArrayList<>();
            for (int i = g.logs.size() - 1; i >= 0; i--) {
                Store.Log l = g.logs.get(i);
                if (l.type != type) continue;
                Account a = s.account(l.userId);
                String by = l.byUserId == 0 ? "扫码进群" : l.byUserId == l.userId ? (type == 1 ? "扫码进群" : "主动退出")
                        : s.name(l.byUserId) + (type == 1 ? "邀请进群" : "移出群聊");
                list.add(map("userId", a.id, "avatar", a.avatar, "nickName", a.nickName, "createdAt", Store.time(l.at),
                        type == 1 ? "inviteByStr" : "quitByStr", by));
            }
            return AccountApi.page(list, r.num("page", 1));
        });
        b.route("v1/group/getGroupProhibitMsgUsers", r -> {
            Account me = r.me();
            Group g = member(s, r, me);
            List<Object> list = new ArrayList<>();
            for (int id : g.muted) list.add(map("userId", id, "avatar", s.account(id).avatar, "groupUserNickname", nick(s, g, id)));
            return ok("data", list);
        });
        b.route("v1/group/saveGroupProhibitMsgUsers", r -> {
            Account me = r.me();
            Group g = admin(s, r, me);
            List<Integer> muted = new ArrayList<>();
            for (int id : ids(r.str("userIds"))) if (g.members.containsKey(id) && g.role(id) < g.role(me.id) && g.muted.add(id)) muted.add(id);
            if (!muted.isEmpty()) ImMessages.muted(s, g, me.id, muted);
            return ok();
        });
        b.route("v1/group/removeGroupProhibitMsg", r -> {
            Group g = admin(s, r, r.me());
            return g.muted.remove(FriendApi.idOf(r.str("userId"))) ? ok("data", r.str("userId")) : res(2001, "该成员未被禁言");
        });
        b.route("v1/group/saveGroupRedConfig", r -> {
            Group g = admin(s, r, r.me());
            if (r.has("showRedPrice")) return ok("data", g.showRedPrice = r.num("showRedPrice", 0));
            if (r.has("redNoticeShow")) return ok("data", g.redNoticeShow = r.num("redNoticeShow", 4));
            if (r.has("redLimit")) return ok("data", g.redLimit = r.num("redLimit", 0));
            if (r.has("redCountLimit")) return ok("data", String.valueOf(g.redCountLimit = r.num("redCountLimit", 0)));
            if (r.has("redLimitTimes")) {
                g.redLimitTimes = r.num("redLimitTimes", 0);
                g.redLimitDuration = r.num("redLimitDuration", 0);
                return ok("data", String.valueOf(g.redLimitTimes));
            }
            return res(4000, "参数错误");
        });
        b.route("v1/group/getRedProhibitMembers", r -> {
            Group g = member(s, r, r.me());
            List<Object> all = new ArrayList<>();
            for (int id : g.redProhibit) all.add(map("memberId", id, "avatar", s.account(id).avatar, "memberNickName", nick(s, g, id)));
            return AccountApi.page(all, r.num("page", 1));
        });
        b.route("v1/group/saveRedProhibitMembers", r -> {
            Group g = admin(s, r, r.me());
            for (int id : ids(r.str("userIds"))) if (g.members.containsKey(id)) g.redProhibit.add(id);
            return ok();
        });
        b.route("v1/group/removeRedProhibitMember", r -> {
            Group g = admin(s, r, r.me());
            int id = FriendApi.idOf(r.str("userId"));
            return g.redProhibit.remove(id) ? ok("data", id) : res(2001, "该成员不在名单中");
        });
        b.route("v1/group/cloneGroup", r -> {
            Account me = r.me();
            Group from = s.group(r.str("fromGroupId")), to = s.group(r.str("toGroupId"));
            if (from == null || to == null || from == to) return res(2001, "群聊不存在");
            if (from.role(me.id) != 10 || to.role(me.id) != 10) return res(2001, "仅群主可复制群成员");
            List<Integer> added = new ArrayList<>();
            for (int id : from.members.keySet()) if (!to.members.containsKey(id) && to.members.size() < max(to)) {
                add(to, id, me.id);
                added.add(id);
            }
            ImMessages.invited(s, to, me.id, added);
            return ok();
        });
        b.route("v1/groupRobot/checkHasRobot", r -> {
            Account me = r.me();
            Group g = member(s, r, me);
            if (g.robot != null) return ok("data", robot(g));
            return g.role(me.id) == 10 ? res(2002, "可添加机器人") : res(2001, "仅群主可添加机器人");
        });
        b.route("v1/groupRobot/createRobot", r -> {
            Account me = r.me();
            Group g = member(s, r, me);
            if (g.role(me.id) != 10) return res(2001, "仅群主可添加机器人");
            if (g.robot == null) {
                g.robot = new Store.Robot();
                g.robot.id = g.id;
                g.robot.groupId = g.id;
                g.robot.name = "群机器人";
                g.robot.key = Store.hex(16);
            }
            return ok("data", robot(g));
        });
        b.route("v1/groupRobot/updateRobotInfo", r -> {
            Group g = robotGroup(s, r);
            if (r.files.containsKey("robotAvatar")) return ok("data", g.robot.avatar = b.saveFile(r.files.get("robotAvatar")));
            if (r.str("robotName").isEmpty()) return res(2001, "请输入名称");
            return ok("data", g.robot.name = r.str("robotName"));
        });
        b.route("v1/groupRobot/resetRobotKey", r -> {
            Group g = robotGroup(s, r);
            return ok("data", g.robot.key = Store.hex(16));
        });
        b.route("v1/groupRobot/removeRobot", r -> {
            Group g = robotGroup(s, r);
            g.robot = null;
            return ok();
        });
    }

    /** Members a group may hold: 1000 while a paid thousand-member upgrade (package 22) runs. */
    static int max(Group g) {
        return g.thousandEnd > Store.now() ? THOUSAND : MAX_MEMBERS;
    }

    static void add(Group g, int userId, int inviterId) {
        Member m = new Member();
        m.userId = userId;
        m.inviterId = inviterId;
        m.joinedAt = Store.now();
        g.members.put(userId, m);
        Store.Log l = new Store.Log();
        l.userId = userId;
        l.type = 1;
        l.byUserId = inviterId;
        l.at = m.joinedAt;
        if (userId != g.ownerId || g.members.size() > 1) g.logs.add(l);
    }

    static void quit(Group g, int userId, int byUserId) {
        g.members.remove(userId);
        g.managers.remove(userId);
        g.muted.remove(userId);
        g.redProhibit.remove(userId);
        Store.Log l = new Store.Log();
        l.userId = userId;
        l.type = 2;
        l.byUserId = byUserId;
        l.at = Store.now();
        g.logs.add(l);
    }

    /** The group named by the request's groupId, of which the caller is a member (else 2001). */
    static Group member(Store s, Req r, Account me) {
        Group g = s.group(r.str("groupId"));
        if (g == null || !g.members.containsKey(me.id)) throw new Reply(2001, "你不在该群聊中");
        return g;
    }

    static Group admin(Store s, Req r, Account me) {
        Group g = member(s, r, me);
        if (g.role(me.id) < 5) throw new Reply(2001, "仅群主和管理员可操作");
        return g;
    }

    static String nick(Store s, Group g, int userId) {
        Member m = g.members.get(userId);
        return m != null && !m.groupNick.isEmpty() ? m.groupNick : s.name(userId);
    }

    private static int owned(Store s, Account me) {
        int n = 0;
        for (Group g : s.groups.values()) if (g.status == 10 && g.ownerId == me.id) n++;
        return n;
    }

    /** Splits invitees: those who blacklisted me, those not my friends ("&"-joined names), the rest into ok. */
    private static String[] failures(Store s, Account me, List<Integer> ids, List<Integer> ok, Group g) {
        StringBuilder black = new StringBuilder(), noFriend = new StringBuilder();
        for (int id : ids) {
            Account a = s.account(id);
            if (a == null || id == me.id || (g != null && g.members.containsKey(id))) continue;
            if (a.black.contains(me.id)) black.append(black.length() == 0 ? "" : "&").append(a.nickName);
            else if (!me.friends.containsKey(id)) noFriend.append(noFriend.length() == 0 ? "" : "&").append(a.nickName);
            else ok.add(id);
        }
        return new String[]{black.toString(), noFriend.toString()};
    }

    private static void apply(Store s, Group g, int userId, int inviterId, int qr) {
        for (Apply a : s.applies) if (a.groupId == g.id && a.userId == userId && a.status == 0) return;
        Apply a = new Apply();
        a.id = s.applies.size() + 1;
        a.groupId = g.id;
        a.userId = userId;
        a.inviterId = inviterId;
        a.qr = qr;
        a.at = Store.now();
        s.applies.add(a);
        for (int id : g.members.keySet()) if (approver(g, id)) ImMessages.joinRequest(s, g, a, id);
    }

    private static Apply applyById(Store s, int id) {
        for (Apply a : s.applies) if (a.id == id) return a;
        return null;
    }

    private static boolean approver(Group g, int userId) {
        return g != null && g.status == 10 && (g.ownerId == userId || (g.inviteMasterVerify == 4 && g.managers.contains(userId)));
    }

    /** Agrees to (1) or refuses (2) a join request: its approver, or the invitee agreeing to an invite. */
    private static Object decide(Store s, Req r, int id, int status) {
        Account me = r.me();
        Apply a = applyById(s, id);
        Group g = a == null ? null : s.group(String.valueOf(a.groupId));
        if (g == null) return res(2001, "该申请已失效");
        if (!approver(g, me.id) && a.userId != me.id) return res(2001, "无权处理该申请");
        if (a.status != 0) return res(2001, "该申请已处理");
        if (status == 1 && g.members.size() >= max(g)) return res(2001, "该群人数已满");
        a.status = status == 1 ? 1 : 2;
        if (a.status == 1 && !g.members.containsKey(a.userId)) {
            add(g, a.userId, a.inviterId);
            if (a.qr == 1) ImMessages.joined(s, g, a.userId, a.inviterId);
            else ImMessages.inviteAgreed(s, g, a);
        }
        return ok();
    }

    private static Object managers(Store s, Req r, boolean add) {
        Account me = r.me();
        Group g = member(s, r, me);
        if (g.role(me.id) != 10) return res(2001, "仅群主可设置管理员");
        List<Integer> ids = ids(r.str("managerIds"));
        if (add && g.managers.size() + ids.size() > MAX_MANAGERS) return res(2001, "管理员数量已达上限");
        List<Integer> added = new ArrayList<>();
        for (int id : ids) {
            if (!g.members.containsKey(id) || id == g.ownerId) continue;
            if (add && !g.managers.contains(id)) added.add(id);
            if (add) g.managers.add(id);
            else g.managers.remove(id);
        }
        if (!added.isEmpty()) ImMessages.managersAdded(s, g, added);
        return ok("data", r.str("managerIds"));
    }

    private static Group robotGroup(Store s, Req r) {
        Account me = r.me();
        Group g = s.group(r.has("groupId") ? r.str("groupId") : r.str("robotId"));
        if (g == null || g.robot == null) throw new Reply(2001, "机器人不存在");
        if (g.role(me.id) != 10) throw new Reply(2001, "仅群主可操作机器人");
        return g;
    }

    private static Map<String, Object> robot(Group g) {
        return map("robotId", g.robot.id, "robotName", g.robot.name, "robotAvatar", g.robot.avatar, "robotKey", g.robot.key, "groupNumber", g.number);
    }

    static Map<String, Object> memberData(Store s, Group g, Account viewer, int userId) {
        Account a = s.account(userId);
        Member m = g.members.get(userId);
        Store.Friend f = viewer.friends.get(userId);
        return map("userId", a.id, "avatar", a.avatar, "nickname", a.nickName, "username", a.username,
                "remarkName", f == null ? "" : f.remark, "groupUserNickname", nick(s, g, userId),
                "createdAt", m == null ? "" : Store.time(m.joinedAt), "groupRole", g.role(userId),
                "amount", m == null ? "0.00" : Store.yuan(m.amount), "selected", 0);
    }

    /** The GroupData the app reads, as the viewer sees the group. */
    static Map<String, Object> groupData(Backend b, Group g, Account me) {
        Store s = b.store;
        Member m = g.members.get(me.id);
        int role = g.role(me.id);
        List<Object> members = new ArrayList<>(), managers = new ArrayList<>();
        for (int id : g.members.keySet()) members.add(memberData(s, g, me, id));
        for (int id : g.managers) {
            Account a = s.account(id);
            managers.add(map("userId", id, "avatar", a.avatar, "nickname", a.nickName));
        }
        Map<String, Object> d = map("groupId", g.id, "inviteRequestId", 0, "groupAvatar", g.avatar, "groupName", g.name,
                "groupNumber", g.number, "groupMemberCount", g.members.size(), "content", g.introduce, "status", "",
                "newGroupName", "", "groupQrCodeKey", g.openId, "freeDisturb", m == null ? 2 : m.freeDisturb,
                "groupUserNickname", m == null ? "" : m.groupNick, "showGroupNickname", m == null ? 0 : m.showGroupNickname,
                "isTop", m == null ? 0 : m.isTop, "groupRole", role, "groupMembers", members,
                "allForbiddenWords", g.allForbiddenWords, "sysForbiddenWords", 0, "inviteMasterVerify", g.inviteMasterVerify,
                "groupType", 0, "selected", 0, "groupInviteCountLimit", max(g), "groupInviteNeedVerifyLimit", 0,
                "groupChangeGroupNameCountLimit", 0, "groupStatus", g.status, "groupMemberSave", 1,
                "groupManagerLimit", MAX_MANAGERS, "groupManagerViewList", managers, "showRedPrice", g.showRedPrice,
                "redLimit", g.redLimit, "redLimitDuration", g.redLimitDuration, "redLimitTimes", g.redLimitTimes,
                "redCountLimit", g.redCountLimit, "redNoticeShow", g.redNoticeShow,
                "groupMsgProhibit", g.muted.contains(me.id) ? 1 : 0, "localRedPower", role >= 5 ? 1 : 0, "localRedEndAt", 0,
                "totalAmount", 0, "selfAmount", m == null ? 0.0 : m.amount / 100.0, "localPower", role == 10 ? 1 : 0,
                "forbidQrcode", g.forbidQrcode, "isSel", 0, "thousandEndAt", g.thousandEnd, "violationLevel", 0, "violationLevelInfo", "",
                "sentinelFlag", g.sentinelFlag, "sentinelEndAt", 0, "hasSentinelAuthority", 1, "groupSentinelPrice", "",
                "transToMasterFlag", g.teaFeeState, "transAmount", (int) (Store.cents(g.teaAmount) / 100), "masterId", g.ownerId,
                "teaFeeState", g.teaFeeState, "teaAmount", g.teaAmount);
        if (g.notice != null) d.put("groupNotice", g.notice.get("content"));
        return d;
    }
}
