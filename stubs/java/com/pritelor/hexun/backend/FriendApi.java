// Stand-in for the app's own HTTP backend: search, friend requests, friends, blacklist, stars, remarks, tags,
// conversation settings, quick replies.
package com.pritelor.hexun.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pritelor.hexun.backend.Backend.Req;
import com.pritelor.hexun.backend.Store.Account;
import com.pritelor.hexun.backend.Store.Friend;
import com.pritelor.hexun.backend.Store.FriendRequest;
import com.pritelor.hexun.backend.Store.Tag;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.pritelor.hexun.backend.Backend.map;
import static com.pritelor.hexun.backend.Backend.ok;
import static com.pritelor.hexun.backend.Backend.res;

final class FriendApi {

    static final int FRIEND_LIMIT = 1000, VIP_FRIEND_LIMIT = 5000;

    private FriendApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("v1/users/searchUser", r -> {
            r.me();
            String key = r.str("phoneNum").trim();
            for (Account a : s.accounts.values()) {
                if (a.status == 1) continue;
                if (a.phone.equals(key) && a.privacy.get("fromCellphone") == 1) return ok("data", map("userId", a.id, "remarkScore", 2));
                if (a.username.equals(key) && a.privacy.get("fromUsername") == 1) return ok("data", map("userId", a.id, "remarkScore", 3));
            }
            return res(2001, "该用户不存在");
        });
        b.route("v1/users/getUserIdByOpenId", r -> {
            r.me();
            for (Account a : s.accounts.values()) {
                if (a.openId.equals(r.str("openId")) && a.status != 1) {
                    return a.privacy.get("fromQrcode") == 1 ? ok("data", map("userId", a.id, "remarkScore", 4)) : res(2001, "对方已关闭通过二维码添加");
                }
            }
            return res(2001, "二维码已失效");
        });
        b.route("v1/userFriend/sendVerifyMsg2", r -> {
            Account me = r.me();
            JsonObject d = decode(r.str("data"));
            if (d == null) return res(4000, "参数错误");
            Account to = s.account(str(d, "friendUserIdKey"));
            if (to == null || to == me) return res(2001, "该用户不存在");
            String content = str(d, "content");
            if (d.has("requestId")) {
                FriendRequest q = request(s, num(str(d, "requestId")));
                if (q == null || (q.from != me.id && q.to != me.id)) return res(2001, "该请求已失效");
                q.contents.add((q.from == me.id ? "1:" : "2:") + content);
                q.isRead = 0;
                return ok("data", content);
            }
            if (to.black.contains(me.id)) return res(2001, "对方拒绝添加你为好友");
            if (me.friends.containsKey(to.id) && to.friends.containsKey(me.id)) return res(2001, "你们已经是好友了");
            int score = num(str(d, "remarkScore"));
            if (to.privacy.get("needVerify") == 0 || to.friends.containsKey(me.id)) {
                befriend(me, to, score);
                befriend(to, me, score);
                return res(2000, "已添加");
            }
            FriendRequest q = null;
            for (FriendRequest x : s.requests) if (x.from == me.id && x.to == to.id && x.status.equals("1")) q = x;
            if (q == null) {
                q = new FriendRequest();
                q.id = s.requests.size() + 1;
                q.from = me.id;
                q.to = to.id;
                s.requests.add(q);
            }
            q.remarkScore = score;
            q.groupId = num(str(d, "groupId"));
            q.at = Store.now();
            q.isRead = 0;
            q.contents.add("1:" + content);
            return res(2000, "已发送");
        });
        b.route("v1/userFriend/getFriendRequestList", r -> {
            Account me = r.me();
            List<Map<String, Object>> all = new ArrayList<>();
            long today = Store.now() / 86400;
            int[] counts = new int[4];
            List<FriendRequest> mine = new ArrayList<>();
            for (int i = s.requests.size() - 1; i >= 0; i--) {
                FriendRequest q = s.requests.get(i);
                if (q.to == me.id || q.from == me.id) mine.add(q);
            }
            for (FriendRequest q : mine) counts[(int) Math.min(3, today - q.at / 86400)]++;
            for (FriendRequest q : mine) {
                boolean incoming = q.to == me.id;
                Account other = s.account(incoming ? q.from : q.to);
                int day = (int) Math.min(3, today - q.at / 86400);
                String status = q.status;
                if (status.equals("1") && Store.now() - q.at > 7 * 86400) status = "4";
                else if (status.equals("1") && !incoming) status = "5";
                String last = q.contents.isEmpty() ? "" : q.contents.get(q.contents.size() - 1).substring(2);
                all.add(map("itemType", 2, "requestId", q.id, "userId", other.id, "remarkScore", q.remarkScore, "avatar", other.avatar,
                        "nickName", s.remarkName(me, other.id), "content", last, "status", status, "dayType", String.valueOf(-day),
                        "counts", counts[day], "isRead", incoming ? q.isRead : 1));
                if (incoming) q.isRead = 1;
            }
            return AccountApi.page(all, r.num("page", 1));
        });
        b.route("v1/userFriend/agreeRequest", r -> {
            Account me = r.me();
            FriendRequest q = request(s, r.num("requestId", 0));
            if (q == null || q.to != me.id || !q.status.equals("1")) return res(2003, "该好友请求已失效");
            if (!r.has("friendUserId")) {
                q.status = "3";
                return ok("data", q.id);
            }
            Account from = s.account(q.from);
            int limit = me.vip() == 1 ? VIP_FRIEND_LIMIT : FRIEND_LIMIT;
            if (me.friends.size() >= limit) return res(2004, "你的好友数量已达上限" + limit + "人，开通会员可提升上限");
            q.status = "2";
            befriend(me, from, r.num("remarkScore", q.remarkScore));
            befriend(from, me, q.remarkScore);
            return ok("data", map("data", String.valueOf(from.id), "attach", 0));
        });
        b.route("v1/userFriend/getUnReadCount", r -> {
            int n = 0;
            for (FriendRequest q : s.requests) if (q.to == r.me().id && q.isRead == 0) n++;
            return ok("data", n);
        });
        b.route("v1/userFriend/getUserFriendList", r -> {
            Account me = r.me();
            List<Friend> friends = new ArrayList<>(me.friends.values());
            int type = r.num("type", 1);
            if (type == 2) friends.sort((x, y) -> Long.compare(s.account(y.userId).lastSeen, s.account(x.userId).lastSeen));
            if (type == 3) friends.sort((x, y) -> Long.compare(y.since, x.since));
            List<Object> star = new ArrayList<>(), list = new ArrayList<>();
            for (Friend f : friends) {
                Map<String, Object> item = friendItem(s, me, f);
                list.add(item);
                if (f.isStar == 1) star.add(item);
            }
            Map<String, Object> page = AccountApi.page(list, r.num("page", 1));
            return ok("friendCount", friends.size(), "starFriendList", star, "userFriendList", page.get("data"));
        });
        b.route("v1/userFriend/removeUserFriend", r -> {
            Account me = r.me();
            Account other = s.account(r.str("targetId"));
            if (other == null || me.friends.remove(other.id) == null) return res(2001, "对方不是你的好友");
            for (Tag t : me.tags.values()) t.friends.remove(other.id);
            return ok();
        });
        b.route("v1/black/updateUserBlack", r -> {
            Account me = r.me();
            Account other = s.account(r.str("targetId"));
            if (other == null) return res(2001, "该用户不存在");
            if (r.num("isBlack", 0) == 1) me.black.add(other.id);
            else me.black.remove(other.id);
            return ok("data", map("data", String.valueOf(other.id), "attach", r.num("isBlack", 0)));
        });
        b.route("v1/black/getUserBlackList", r -> {
            List<Object> list = new ArrayList<>();
            for (int id : r.me().black) {
                Account a = s.account(id);
                list.add(map("userId", a.id, "avatar", a.avatar, "nickName", a.nickName));
            }
            return ok("data", list);
        });
        b.route("v1/friend/updateStar", r -> {
            Friend f = r.me().friends.get(idOf(r.str("targetId")));
            if (f == null) return res(2001, "对方不是你的好友");
            f.isStar = r.num("isStar", 0) == 1 ? 1 : 0;
            return ok("data", map("data", String.valueOf(f.userId), "attach", r.num("isStar", 0)));
        });
        b.route("v1/friend/updateRemarks", r -> {
            Account me = r.me();
            Friend f = me.friends.get(idOf(r.str("targetId")));
            if (f == null) return res(2001, "对方不是你的好友");
            f.remark = r.str("remark");
            f.des = r.str("des");
            setTags(me, f, r.str("tagId"), r.str("tags"));
            return ok("data", map("remark", f.remark, "des", f.des, "tag", f.tags, "tagId", f.tagIds));
        });
        b.route("v1/users/userChatSettingPageInfo", r -> {
            Account me = r.me();
            Account other = s.account(r.str("targetId"));
            if (other == null) return res(2001, "该用户不存在");
            return ok("data", map("userId", other.id, "nickName", s.remarkName(me, other.id), "avatar", other.avatar,
                    "isTop", me.top.contains("1:" + other.id) ? 1 : 0, "freeDisturb", me.free.contains("1:" + other.id) ? 1 : 0));
        });
        b.route("v1/userFriend/getFriendChatInfo", r -> {
            Account me = r.me();
            Account other = s.account(r.str("targetId"));
            if (other == null) return res(2001, "该用户不存在");
            return ok("data", map("isFriend", me.friends.containsKey(other.id) ? 1 : 0, "isFriendOther", other.friends.containsKey(me.id) ? 1 : 0,
                    "isBlack", me.black.contains(other.id) ? 1 : 0, "isBlackOther", other.black.contains(me.id) ? 1 : 0));
        });
        b.route("v1/users/saveIsTop", r -> conversation(s, r, "isTop"));
        b.route("v1/users/saveFreeDisturb", r -> conversation(s, r, "freeDisturb"));
        Backend.Handler free = r -> {
            List<Object> list = new ArrayList<>();
            for (String k : r.me().free) list.add(map("objId", num(k.substring(2)), "objType", num(k.substring(0, 1))));
            return ok("data", list);
        };
        b.route("v1/users/getNewFreeDisturb", free);
        b.route("v1/users/getFreeDisturb", free);
        b.route("v1/userTags/getList", r -> {
            Account me = r.me();
            List<Object> list = new ArrayList<>();
            for (Tag t : me.tags.values()) {
                StringBuilder names = new StringBuilder();
                for (int id : t.friends) names.append(names.length() == 0 ? "" : "、").append(s.remarkName(me, id));
                list.add(map("id", t.id, "tag", t.name, "friendCount", t.friends.size(), "friendRemarkName", names.toString()));
            }
            return ok("data", list);
        });
        b.route("v1/userTags/createTag", r -> {
            Account me = r.me();
            String name = r.str("tag").trim();
            if (name.isEmpty()) return res(2001, "请输入标签名");
            for (Tag t : me.tags.values()) if (t.name.equals(name)) return res(2001, "标签已存在");
            Tag t = newTag(me, name);
            for (int id : ids(r.str("friendUserIds"))) if (me.friends.containsKey(id)) t.friends.add(id);
            syncFriendTags(me);
            return ok("data", t.id);
        });
        b.route("v1/userTags/addUserFriendTag", r -> {
            Account me = r.me();
            Friend f = me.friends.get(idOf(r.str("targetId")));
            if (f == null) return res(2001, "对方不是你的好友");
            setTags(me, f, r.str("tagId"), r.str("tag"));
            return ok();
        });
        b.route("v1/userTags/getTagFriendList", r -> {
            Account me = r.me();
            Tag t = me.tags.get(r.num("tagId", 0));
            if (t == null) return res(2001, "标签不存在");
            List<Object> star = new ArrayList<>(), all = new ArrayList<>();
            for (int id : t.friends) {
                Friend f = me.friends.get(id);
                Map<String, Object> item = friendItem(s, me, f);
                all.add(item);
                if (f.isStar == 1) star.add(item);
            }
            return ok("starFriendList", star, "userFriendList", all);
        });
        b.route("v1/userTags/addFriends", r -> {
            Account me = r.me();
            Tag t = me.tags.get(r.num("id", 0));
            String name = r.str("tag").trim();
            if (t == null) {
                if (name.isEmpty()) return res(2001, "请输入标签名");
                t = newTag(me, name);
            } else if (!name.isEmpty()) {
                t.name = name;
            }
            t.friends.clear();
            for (int id : ids(r.str("friendUserIds"))) if (me.friends.containsKey(id)) t.friends.add(id);
            syncFriendTags(me);
            return ok();
        });
        b.route("v1/userTags/removeTagById", r -> {
            Account me = r.me();
            if (me.tags.remove(r.num("tagId", 0)) == null) return res(2001, "标签不存在");
            syncFriendTags(me);
            return ok("data", r.num("tagId", 0));
        });
        b.route("v1/fastMsg/getInfo", r -> ok("data", map("list", replies(r.me()))));
        b.route("v1/newFastMsg/getListByUserId", r -> ok("data", replies(r.me())));
        b.route("v1/newFastMsg/saveMsg", r -> {
            Account me = r.me();
            Store.Reply q = new Store.Reply();
            q.id = me.replies.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            q.sort = me.replies.size() + 1;
            if (!fillReply(b, r, q)) return res(2001, "请输入内容或选择图片");
            me.replies.add(q);
            return ok("data", String.valueOf(q.id));
        });
        b.route("v1/newFastMsg/updateMsg", r -> {
            Store.Reply q = reply(r.me(), r.num("id", 0));
            if (q == null) return res(2001, "快捷回复不存在");
            q.picture = "";
            if (!fillReply(b, r, q)) return res(2001, "请输入内容或选择图片");
            return ok("data", String.valueOf(q.id));
        });
        b.route("v1/newFastMsg/changeSort", r -> {
            Account me = r.me();
            String[] ids = r.str("ids").split(","), sorts = r.str("sorts").split(",");
            if (ids.length != sorts.length) return res(4000, "参数错误");
            for (int i = 0; i < ids.length; i++) {
                Store.Reply q = reply(me, num(ids[i]));
                if (q != null) q.sort = num(sorts[i]);
            }
            return ok();
        });
        b.route("v1/newFastMsg/deleteById", r -> r.me().replies.removeIf(q -> q.id == r.num("id", 0)) ? ok() : res(2001, "快捷回复不存在"));
        b.route("v1/aiChatLog/updateAiChatLog", r -> {
            r.me();
            return r.num("type", 0) > 0 ? ok() : res(4000, "参数错误");
        });
    }

    /** v1/users/getUserHomePageInfo with a userId: another user's page as the caller sees it. */
    static Object homePage(Backend b, Req r) {
        Store s = b.store;
        Account me = r.me();
        Account a = s.account(r.str("userId"));
        if (a == null) return res(2002, "该用户不存在");
        if (a.black.contains(me.id)) return res(2001, "对方已将你屏蔽");
        Friend f = me.friends.get(a.id);
        FriendRequest pending = null;
        for (FriendRequest q : s.requests) if (q.from == a.id && q.to == me.id && q.status.equals("1")) pending = q;
        List<Object> contents = new ArrayList<>();
        if (pending != null) {
            for (String c : pending.contents) contents.add(map("role", c.startsWith("1:") ? a.nickName + "：" : "我：", "content", c.substring(2)));
        }
        int inviter = 0;
        int inGroup = 0;
        Store.Group g = s.group(r.str("groupId"));
        if (g != null && g.members.containsKey(a.id)) {
            inGroup = 1;
            inviter = g.members.get(a.id).inviterId;
        }
        Map<String, Object> data = map("userId", a.id, "avatar", a.avatar, "nickName", a.nickName, "username", a.username,
                "remarkName", f == null ? "" : f.remark, "remarkScore", f == null ? 0 : f.remarkScore, "remarkExtra", f == null ? "" : f.des,
                "tags", f == null ? "" : f.tags, "tagIds", f == null ? "" : f.tagIds, "sign", a.sign, "gender", a.gender,
                "location", a.location, "isBlack", me.black.contains(a.id) ? 1 : 0, "isStar", f == null ? 0 : f.isStar,
                "qrCodePath", AccountApi.qr(b, a), "status", a.status == 2 ? 0 : 10, "privilege", a.vip(), "inGroup", inGroup,
                "inviteUserId", inviter, "inviteNickName", inviter == 0 ? "" : s.name(inviter));
        return ok("isFriend", f != null ? 1 : 0, "isFriendOther", a.friends.containsKey(me.id) ? 1 : 0,
                "showAgreeBtn", pending != null ? 1 : 0, "requestId", pending == null ? 0 : pending.id, "contentList", contents, "data", data);
    }

    static void befriend(Account me, Account other, int remarkScore) {
        Friend f = me.friends.get(other.id);
        if (f == null) {
            f = new Friend();
            f.userId = other.id;
            f.since = Store.now();
            me.friends.put(other.id, f);
        }
        f.remarkScore = remarkScore;
    }

    private static Map<String, Object> friendItem(Store s, Account me, Friend f) {
        Account a = s.account(f.userId);
        boolean online = Store.now() - a.lastSeen < 300;
        return map("userId", a.id, "avatar", a.avatar, "remarkName", s.remarkName(me, a.id), "remarkExtra", f.des, "username", a.username,
                "createdAt", online ? "在线" : Store.time(a.lastSeen), "onlineStatus", online ? "Online" : "Offline");
    }

    private static Object conversation(Store s, Req r, String field) {
        Account me = r.me();
        int type = r.num("convType", 1), on = r.num(field, 0);
        String target = r.str("targetId").replace("hxg_", "").replace("hx_", "");
        String key = (type == 2 ? "2:" : "1:") + target;
        Set<String> set = field.equals("isTop") ? me.top : me.free;
        if (on == 1) set.add(key);
        else set.remove(key);
        Store.Group g = type == 2 ? s.group(target) : null;
        if (g != null && g.members.containsKey(me.id)) {
            if (field.equals("isTop")) g.members.get(me.id).isTop = on;
            else g.members.get(me.id).freeDisturb = on == 1 ? 1 : 2;
        }
        return ok("data", map("type", type, "res", on));
    }

    private static Tag newTag(Account me, String name) {
        Tag t = new Tag();
        t.id = me.tags.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
        t.name = name;
        me.tags.put(t.id, t);
        return t;
    }

    /** Puts a friend in exactly the given tags (ids; names without an id become new tags). */
    private static void setTags(Account me, Friend f, String tagIds, String tagNames) {
        Set<Integer> keep = new LinkedHashSet<>(ids(tagIds));
        for (String name : tagNames.split(",")) {
            name = name.trim();
            if (name.isEmpty()) continue;
            Tag found = null;
            for (Tag t : me.tags.values()) if (t.name.equals(name)) found = t;
            keep.add((found == null ? newTag(me, name) : found).id);
        }
        for (Tag t : me.tags.values()) {
            if (keep.contains(t.id)) t.friends.add(f.userId);
            else t.friends.remove(f.userId);
        }
        syncFriendTags(me);
    }

    /** Each friend's tag names and ids, as the tags hold them. */
    private static void syncFriendTags(Account me) {
        for (Friend f : me.friends.values()) {
            StringBuilder names = new StringBuilder(), ids = new StringBuilder();
            for (Tag t : me.tags.values()) {
                if (!t.friends.contains(f.userId)) continue;
                names.append(names.length() == 0 ? "" : ",").append(t.name);
                ids.append(ids.length() == 0 ? "" : ",").append(t.id);
            }
            f.tags = names.toString();
            f.tagIds = ids.toString();
        }
    }

    private static boolean fillReply(Backend b, Req r, Store.Reply q) {
        q.constant = r.str("constant");
        for (byte[] f : r.files.values()) q.picture = b.saveFile(f);
        return !q.constant.isEmpty() || !q.picture.isEmpty();
    }

    private static List<Object> replies(Account me) {
        List<Store.Reply> sorted = new ArrayList<>(me.replies);
        sorted.sort((x, y) -> Integer.compare(x.sort, y.sort));
        List<Object> list = new ArrayList<>();
        for (Store.Reply q : sorted) list.add(map("id", q.id, "sort", q.sort, "constant", q.constant, "picture", q.picture));
        return list;
    }

    private static Store.Reply reply(Account me, int id) {
        for (Store.Reply q : me.replies) if (q.id == id) return q;
        return null;
    }

    private static FriendRequest request(Store s, int id) {
        return id > 0 && id <= s.requests.size() ? s.requests.get(id - 1) : null;
    }

    /**
     * The add-friend request body: the app sends its JSON through RSA.base64EncryptedAdd; this stand-in reads it as
     * plain JSON or as Base64 of the JSON.
     */
    private static JsonObject decode(String data) {
        for (String text : new String[]{data, base64(data), rsa(data)}) {
            try {
                if (text != null) return JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not this form
            }
        }
        return null;
    }

    /** The app's utils.encype.RSA encrypts these with the server's public key: this is its private key. */
    private static final String RSA_PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAJRE3qMYOTTD1zvXjRwd81apSpY8/aRwdrU4tAiqCfN/mYZro7rIa0zhFEXHF5wLI/jXoRfce+KUVk4R489+EuWwBtkUKjlDDuaGWT42jcGWFI1AetDOUO62pKkcZf5DvhK4RUEStERtS2X3PKErqw2R4fVlx8DdregP9ZHky2/LAgMBAAECgYEAjnDvdr5BzxhKQZpeXWHEsj/ngRhNENpeoNE93IkHEGBIrOPiIwKCWxRtNnADlYz6XQlDITpX5iBeHZiARIm5OmwYg0iErtWxBFhqkLBy5dD8cJkA+5PKDKXSxr4RTBU3qDtDDmDRuU8F7GhHcauF55dQbvfnTb2hLaSsTvm6GTECQQDFOD7Sggl+OJIBmKRkOd0bIgOeYpCDC4O0atuHLP79NaixkE8JUoTWSbryx/etxj5L55p0PmGH0tMBYzUWoKQZAkEAwHW2yJE6fUvg2d3Rm3Ax5cXK+vNwb76qJGL9S0lCtlZEKOekVOdJrkJS70OnmN6Sap/yRmGDx38766H5LgoPgwJBAJfT3iFHNLG0MUsDTQNPvJVH0Utci+4mriT14r0k+cTLS2wvMXl2yocByedf5KAmLw1WZoS5BXJ/7itySYt67fkCQHtN76FoilSkPJbY6uXvZ8iShI1rUmoFefR+B1IoybkQY/LhFgPfevFORNxOOB5U2vG9L/evmkJCXh2FVKQOhgkCQQC8d3/FWRvTE32xm2hlBRP6YOhqn88w9jXx4PN8P9qEKrwiogJlEFAJr5sVnwa6F48GsIspz/VPXIUn8J7PdRtF";

    private static String rsa(String data) {
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA")
                    .generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(Base64.getDecoder().decode(RSA_PRIVATE_KEY)));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            byte[] bytes = Base64.getDecoder().decode(data);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; i += 128) out.write(cipher.doFinal(bytes, i, Math.min(128, bytes.length - i)));
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String base64(String data) {
        try {
            return new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int idOf(String s) {
        return num(s.replace("hx_", ""));
    }

    static List<Integer> ids(String csv) {
        List<Integer> list = new ArrayList<>();
        for (String p : csv.split("[,&]")) if (num(p.replace("hx_", "")) > 0) list.add(num(p.replace("hx_", "")));
        return list;
    }
}
