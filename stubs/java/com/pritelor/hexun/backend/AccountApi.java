// Stand-in for the app's own HTTP backend: SMS codes, registration and login, profile, settings, version,
// system params, VIP and pay orders (orders stay unpaid), nearby people, feedback. A user's nickname and avatar also
// go to the IM service, as the real backend sets the IM profile.
package com.pritelor.hexun.backend;

import com.pritelor.hexun.backend.Backend.Reply;
import com.pritelor.hexun.backend.Backend.Req;
import com.pritelor.hexun.backend.Store.Account;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.pritelor.hexun.backend.Backend.map;
import static com.pritelor.hexun.backend.Backend.ok;
import static com.pritelor.hexun.backend.Backend.res;

final class AccountApi {

    /** VIP packages (months → price in cents), nearby promotion (recType 31..36 → days, price). */
    static final int[][] VIP = {{1, 1800}, {3, 4500}, {12, 12800}};
    static final int[] THOUSAND_GROUP = {22, 9900};
    static final int[][] REC = {{31, 1, 300}, {32, 3, 800}, {33, 7, 1800}, {34, 15, 3500}, {35, 30, 6000}, {36, 90, 16800}};

    private AccountApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("sms/checkCellphoneRegister", r -> {
            String zone = r.str("zone"), phone = r.str("cellphone");
            if (phone.isEmpty()) return res(4000, "请输入手机号");
            Account a = s.byPhone(zone, phone);
            if (a == null) {
                s.sendSms(zone, phone, 1);
                return ok();
            }
            if (a.status == 1) return res(2001, "账号注销中");
            if (a.status == 2 && a.balance <= 0) return res(2005, "该账号已被封禁，如有疑问请联系客服");
            if (!a.password.isEmpty()) return res(2002, "请输入密码");
            s.sendSms(zone, phone, 2);
            return res(2003, "验证码已发送");
        });
        b.route("sms/sendVerifyCode", r -> {
            String zone = r.str("zone"), phone = r.str("cellphone");
            int scene = r.num("sceneCode", 0);
            if (phone.isEmpty()) return res(4000, "请输入手机号");
            boolean exists = s.byPhone(zone, phone) != null;
            if ((scene == 1 || scene == 6) && exists) return res(2001, "该手机号已注册");
            if (scene != 1 && scene != 6 && !exists) return res(2001, "该手机号未注册");
            s.sendSms(zone, phone, scene);
            return ok();
        });
        b.route("sms/validVerifyCode", r -> {
            String key = r.str("zone") + " " + r.str("cellphone");
            if (!s.checkSms(r.str("zone"), r.str("cellphone"), r.str("code"))) return res(2001, "验证码错误");
            s.verified.add(key);
            return ok();
        });
        b.route("v1/users/register", r -> {
            String zone = r.str("zone"), phone = r.str("cellphone"), pwd = r.str("passwordHash");
            if (s.byPhone(zone, phone) != null) return res(2001, "该手机号已注册");
            if (!s.verified.remove(zone + " " + phone)) return res(2001, "请先验证手机号");
            if (pwd.length() < 6 || pwd.length() > 15) return res(2001, "密码为6-15位");
            if (!r.str("privateCode").isEmpty() && !s.privateCodes.contains(r.str("privateCode"))) return res(2001, "专属账号ID不存在");
            Account a = s.newAccount(zone, phone);
            a.password = pwd;
            a.nickName = r.str("nickName").isEmpty() ? "讯友" + a.id : r.str("nickName");
            a.privateCode = r.str("privateCode");
            if (r.files.containsKey("avatarAttach")) a.avatar = b.saveFile(r.files.get("avatarAttach"));
            V2TIMManager.serviceSetUserProfile("hx_" + a.id, a.nickName, a.avatar);
            s.login(a, r.deviceId);
            return loginInfo(b, a, 2000, "注册成功");
        });
        b.route("v1/users/login", r -> {
            Account a = s.byPhone(r.str("zone"), r.str("cellphone"));
            if (a == null) return res(2001, "账号未注册");
            if (a.status == 1) return res(2001, "账号注销中");
            if (!r.str("privateCode").isEmpty() && !s.privateCodes.contains(r.str("privateCode"))) return res(2001, "专属账号ID不存在");
            String secret = r.str("password");
            switch (r.num("loginType", 0)) {
                case 2:
                    if (!a.password.isEmpty() && a.password.equals(secret)) {
                        if (!a.devices.isEmpty() && !a.devices.contains(r.deviceId)) {
                            s.sendSms(a.zone, a.phone, 3);
                            return res(2004, "新设备登录，验证码已发送");
                        }
                    } else if (!s.checkSms(a.zone, a.phone, secret)) {
                        return res(2003, a.password.isEmpty() ? "验证码错误" : "验证码或密码错误");
                    }
                    break;
                case 3:
                    if (!s.checkSms(a.zone, a.phone, secret)) return res(2003, "验证码错误");
                    break;
                case 4:
                    String pwd = r.str("sceneCode");
                    if (!s.verified.contains(a.zone + " " + a.phone)) return res(2003, "请先验证手机号");
                    if (pwd.length() < 6 || pwd.length() > 15) return res(2001, "密码为6-15位");
                    s.verified.remove(a.zone + " " + a.phone);
                    a.password = pwd;
                    break;
                default:
                    return res(4000, "登录方式错误");
            }
            return finishLogin(b, a, r);
        });
        b.route("login/sendSms", r -> {
            Account a = null;
            for (Account x : s.accounts.values()) if (x.phone.equals(r.str("cellphone"))) a = x;
            if (a == null) return res(2001, "账号未注册");
            if (!s.checkSms(a.zone, a.phone, r.str("sceneCode"))) return res(2001, "验证码错误");
            a.password = r.str("passwordHash");
            return finishLogin(b, a, r);
        });
        b.route("v1/users/checkPrivateCode", r -> s.privateCodes.contains(r.str("privateCode"))
                ? ok("data", r.str("privateCode")) : res(2001, "专属账号ID不存在"));
        b.route("v1/userWechat/check", r -> {
            List<Account> bound = new ArrayList<>();
            for (Account a : s.accounts.values()) if (!r.str("unionid").isEmpty() && a.unionid.equals(r.str("unionid")) && a.status != 1) bound.add(a);
            if (bound.isEmpty()) return res(2001, "该微信未绑定何讯账号，请先用手机号登录后绑定");
            if (r.has("userId")) {
                Account a = s.account(r.num("userId", 0));
                if (a == null || !bound.contains(a)) return res(2001, "账号不存在");
                return finishLogin(b, a, r);
            }
            if (bound.size() == 1) return finishLogin(b, bound.get(0), r);
            List<Object> list = new ArrayList<>();
            for (Account a : bound) list.add(map("userId", a.id, "nickName", a.nickName, "username", a.username));
            return ok("dataList", list);
        });
        b.route("v1/users/getUserSig", r -> ok("userSig", r.me().userSig));
        b.route("v1/users/getUserHomePageInfo", r -> r.has("userId") ? FriendApi.homePage(b, r) : mine(b, r.me()));
        b.route("v1/users/updateUserInfo", r -> {
            Account a = r.me();
            Object data = "";
            if (r.files.containsKey("attachAvatar")) data = a.avatar = b.saveFile(r.files.get("attachAvatar"));
            if (r.has("nickName")) data = a.nickName = r.str("nickName");
            V2TIMManager.serviceSetUserProfile("hx_" + a.id, a.nickName, a.avatar);
            if (r.has("gender")) data = a.gender = r.num("gender", 0);
            if (r.has("location")) data = a.location = r.str("location");
            if (r.has("sign")) data = a.sign = r.str("sign");
            if (r.has("passwordHash")) {
                if (r.str("passwordHash").length() < 6) return res(2001, "密码为6-15位");
                a.password = r.str("passwordHash");
            }
            if (r.has("username")) {
                String name = r.str("username");
                if (a.usernameFlag == 1) return res(2001, "何讯号只能修改一次");
                for (Account x : s.accounts.values()) if (x != a && x.username.equals(name)) return res(2001, "该何讯号已被使用");
                if (!name.matches("[A-Za-z][A-Za-z0-9_]{5,19}")) return res(2001, "何讯号须以字母开头，6-20位字母、数字或下划线");
                data = a.username = name;
                a.usernameFlag = 1;
            }
            return ok("data", data);
        });
        b.route("v1/users/changeCellphone", r -> {
            Account a = r.me();
            String zone = r.str("zone"), phone = r.str("cellphone");
            if (s.byPhone(zone, phone) != null) return res(2002, "该手机号已被使用");
            if (!s.checkSms(zone, phone, r.str("code"))) return res(2001, "验证码错误");
            a.zone = zone;
            a.phone = phone;
            return ok();
        });
        b.route("v1/userFriend/getFriendInfos", r -> {
            Account me = r.me();
            List<Object> list = new ArrayList<>();
            for (String id : r.str("userIds").split(",")) {
                Account a = s.account(id);
                if (a != null) list.add(map("userId", a.id, "avatar", a.avatar, "nickName", a.nickName, "remarkName", s.remarkName(me, a.id)));
            }
            return ok("data", list);
        });
        b.route("v1/users/resetQrcode", r -> {
            Account a = r.me();
            a.openId = Store.hex(8);
            return ok("data", qr(b, a));
        });
        b.route("v1/users/logOff", r -> {
            Account a = r.me();
            int months = r.num("type", 1);
            if (months == 1) {
                a.status = 1;
                s.byToken.remove(a.token);
                a.token = null;
            }
            return ok("data", months);
        });
        b.route("v1/system/version", r -> {
            if (r.has("token") && r.user != null) r.user.pushToken = r.str("token");
            Store.Release rel = s.release;
            if (rel == null || compare(rel.version, r.version) <= 0) return ok();
            return ok("data", map("version", rel.version, "isForceUpdate", rel.force, "updateInfo", rel.updateInfo, "packageUrl", rel.packageUrl));
        });
        b.route("v1/users/changeUsePrivacyConfig", r -> {
            Account a = r.me();
            for (String k : a.privacy.keySet()) {
                if (r.has(k)) {
                    a.privacy.put(k, r.num(k, 0));
                    return ok("data", map("type", 0, "res", r.num(k, 0)));
                }
            }
            return res(4000, "参数错误");
        });
        b.route("v1/users/makeSureH5Login", r -> {
            if (r.str("openId").isEmpty()) return res(2001, "二维码已失效");
            s.pcLogins.put(r.str("openId"), r.me().id);
            return ok();
        });
        b.route("v1/users/H5Logout", r -> {
            Account a = r.me();
            s.pcLogins.entrySet().removeIf(e -> e.getValue() == a.id && (r.str("openId").isEmpty() || e.getKey().equals(r.str("openId"))));
            return ok();
        });
        b.route("v1/userWechat/saveInfo", r -> {
            if (r.str("code").isEmpty()) return res(2001, "微信授权失败");
            r.me().unionid = r.str("code"); // the WeChat openid the app got from its sign-in
            return ok();
        });
        b.route("v1/userWechat/offBind", r -> {
            r.me().unionid = "";
            return ok();
        });
        b.route("v1/users/getVipPageInfo", r -> {
            List<Object> vip = new ArrayList<>();
            for (int[] p : VIP) vip.add(map("id", p[0], "name", p[0] + "个月", "value", Store.yuan(p[1]), "average", Store.yuan(p[1] / p[0])));
            List<Object> priv = new ArrayList<>();
            priv.add(map("name", "好友数量", "normal", "1000", "privilege", "5000"));
            priv.add(map("name", "联系人排序", "normal", "0", "privilege", "1"));
            priv.add(map("name", "免广告", "normal", "0", "privilege", "1"));
            return ok("vipList", vip, "privilegeList", priv);
        });
        b.route("v1/system/params", r -> ok("data", s.params));
        b.route("v1/rechargeRecord/checkPlatformUse", r -> ok("data", map("ali", s.params.get("ali"), "wechat", s.params.get("wechat"))));
        b.route("v1/systemSetting/getUrlList", r -> ok("data", List.of(b.url())));
        b.route("v1/userFeedback/addFeedback", r -> {
            if (r.str("fbContent").isEmpty()) return res(2001, "请填写内容");
            List<String> pics = new ArrayList<>();
            for (byte[] f : r.files.values()) pics.add(b.saveFile(f));
            s.feedback.add(map("userId", r.me().id, "objId", r.str("objId"), "fbSort", r.str("fbSort"), "fbContent", r.str("fbContent"),
                    "fbType", r.str("fbType"), "objType", r.str("objType"), "attaches", pics, "createdAt", Store.now()));
            return ok();
        });
        b.route("v1/collect/getCollectList", r -> page(r.me().favourites, r.num("page", 1)));
        b.route("v1/notice/queryList", r -> ok("data", map("list", s.notices)));
        b.route("v1/nearby/saveNearby", r -> {
            Account a = r.me();
            a.nearGender = r.num("gender", 0);
            a.lat = Float.parseFloat(r.str("lat").isEmpty() ? "0" : r.str("lat"));
            a.lng = Float.parseFloat(r.str("lng").isEmpty() ? "0" : r.str("lng"));
            if (a.nearStatus == -1) a.nearStatus = 0;
            return ok();
        });
        b.route("v1/nearby/pageList", r -> {
            Account me = r.me();
            float lat = Float.parseFloat(r.str("lat").isEmpty() ? "0" : r.str("lat"));
            float lng = Float.parseFloat(r.str("lng").isEmpty() ? "0" : r.str("lng"));
            List<Account> near = new ArrayList<>();
            for (Account a : s.accounts.values()) if (a != me && a.nearStatus >= 0 && a.nearStatus != 5 && a.status == 0) near.add(a);
            near.sort((x, y) -> x.nearStatus != y.nearStatus ? y.nearStatus - x.nearStatus
                    : Double.compare(distance(lat, lng, x), distance(lat, lng, y)));
            List<Object> list = new ArrayList<>();
            for (Account a : near) list.add(map("itemType", 2, "userId", a.id, "avatar", a.avatar, "nickName", a.nickName, "gender", a.nearGender,
                    "privilege", a.vip(), "distance", String.format("%.2fkm", distance(lat, lng, a))));
            return ok("status", me.nearStatus, "data", list);
        });
        b.route("v1/nearby/hideOrShow", r -> {
            Account a = r.me();
            if (a.nearStatus < 5) return res(2001, "请先上推荐位");
            a.nearStatus = r.num("status", 10) == 5 ? 5 : 10;
            return ok("data", a.nearStatus);
        });
        b.route("v1/nearby/nearbyVipList", r -> {
            List<Object> list = new ArrayList<>();
            for (int[] p : REC) list.add(map("id", p[0], "days", p[1], "price", Store.yuan(p[2])));
            return ok("data", list);
        });
        b.route("v1/rechargeRecord/aliPayRequest", r -> {
            Store.Order o = order(b, r);
            return ok("data", map("body", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.orderNo
                    + "&total_amount=" + Store.yuan(o.amount) + "&subject=" + o.kind));
        });
        b.route("v1/rechargeRecord/wechatPayRequest", r -> {
            Store.Order o = order(b, r);
            return ok("data", map("appid", "wx0000000000000000", "partnerId", "1900000000", "prepayId", "wx" + o.orderNo,
                    "packageVal", "Sign=WXPay", "nonceStr", Store.hex(8), "timestamp", Store.now(), "sign", Store.hex(16)));
        });
    }

    /** v1/users/login answers: a disabled account with a balance may only withdraw it (4009). */
    private static Object finishLogin(Backend b, Account a, Req r) {
        if (a.status == 2 && a.balance <= 0) return res(2001, "你的账号已被禁用");
        b.store.login(a, r.deviceId);
        if (a.status == 2) return loginInfo(b, a, 4009, "你的账号已被禁用，请提取余额");
        return loginInfo(b, a, 2000, "登录成功");
    }

    static Map<String, Object> loginInfo(Backend b, Account a, int code, String msg) {
        return res(code, msg, "data", map("token", a.token, "userId", a.id, "avatar", a.avatar, "nickName", a.nickName,
                "username", a.username, "userSig", a.userSig, "qrCodePath", qr(b, a)));
    }

    static String qr(Backend b, Account a) {
        return b.url() + "u/" + a.openId;
    }

    private static Object mine(Backend b, Account a) {
        Map<String, Object> data = map("userId", a.id, "avatar", a.avatar, "nickName", a.nickName, "username", a.username,
                "userSig", a.userSig, "qrCodePath", qr(b, a), "statusStr", a.status == 0 ? "正常" : "已禁用",
                "privilege", a.vip(), "privilegeExpire", a.vipExpire, "hasWechat", a.unionid.isEmpty() ? 0 : 1, "sign", a.sign,
                "location", a.location, "gender", a.gender, "usernameFlag", a.usernameFlag, "cellphone", a.phone);
        return ok("data", data, "privacyConfig", a.privacy);
    }

    static Map<String, Object> page(List<?> all, int page) {
        int size = 20, from = Math.max(0, (page - 1) * size);
        List<?> list = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        return ok("data", map("list", list, "totalCount", all.size(), "totalPage", (all.size() + size - 1) / size));
    }

    private static int compare(String v1, String v2) {
        String[] a = v1.split("\\."), c = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, c.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < c.length ? parse(c[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distance(float lat, float lng, Account a) {
        double dLat = Math.toRadians(a.lat - lat), dLng = Math.toRadians(a.lng - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(a.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** A pay order from the request: VIP months, nearby promotion, group size or group level. Stays unpaid. */
    private static Store.Order order(Backend b, Req r) {
        Account a = r.me();
        Store.Order o = new Store.Order();
        o.orderNo = b.store.orderNo();
        o.userId = a.id;
        o.groupId = r.str("groupId");
        if (r.has("rType")) {
            o.kind = "groupLevel";
            o.ref = r.num("rType", 0);
            Map<String, Object> p = WalletApi.level(o.ref);
            if (p == null || b.store.group(o.groupId) == null) throw new Reply(2001, "套餐不存在");
            o.amount = Store.cents(String.valueOf(p.get("price")));
        } else {
            o.ref = r.num("vipPackageId", 0);
            for (int[] p : VIP) if (p[0] == o.ref) o.amount = p[1];
            for (int[] p : REC) if (p[0] == o.ref) o.amount = p[2];
            if (o.ref == THOUSAND_GROUP[0] && b.store.group(o.groupId) != null) o.amount = THOUSAND_GROUP[1];
            o.kind = o.ref == THOUSAND_GROUP[0] ? "groupSize" : o.ref >= 31 ? "rec" : "vip";
            if (o.amount == 0) throw new Reply(2001, "套餐不存在");
        }
        b.store.orders.add(o);
        Backend.LOG.info("pay order " + o.orderNo + " (" + o.kind + ", " + Store.yuan(o.amount) + ") created: unpaid");
        return o;
    }

    /** Applies a paid order; only Backend.markPaid (a test's own call) gets here. */
    static boolean pay(Backend b, String orderNo) {
        for (Store.Order o : b.store.orders) {
            if (!o.orderNo.equals(orderNo) || o.paid) continue;
            o.paid = true;
            Account a = b.store.account(o.userId);
            long now = Store.now();
            switch (o.kind) {
                case "vip":
                    a.vipExpire = Math.max(a.vipExpire, now) + o.ref * 30L * 86400;
                    break;
                case "rec":
                    a.nearStatus = 10;
                    break;
                case "topup":
                    a.balance += o.amount;
                    WalletApi.bill(a, 0, 0, 1, o.amount, "充值");
                    break;
                default:
                    WalletApi.paid(b, o);
            }
            return true;
        }
        return false;
    }
}
