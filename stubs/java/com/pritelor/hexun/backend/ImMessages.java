// Stand-in for the app's own HTTP backend: the chat messages it posts through the IM service's server API
// (V2TIMMessageManager.serviceSendCustomMessage) when a route makes a change: group events into the group's
// conversation, join requests from the group notice account, red packets, their opening, transfers and tea. Each is a
// custom message with the businessID and the fields that the app's controller of that type reads.
package com.pritelor.hexun.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pritelor.hexun.backend.Store.Account;
import com.pritelor.hexun.backend.Store.Apply;
import com.pritelor.hexun.backend.Store.Group;
import com.pritelor.hexun.backend.Store.RedPacket;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import static com.pritelor.hexun.backend.Backend.map;

final class ImMessages {

    /** The group notice account: join requests reach their approvers from it (GroupNotifyListActivity lists them). */
    static final String GROUP_NOTICES = "hx_group";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private ImMessages() {
    }

    static String im(int userId) {
        return "hx_" + userId;
    }

    /** Into the group's conversation, from a user, for its members and the users named besides (e.g. one just removed). */
    private static void toGroup(Group g, int senderId, Map<String, Object> data, int... also) {
        List<String> members = new ArrayList<>();
        for (int id : g.members.keySet()) members.add(im(id));
        for (int id : also) members.add(im(id));
        V2TIMMessageManager.serviceSendCustomMessage(im(senderId), null, "hxg_" + g.id, members, json(data));
    }

    /** Into the C2C chat of a sender (a user or the notice account) and a user. */
    private static void toUser(String sender, int receiverId, Map<String, Object> data) {
        V2TIMMessageManager.serviceSendCustomMessage(sender, im(receiverId), null, null, json(data));
    }

    private static byte[] json(Map<String, Object> data) {
        data.put("version", 0);
        return GSON.toJson(data).getBytes(StandardCharsets.UTF_8);
    }

