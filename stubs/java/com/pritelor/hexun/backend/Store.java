// Stand-in for the app's own HTTP backend: its in-memory state (accounts, friends, groups, wallets, orders).
package com.pritelor.hexun.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {

    static final SecureRandom RANDOM = new SecureRandom();

    int nextId = 10000;
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> byToken = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Set<String> privateCodes = new HashSet<>();
    final List<FriendRequest> requests = new ArrayList<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final List<Apply> applies = new ArrayList<>();
    final Map<String, RedPacket> reds = new LinkedHashMap<>();
    final Map<String, RedPacket> transfers = new LinkedHashMap<>(); // group transfers and tea, wallet transfers: one share, received
    final List<Order> orders = new ArrayList<>();
    final Map<String, Integer> pcLogins = new HashMap<>();
    final List<Map<String, Object>> notices = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Object> params = new LinkedHashMap<>();
    Release release;

    Store() {
        // system params (v1/system/params) and pay switches (v1/rechargeRecord/checkPlatformUse): 1 = on
        for (String k : new String[]{"ali", "wechat", "walletKey"}) params.put(k, 1);
        for (String k : new String[]{"sensitiveWordOpen", "OpenScreenAdvertising", "MyPageBannerFlag", "HomePageBannerFlag",
                "ChatInfoBannerFlag", "RedSendBannerFlag", "RedShowBannerFlag", "RedSendInsertFlag", "HomeScreenBannerFlag",
                "HomeScreenInsertAdvertisement", "vpnFlag", "fanzhaFlag", "H5JumpFlag", "shortVideo"}) params.put(k, 0);
        params.put("businessCooperation", "");
    }

    static final class Account {
        int id, gender, usernameFlag, status, privilege, hasWechatBound, nearGender, nearStatus = -1, privateRedOpen;
        String zone, phone, password = "", nickName = "", username, avatar = "", sign = "", location = "", openId,
                token, userSig, unionid = "", pushToken = "", privateCode = "";
        long vipExpire, createdAt, lastSeen, balance;
        float lat, lng;
        final Set<String> devices = new HashSet<>();
        final Map<String, Integer> privacy = new LinkedHashMap<>();
        final Map<Integer, Friend> friends = new LinkedHashMap<>();
        final Set<Integer> black = new LinkedHashSet<>();
        final Map<Integer, Tag> tags = new LinkedHashMap<>();
        final List<Reply> replies = new ArrayList<>();
        final Set<String> top = new HashSet<>(), free = new HashSet<>();
        final List<Map<String, Object>> favourites = new ArrayList<>();
        final List<Bill> bills = new ArrayList<>();
        // wallet (杉德): opened with real name, ID card, protocol, pay password, bank cards
        boolean walletOpen, idUploaded, signed;
        String realName = "", idCard = "", walletSerial = "", sandPwd;
        final List<Card> cards = new ArrayList<>();

        Account() {
            for (String k : new String[]{"openNotice", "showNoticeInfo", "openVoice", "openShock", "fromCellphone",
                    "fromUsername", "fromQrcode", "fromVisitingCard", "needVerify"}) privacy.put(k, 1);
            privacy.put("hideRead", 0);
        }

        int vip() {
            return vipExpire * 1000L > System.currentTimeMillis() ? 1 : 0;
        }
    }

    static final class Friend {
        int userId, isStar, remarkScore;
        String remark = "", des = "", tags = "", tagIds = "";
        long since;
    }

    static final class Tag {
        int id;
        String name;
        final Set<Integer> friends = new LinkedHashSet<>();
    }

    static final class Reply {
        int id, sort;
        String constant = "", picture = "";
    }

    static final class Sms {
        final String code;
        final int scene;
        final long at;

        Sms(String code, int scene) {
            this.code = code;
            this.scene = scene;
            at = System.currentTimeMillis();
        }
    }

    static final class FriendRequest {
        int id, from, to, remarkScore, groupId, isRead;
        String status = "1";
        long at;
        final List<String> contents = new ArrayList<>();
    }

    static final class Group {
        int id, number, ownerId, inviteMasterVerify, allForbiddenWords, forbidQrcode, sentinelFlag,
                teaFeeState, showRedPrice, redNoticeShow = 4, redLimit, redCountLimit, redLimitTimes,
                redLimitDuration, level, status = 10;
        String name = "", avatar = "", introduce = "", openId, teaAmount = "0", agentCode = "";
        long levelEnd, createdAt, thousandEnd;
        final Set<Integer> managers = new LinkedHashSet<>(), muted = new LinkedHashSet<>(),
                redProhibit = new LinkedHashSet<>();
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final Map<Integer, String> payPwd = new HashMap<>();
        final List<Log> logs = new ArrayList<>();
        final List<Bill> bills = new ArrayList<>();
        Map<String, Object> notice;
        Robot robot;

        int role(int userId) {
            return userId == ownerId ? 10 : managers.contains(userId) ? 5 : members.containsKey(userId) ? 1 : 0;
        }
    }

    static final class Member {
        int userId, inviterId, showGroupNickname, freeDisturb = 2, isTop;
        String groupNick = "";
        long joinedAt, amount;
    }

    static final class Log {
        int userId, type, byUserId;
        long at;
    }

    static final class Robot {
        int id, groupId;
        String name, avatar = "", key;
    }

    static final class Apply {
        int id, groupId, userId, inviterId, status, isRead, qr; // qr 1: the user scanned the group's QR code (else invited)
        long at;
    }

    static final class RedPacket {
        String orderNo, wishing = "";
        int groupId, senderId, targetId, num, type;
        long total, at, expireAt;
        final List<Long> shares = new ArrayList<>();
        final List<long[]> received = new ArrayList<>(); // {userId, amount, at}
    }

    static final class Bill {
        int groupId, targetId, type; // type 1 income, 2 expenditure
        long amount, at;
        String title;
    }

    static final class Card {
        int bankId;
        String cardNo, phone, bankName;
        boolean confirmed;
    }

    static final class Order {
        String orderNo, kind, groupId = "";
        int userId, ref;
        long amount;
        boolean paid;
    }

    static final class Release {
        final String version, updateInfo, packageUrl;
        final int force;

        Release(String version, int force, String updateInfo, String packageUrl) {
            this.version = version;
            this.force = force;
            this.updateInfo = updateInfo;
            this.packageUrl = packageUrl;
        }
    }

    static String random(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** Yuan text ("12.5") to cents; -1 when not a positive amount. */
    static long cents(String yuan) {
        try {
            long c = Math.round(Double.parseDouble(yuan.trim()) * 100);
            return c > 0 ? c : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String yuan(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    Account account(int id) {
        return accounts.get(id);
    }

    Account account(String id) {
        try {
            return accounts.get(Integer.parseInt(id.replace("hx_", "").trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Account byPhone(String zone, String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone) && a.zone.equals(zone)) return a;
        return null;
    }

    Group group(String id) {
        try {
            Group g = groups.get(Integer.parseInt(id.replace("hxg_", "").trim()));
            return g != null && g.status == 10 ? g : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Sends (logs) a fresh random SMS code to a phone for a scene. */
    String sendSms(String zone, String phone, int scene) {
        String code = random(4);
        sms.put(zone + " " + phone, new Sms(code, scene));
        lastCode.put(phone, code);
        Backend.LOG.info("SMS to +" + zone + " " + phone + ": verification code " + code + " (scene " + scene + ")");
        return code;
    }

    /** Checks a code sent to this phone in the last 10 minutes; a matching code is used up. */
    boolean checkSms(String zone, String phone, String code) {
        Sms s = sms.get(zone + " " + phone);
        if (s == null || code == null || !s.code.equals(code.trim()) || System.currentTimeMillis() - s.at > 600_000L) return false;
        sms.remove(zone + " " + phone);
        return true;
    }

    Account newAccount(String zone, String phone) {
        Account a = new Account();
        a.id = ++nextId;
        a.zone = zone;
        a.phone = phone;
        a.username = "hx" + a.id;
        a.openId = hex(8);
        a.createdAt = a.lastSeen = now();
        accounts.put(a.id, a);
        return a;
    }

    /** Issues a fresh login token and IM user signature. */
    void login(Account a, String deviceId) {
        if (a.token != null) byToken.remove(a.token);
        a.token = hex(16);
        a.userSig = hex(24);
        a.lastSeen = now();
        if (deviceId != null && !deviceId.isEmpty()) a.devices.add(deviceId);
        byToken.put(a.token, a);
    }

    String name(int userId) {
        Account a = accounts.get(userId);
        return a == null ? "" : a.nickName;
    }

    /** The name a viewer sees for a user: the viewer's remark, else the nickname. */
    String remarkName(Account viewer, int userId) {
        Friend f = viewer.friends.get(userId);
        return f != null && !f.remark.isEmpty() ? f.remark : name(userId);
    }

    String orderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + random(6);
    }
}