    /** The users as group tips list them: {name key: nickname, userId}. */
    private static List<Object> users(Store s, Collection<Integer> ids, String nameKey) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) list.add(map(nameKey, s.name(id), "userId", id));
        return list;
    }

    // ---- groups --------------------------------------------------------------------------------

    static void created(Store s, Group g, List<Integer> invited) {
        toGroup(g, g.ownerId, map("businessID", "createSuccess", "inviteUserId", g.ownerId, "inviteNickname", s.name(g.ownerId),
                "beInviteUsers", users(s, invited, "nickName")));
    }

    /** Members an inviter added: one (inviteOneSuccess) or more (inviteAllSuccess). */
    static void invited(Store s, Group g, int inviterId, List<Integer> ids) {
        if (ids.size() == 1) {
            toGroup(g, inviterId, map("businessID", "inviteOneSuccess", "inviteUserId", inviterId, "inviteNickname", s.name(inviterId),
                    "beInviteUserId", ids.get(0), "beInviteNickname", s.name(ids.get(0))));
        } else if (ids.size() > 1) {
            toGroup(g, inviterId, map("businessID", "inviteAllSuccess", "inviteUserId", inviterId, "inviteNickname", s.name(inviterId),
                    "beInviteUsers", users(s, ids, "nickName")));
        }
    }

    /** A user joined through the QR code that a member (inviterId) shared. */
    static void joined(Store s, Group g, int userId, int inviterId) {
        toGroup(g, userId, map("businessID", "joinGroupSuccess", "beInviteUserId", userId, "beInviteNickname", s.name(userId),
                "inviteUserId", inviterId, "inviteNickname", s.name(inviterId)));
    }

    /** An invite that waited for confirmation was agreed: the invitee is in. */
    static void inviteAgreed(Store s, Group g, Apply a) {
        toGroup(g, a.userId, map("businessID", "inviteSuccessMessage", "content", s.name(a.inviterId) + "邀请" + s.name(a.userId) + "加入了群聊"));
    }

    /** A join that waits for an approver: to that approver from the group notice account (a QR join names its applicant). */
    static void joinRequest(Store s, Group g, Apply a, int approverId) {
        V2TIMManager.serviceSetUserProfile(GROUP_NOTICES, "群通知", "");
        toUser(GROUP_NOTICES, approverId, map("businessID", "InviteRequest", "groupAvatar", g.avatar, "groupName", g.name,
                "inviteNickName", s.name(a.qr == 1 ? a.userId : a.inviterId), "inviteRequestId", a.id));
    }

    static void removed(Store s, Group g, int managerId, int userId) {
        toGroup(g, managerId, map("businessID", "removeMember", "managerUserId", managerId, "managerNickName", s.name(managerId),
                "memberUserId", userId, "memberNickName", s.name(userId)), userId);
    }

    static void dissolved(Group g) {
        toGroup(g, g.ownerId, map("businessID", "removeGroup"));
    }

    static void masterChanged(Store s, Group g, int oldId) {
        toGroup(g, oldId, map("businessID", "transferMaster", "oldMasterId", oldId, "newMasterId", g.ownerId, "newMasterName", s.name(g.ownerId)));
    }

    static void managersAdded(Store s, Group g, List<Integer> ids) {
        toGroup(g, g.ownerId, map("businessID", "addManagerSuccess", "masterId", String.valueOf(g.ownerId), "managers", users(s, ids, "nickname")));
    }

    static void renamed(Store s, Group g, int userId) {
        toGroup(g, userId, map("businessID", "changeGroupName", "groupUserNickname", GroupApi.nick(s, g, userId),
                "newGroupName", g.name, "memberId", String.valueOf(userId)));
    }

    /** All members muted (allForbiddenWords 1) or not, by an owner (role 10) or admin. */
    static void allMuted(Group g, int userId) {
        toGroup(g, userId, map("businessID", g.allForbiddenWords == 1 ? "allForbiddenWords_ON" : "allForbiddenWords_OFF", "managerRole", g.role(userId)));
    }

    /** Invites need confirmation (inviteMasterVerify not 0) or not. */
    static void inviteVerify(Group g, int userId) {
        toGroup(g, userId, map("businessID", g.inviteMasterVerify != 0 ? "inviteMasterVerifyOn" : "inviteMasterVerifyOff", "managerRole", g.role(userId)));
    }

    static void muted(Store s, Group g, int managerId, List<Integer> ids) {
        toGroup(g, managerId, map("businessID", "groupProhibitMsg", "managerUserId", managerId, "prohibitList", users(s, ids, "nickName")));
    }

    // ---- red packets and transfers ---------------------------------------------------------------

    /** A funded red packet: into its group (groupRed), or to its one receiver from the sender (personRed). */
    static void redSent(Store s, RedPacket p) {
        Group g = s.groups.get(p.groupId);
        Map<String, Object> data = map("sendUserId", p.senderId, "sendNickName", s.name(p.senderId), "redType", p.type,
                "orderNo", p.orderNo, "redPrice", Store.yuan(p.total), "wishing", p.wishing, "redNoticeShow", g == null ? 1 : g.redNoticeShow);
        if (p.targetId != 0) {
            data.put("businessID", "personRed");
            data.put("groupNumber", g == null ? "" : String.valueOf(g.number));
            toUser(im(p.senderId), p.targetId, data);
        } else {
            data.put("businessID", "groupRed");
            data.put("showRedPrice", g.showRedPrice);
            toGroup(g, p.senderId, data);
        }
    }

    /** A share received: into the group (RedReceive; the group's redNoticeShow says who sees it), or to the sender (personRedReceive). */
    static void redOpened(Store s, RedPacket p, Account a) {
        Map<String, Object> data = map("sendUserId", p.senderId, "sendNickName", s.name(p.senderId), "receiveUserId", a.id,
                "receiveNickName", a.nickName, "orderNo", p.orderNo);
        if (p.targetId != 0 || p.groupId == 0) {
            data.put("businessID", "personRedReceive");
            toUser(im(a.id), p.senderId, data);
        } else {
            Group g = s.groups.get(p.groupId);
            data.put("businessID", "RedReceive");
            data.put("isOver", p.received.size() >= p.num ? 1 : 0);
            data.put("redNoticeShow", g.redNoticeShow);
            toGroup(g, a.id, data);
        }
    }

    /** A transfer (or tea, to the owner), kept as a received one-share packet t: into the group it was sent from, else to the receiver. */
    static void transferred(Store s, RedPacket t, boolean tea, boolean fromGroup) {
        Group g = s.groups.get(t.groupId);
        Map<String, Object> data = map("businessID", tea ? "transferPersonTea" : "transferPerson", "sendUserId", t.senderId,
                "sendNickName", s.name(t.senderId), "receiveUserId", t.targetId, "receiveNickName", s.name(t.targetId),
                "amount", t.total / 100.0, "washing", t.wishing, "orderNo", t.orderNo, "groupNumber", g == null ? "" : String.valueOf(g.number));
        if (fromGroup && g != null) toGroup(g, t.senderId, data);
        else toUser(im(t.senderId), t.targetId, data);
    }
}
