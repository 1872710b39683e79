// Stand-in for the app's own HTTP backend: the wallet (account, real name, ID card, protocol, pay password,
// bank cards, top-up, withdraw, transfers), the group wallet (trade password, score, transfers and tea, bills,
// levels) and red packets (split, receive once, details). Top-ups and level orders stay unpaid. Packets, their opening
// and transfers are posted as chat messages (ImMessages).
package com.pritelor.hexun.backend;

import com.pritelor.hexun.backend.Backend.Html;
import com.pritelor.hexun.backend.Backend.Reply;
import com.pritelor.hexun.backend.Backend.Req;
import com.pritelor.hexun.backend.Store.Account;
import com.pritelor.hexun.backend.Store.Bill;
import com.pritelor.hexun.backend.Store.Group;
import com.pritelor.hexun.backend.Store.Member;
import com.pritelor.hexun.backend.Store.Order;
import com.pritelor.hexun.backend.Store.RedPacket;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.pritelor.hexun.backend.Backend.map;
import static com.pritelor.hexun.backend.Backend.ok;
import static com.pritelor.hexun.backend.Backend.res;

final class WalletApi {

    /** Group levels on sale: rtype, level, score (万), price (yuan per month). */
    static final Object[][] LEVELS = {{1, 1, "1", "98.00"}, {2, 2, "5", "298.00"}, {3, 3, "10", "498.00"}};
    static final long RED_LIFE = 86400, BATCH_LIMIT_YUAN = 1000;

    private WalletApi() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.route("v1/sdPay/checkWalletCanUse", r -> {
            Account a = r.me();
            if (!a.walletOpen) return res(2001, "请先开通钱包");
            if (!a.signed) return res(2004, "请先完成签约");
            if (!a.idUploaded) return res(2002, "请上传身份证");
            if (a.sandPwd == null) return res(2003, "请先设置支付密码");
            return ok();
        });
        b.route("v1/sdPay/sendRegisterSms", r -> {
            Account a = r.me();
            if (r.str("phone").isEmpty()) return res(2001, "请输入手机号");
            s.sendSms("86", r.str("phone"), 9);
            return ok("data", a.walletSerial = Store.hex(8));
        });
        b.route("v1/sdPay/register", r -> {
            Account a = r.me();
            if (a.walletOpen) return res(2001, "钱包已开通");
            if (r.str("name").isEmpty() || !r.str("idCard").matches("\\d{17}[\\dXx]")) return res(2001, "请填写正确的姓名和身份证号");
            if (!r.str("serialNumber").equals(a.walletSerial) || !s.checkSms("86", r.str("phone"), r.str("smsCode"))) return res(2001, "验证码错误");
            a.walletOpen = true;
            a.realName = r.str("name");
            a.idCard = r.str("idCard");
            return ok();
        });
        b.route("v1/sdPay/papersUpload", r -> {
            Account a = wallet(r);
            if (!r.files.containsKey("firstSide") || !r.files.containsKey("secondSide")) return res(2001, "请上传身份证正反面");
            a.idUploaded = true;
            return ok();
        });
        b.route("v1/sdPay/protocolSign", r -> ok("data", b.url() + "sdpay/h5/sign?userId=" + wallet(r).id));
        b.route("v1/sdPay/savePayPassword", r -> ok("url", b.url() + "sdpay/h5/password?userId=" + wallet(r).id));
        b.route("v1/sdPay/getAccount", r -> {
            Account a = wallet(r);
            return ok("data", map("account", a.balance / 100f, "realName", a.realName));
        });
        b.route("v1/sdPay/bankList", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Card c : wallet(r).cards) {
                if (c.confirmed) list.add(map("bankId", c.bankId, "cardNo", c.cardNo, "bankName", c.bankName, "avatar", "", "dcFlag", "储蓄卡"));
            }
            return ok("data", list);
        });
        b.route("v1/sdPay/sendVerifyCode", r -> {
            if (r.str("phone").isEmpty()) return res(2001, "请输入手机号");
            wallet(r);
            s.sendSms(r.str("zone").isEmpty() ? "86" : r.str("zone"), r.str("phone"), 10);
            return ok();
        });
        b.route("v1/sdPay/bindBankInfo", r -> {
            Account a = wallet(r);
            String no = r.str("cardNo");
            if (!no.matches("\\d{12,19}")) return res(2001, "请输入正确的银行卡号");
            Store.Card c = new Store.Card();
            c.bankId = a.cards.size() + 1;
            c.cardNo = no;
            c.phone = r.str("phone");
            c.bankName = "银行卡";
            a.cards.add(c);
            s.sendSms("86", c.phone, 10);
            return ok("data", "bind" + c.bankId);
        });
        b.route("v1/sdPay/bindBankConfirm", r -> {
            Account a = wallet(r);
            Store.Card c = card(a, r.str("bindData").replace("bind", ""));
            if (c == null) return res(2001, "请重新获取验证码");
            if (!s.checkSms("86", c.phone, r.str("smsCode"))) return res(2001, "验证码错误");
            c.confirmed = true;
            return ok("data", c.cardNo);
        });
        b.route("v1/sdPay/removeBankBind", r -> {
            Account a = wallet(r);
            Store.Card c = card(a, r.str("cardNo"));
            if (c == null) return res(2001, "银行卡不存在");
            a.cards.remove(c);
            return ok();
        });
        b.route("v1/sdPay/withDraw", r -> {
            Account a = wallet(r);
            long amount = Store.cents(r.str("amount"));
            Store.Card c = card(a, r.str("cardNo"));
            if (amount < 0) return res(2001, "请输入正确的金额");
            if (c == null || !c.confirmed) return res(2001, "请选择银行卡");
            if (amount > a.balance) return res(2001, "余额不足");
            Order o = order(s, a, "withdraw", amount, 0, "");
            return ok("passwordUrl", b.url() + "sdpay/h5/pay?orderNo=" + o.orderNo);
        });
        b.route("v1/sdPay/sendTransfer", r -> {
            Account a = wallet(r);
            Account to = s.account(r.str("targetId"));
            long amount = Store.cents(r.str("amount"));
            if (to == null || to == a) return res(2001, "收款人不存在");
            if (amount < 0) return res(2001, "请输入正确的金额");
            if (amount > a.balance) return res(2001, "余额不足");
            Order o = order(s, a, "transfer", amount, to.id, r.str("remark"));
            return ok("passwordUrl", b.url() + "sdpay/h5/pay?orderNo=" + o.orderNo, "orderNo", o.orderNo);
        });
        b.route("v1/sdPay/moneyConfirm", r -> {
            Account a = wallet(r);
            Order o = pending(s, r.str("orderNo"), a);
            boolean good = r.num("type", 0) == 1 ? s.checkSms(a.zone, a.phone, r.str("code")) : r.str("code").equals(a.sandPwd);
            if (!good) return res(2001, r.num("type", 0) == 1 ? "验证码错误" : "支付密码错误");
            return complete(s, o) ? ok() : res(2001, "余额不足");
        });
        b.route("v1/sdPay/getAddData", r -> {
            Account a = wallet(r);
            long amount = Store.cents(r.str("amount"));
            if (amount < 0) return res(2001, "请输入正确的金额");
            Order o = order(s, a, "topup", amount, 0, "");
            return ok("postUrl", b.url() + "sdpay/gateway", "mid", "stand-in", "sign", Store.hex(16), "signType", "MD5",
                    "encryptKey", Store.hex(16), "customerOrderNo", o.orderNo, "encryptType", "AES",
                    "data", b.gson.toJson(map("orderNo", o.orderNo, "amount", Store.yuan(amount))));
        });
        b.route("sdpay/gateway", r -> page("订单 " + r.str("customerOrderNo") + " 待支付", "请在收银台完成支付。"));
        b.route("sdpay/h5/add", r -> {
            Account a = s.account(r.str("userId"));
            long amount = Store.cents(r.str("account"));
            if (a == null || amount < 0) return page("充值失败", "参数错误");
            Order o = order(s, a, "topup", amount, 0, "");
            return page("订单 " + o.orderNo + " 待支付", "充值 " + Store.yuan(amount) + " 元，请在收银台完成支付。");
        });
        b.route("sdpay/h5/sign", r -> {
            Account a = s.account(r.str("userId"));
            if (a == null) return page("签约失败", "用户不存在");
            if (!r.has("agree")) return form("钱包服务协议", "userId", a.id, "<input type='hidden' name='agree' value='1'/>", "同意并签约");
            a.signed = true;
            return page("签约成功", "请返回 App 继续。");
        });
        b.route("sdpay/h5/password", r -> {
            Account a = s.account(r.str("userId"));
            if (a == null) return page("设置失败", "用户不存在");
            if (!r.has("password")) return form("设置支付密码", "userId", a.id, "<input type='password' name='password' maxlength='6'/>", "确定");
            if (!r.str("password").matches("\\d{6}")) return page("设置失败", "支付密码为6位数字");
            a.sandPwd = r.str("password");
            return page("设置成功", "请返回 App 继续。");
        });
        b.route("sdpay/h5/pay", r -> {
            Order o = null;
            for (Order x : s.orders) if (x.orderNo.equals(r.str("orderNo"))) o = x;
            if (o == null || o.paid) return page("支付失败", "订单不存在或已完成");
            Account a = s.account(o.userId);
            if (!r.has("password")) return form("输入支付密码", "orderNo", o.orderNo, "<input type='password' name='password' maxlength='6'/>", "确认");
            if (a.sandPwd == null || !a.sandPwd.equals(r.str("password"))) return page("支付失败", "支付密码错误");
            return complete(s, o) ? page("支付成功", "请返回 App。") : page("支付失败", "余额不足");
        });
        b.route("v1/sdPay/sendGroupRed", r -> {
            Account a = wallet(r);
            Group g = GroupApi.member(s, r, a);
            RedPacket p = red(s, a, g.id, 0, r.str("money"), r.num("num", 0), 3, r.str("content"));
            Order o = order(s, a, "red", p.total, 0, p.orderNo);
            return ok("passwordURL", b.url() + "sdpay/h5/pay?orderNo=" + o.orderNo);
        });
        b.route("v1/sdPay/sendPersonRed", r -> {
            Account a = wallet(r);
            Account to = s.account(r.str("targetId"));
            if (to == null) return res(2001, "对方不存在");
            RedPacket p = red(s, a, 0, to.id, r.str("money"), 1, 2, r.str("content"));
            Order o = order(s, a, "red", p.total, 0, p.orderNo);
            return ok("passwordURL", b.url() + "sdpay/h5/pay?orderNo=" + o.orderNo);
        });
        b.route("v1/sdPay/receivePersonRed", r -> {
            Account a = r.me();
            RedPacket p = s.reds.get(r.str("orderNo"));
            if (p == null) return res(2001, "红包不存在");
            if (p.groupId == 0 && !a.walletOpen) return res(2005, "你还没有注册钱包，请先开通钱包账户");
            return receive(s, a, p);
        });
        b.route("v1/sdPay/receiveRed", r -> {
            Account a = r.me();
            RedPacket p = s.reds.get(r.str("orderNo"));
            if (p == null) return res(2001, "红包不存在");
            if (!a.walletOpen) return res(2005, "你还没有注册钱包，请先开通钱包账户");
            Map<String, Object> out = receive(s, a, p);
            out.remove("data");
            return out;
        });
        b.route("v1/sdPay/queryGroupManagerRedList", r -> {
            Account a = r.me();
            Group g = GroupApi.member(s, r, a);
            List<Object> list = new ArrayList<>();
            for (RedPacket p : claimable(s, a, g, r)) {
                Account from = s.account(p.senderId);
                list.add(map("orderNo", p.orderNo, "sendAvatar", from.avatar, "sendNickName", GroupApi.nick(s, g, p.senderId),
                        "createdAt", String.valueOf(p.at), "wishing", p.wishing, "totalAmt", Store.yuan(p.total), "showRedPrice", g.showRedPrice));
            }
            return ok("data", list);
        });
        b.route("v1/sdPay/batchReceiveRed", r -> {
            Account a = r.me();
            Group g = GroupApi.member(s, r, a);
            long sum = 0;
            int n = 0;
            for (RedPacket p : claimable(s, a, g, r)) {
                if (sum >= BATCH_LIMIT_YUAN * 100) break;
                Map<String, Object> out = receive(s, a, p);
                if ((int) out.get("code") == 2000) {
                    n++;
                    sum += p.received.get(p.received.size() - 1)[1];
                }
            }
            return res(2000, "共领取" + n + "个红包，" + Store.yuan(sum) + "积分");
        });
        b.route("v1/systemSetting/batchReceiveAmount", r -> ok("data", Store.yuan(BATCH_LIMIT_YUAN * 100)));
        b.route("v1/groupAmountRecord/checkHasPassword", r -> {
            Account a = r.me();
            Group g = GroupApi.member(s, r, a);
            return g.payPwd.containsKey(a.id) ? ok() : res(2001, "你还没有设置交易密码");
        });
        b.route("v1/groupAmountRecord/addPassword", r -> {
            Account a = r.me();
            Group g = GroupApi.member(s, r, a);
            if (!r.str("password").matches("\\d{6}")) return res(2001, "交易密码为6位数字");
            if (g.payPwd.containsKey(a.id) && !s.verified.remove(a.zone + " " + a.phone)) return res(2001, "请先验证手机号");
            g.payPwd.put(a.id, r.str("password"));
            return ok();
        });
        b.route("v1/groupAmountRecord/changePassword", r -> {
            Account a = r.me();
            Group g = GroupApi.member(s, r, a);
            if (!r.str("oldPassword").equals(g.payPwd.get(a.id))) return res(2001, "原交易密码错误");
            if (!r.str("password").matches("\\d{6}")) return res(2001, "交易密码为6位数字");
            g.payPwd.put(a.id, r.str("password"));
            return ok();
        });
        b.route("v1/groupAmountRecord/checkPayPassword", r -> {
            Account a = r.me();
            Group g = GroupApi.member(s, r, a);
            return r.str("password").equals(g.payPwd.get(a.id)) ? ok() : res(2001, "交易密码错误");
        });
        b.route("v1/groupAmountRecord/sendTransfer", r -> {
            Account a = r.me();
            Group g = GroupApi.member(s, r, a);
            checkPwd(g, a, r);
            Member from = g.members.get(a.id), to = g.members.get(FriendApi.idOf(r.str("toUserId")));
            boolean tea = r.num("isTea", 0) == 1;
            long amount = Store.cents(r.str("amount"));
            if (to == null || to == from) return res(2001, "对方不在该群中");
            if (tea && g.teaFeeState != 1) return res(2001, "该群未开启茶水费");
            if (amount < 0) return res(2001, "请输入正确的金额");
            if (amount > from.amount) return res(2001, "积分不足");
            from.amount -= amount;
            to.amount += amount;
            String what = tea ? "茶水费" : "转账";
            bill(s.account(a.id), g.id, to.userId, 2, amount, what + "给" + s.name(to.userId));
            bill(s.account(to.userId), g.id, a.id, 1, amount, "收到" + s.name(a.id) + "的" + what);
            ImMessages.transferred(s, transfer(s, s.orderNo(), g.id, a.id, to.userId, amount, r.str("remark")), tea, r.num("fromType", 1) == 2);
            return ok();
        });
        b.route("v1/groupAmountRecord/sendGroupRed", r -> {
            Account a = r.me();
            Group g = GroupApi.member(s, r, a);
            if (g.redProhibit.contains(a.id)) return res(2001, "你已被禁止发红包");
            if (g.redCountLimit > 0 && r.num("num", 0) > g.redCountLimit) return res(2001, "红包个数不能超过" + g.redCountLimit);
            checkPwd(g, a, r);
            return spend(s, g, a, red(s, a, g.id, 0, r.str("money"), r.num("num", 0), r.num("type", 3), r.str("content")));
        });
        b.route("v1/groupAmountRecord/sendPersonRed", r -> {
            Account a = r.me();
            if (!r.has("money")) {
                a.privateRedOpen = r.num("open", 1);
                return res(2000, "私聊红包已开通");
            }
            Group g = GroupApi.member(s, r, a);
            Account to = s.account(r.str("targetId"));
            if (to == null || !g.members.containsKey(to.id)) return res(2001, "对方不在该群中");
            checkPwd(g, a, r);
            return spend(s, g, a, red(s, a, g.id, to.id, r.str("money"), 1, 2, r.str("content")));
        });
        b.route("v1/groupAmountRecord/receiveRed", r -> {
            RedPacket p = s.reds.get(r.str("orderNo"));
            if (p == null) return res(2001, "红包不存在");
            Map<String, Object> out = receive(s, r.me(), p);
            out.remove("data");
            return out;
        });
        b.route("v1/groupAmountRecord/getTransInfo", r -> {
            RedPacket p = s.reds.containsKey(r.str("orderNo")) ? s.reds.get(r.str("orderNo")) : s.transfers.get(r.str("orderNo"));
            if (p == null) return res(2001, "红包不存在");
            return ok("data", info(s, p, r.me()));
        });
        b.route("v1/groupAmountRecord/getAmountRecord", r -> {
            Account me = r.me();
            Group g = GroupApi.member(s, r, me);
            Account who = me;
            if (!r.str("targetId").isEmpty() && g.role(me.id) >= 5) who = s.account(r.str("targetId"));
            if (who == null) return res(2001, "该成员不存在");
            int type = r.num("type", 0), year = r.num("year", 0), month = r.num("month", 0);
            long in = 0, out = 0;
            List<Object> list = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            for (int i = who.bills.size() - 1; i >= 0; i--) {
                Bill bl = who.bills.get(i);
                c.setTimeInMillis(bl.at * 1000L);
                if (bl.groupId != g.id || (year > 0 && c.get(Calendar.YEAR) != year) || (month > 0 && c.get(Calendar.MONTH) + 1 != month)) continue;
                if (bl.type == 1) in += bl.amount;
                else out += bl.amount;
                if (type != 0 && type != bl.type) continue;
                list.add(map("account", (bl.type == 1 ? bl.amount : -bl.amount) / 100.0, "title", bl.title, "createdAt", Store.time(bl.at)));
            }
            Map<String, Object> page = AccountApi.page(list, r.num("page", 1));
            page.put("income", Store.yuan(in));
            page.put("expenditure", Store.yuan(out));
            return page;
        });
        b.route("v1/groupAmountRecord/clearGroupMemberBill", r -> {
            Account me = r.me();
            Group g = GroupApi.admin(s, r, me);
            for (int id : g.members.keySet()) {
                s.account(id).bills.removeIf(bl -> bl.groupId == g.id && (r.num("type", 0) == 0 || bl.type == r.num("type", 0)));
            }
            return ok();
        });
        b.route("v1/groupAmountRecord/bindGroupAgent", r -> {
            Account me = r.me();
            Group g = GroupApi.member(s, r, me);
            if (g.role(me.id) != 10) return res(2001, "仅群主可绑定邀请码");
            if (r.str("code").isEmpty()) return res(2001, "请输入邀请码");
            if (!g.agentCode.isEmpty()) return res(2001, "已绑定邀请码");
            g.agentCode = r.str("code");
            return ok();
        });
        b.route("v1/groupAmountRecord/getFriendSameGroupAmountInfo", r -> {
            Account me = r.me();
            int other = FriendApi.idOf(r.str("userId"));
            List<Object> list = new ArrayList<>();
            for (Group g : s.groups.values()) {
                if (g.status != 10 || !g.members.containsKey(me.id) || !g.members.containsKey(other)) continue;
                list.add(map("groupId", g.id, "groupName", g.name, "groupAvatar", g.avatar, "memberAmount", Store.yuan(g.members.get(me.id).amount)));
            }
            return ok("data", list);
        });
        b.route("v1/groupAmountRecord/getGroupLevelInfo", r -> {
            Group g = GroupApi.member(s, r, r.me());
            boolean on = g.level > 0 && g.levelEnd > Store.now();
            Map<String, Object> lv = on ? level(g.level) : null;
            return ok("data", map("level", on ? "Lv" + g.level : "Lv0", "totalAmount", on ? lv.get("amount") + "万" : "0",
                    "endAt", on ? Store.time(g.levelEnd) : "未开通"));
        });
        b.route("v1/groupAmountRecord/applyRecharge", r -> {
            GroupApi.member(s, r, r.me());
            List<Object> list = new ArrayList<>();
            for (Object[] l : LEVELS) list.add(level((int) l[0]));
            return ok("data", list);
        });
    }

    static Map<String, Object> level(int rtype) {
        for (Object[] l : LEVELS) if ((int) l[0] == rtype) return map("rtype", l[0], "level", l[1], "amount", l[2], "price", l[3], "isSel", 0);
        return null;
    }

    /** A paid group order (only Backend.markPaid): a level gives the owner its score, a size order 1000 members, for a month. */
    static void paid(Backend b, Order o) {
        Group g = b.store.group(o.groupId);
        if (g == null) return;
        if (o.kind.equals("groupSize")) {
            g.thousandEnd = Math.max(g.thousandEnd, Store.now()) + 30L * 86400;
            return;
        }
        Map<String, Object> l = level(o.ref);
        g.level = (int) l.get("level");
        g.levelEnd = Math.max(g.levelEnd, Store.now()) + 30L * 86400;
        long score = Long.parseLong((String) l.get("amount")) * 10000L * 100L;
        Member owner = g.members.get(g.ownerId);
        owner.amount += score;
        bill(b.store.account(g.ownerId), g.id, 0, 1, score, "群等级Lv" + g.level + "积分");
    }

    static void bill(Account a, int groupId, int targetId, int type, long amount, String title) {
        Bill bl = new Bill();
        bl.groupId = groupId;
        bl.targetId = targetId;
        bl.type = type;
        bl.amount = amount;
        bl.title = title;
        bl.at = Store.now();
        a.bills.add(bl);
    }

    private static Account wallet(Req r) {
        Account a = r.me();
        if (!a.walletOpen) throw new Reply(2001, "请先开通钱包");
        return a;
    }

    private static Store.Card card(Account a, String idOrNo) {
        for (Store.Card c : a.cards) if (String.valueOf(c.bankId).equals(idOrNo) || c.cardNo.equals(idOrNo)) return c;
        return null;
    }

    private static Order order(Store s, Account a, String kind, long amount, int ref, String groupId) {
        Order o = new Order();
        o.orderNo = s.orderNo();
        o.userId = a.id;
        o.kind = kind;
        o.amount = amount;
        o.ref = ref;
        o.groupId = groupId;
        s.orders.add(o);
        return o;
    }

    private static Order pending(Store s, String orderNo, Account a) {
        for (Order o : s.orders) if (o.orderNo.equals(orderNo) && o.userId == a.id && !o.paid) return o;
        throw new Reply(2001, "订单不存在或已完成");
    }

    /** Completes a wallet order confirmed with the pay password or an SMS code: moves the balance. */
    private static boolean complete(Store s, Order o) {
        Account a = s.account(o.userId);
        if (o.kind.equals("topup")) return false;
        if (o.amount > a.balance) return false;
        o.paid = true;
        a.balance -= o.amount;
        switch (o.kind) {
            case "withdraw":
                bill(a, 0, 0, 2, o.amount, "提现");
                break;
            case "transfer":
                Account to = s.account(o.ref);
                to.balance += o.amount;
                bill(a, 0, to.id, 2, o.amount, "转账给" + to.nickName);
                bill(to, 0, a.id, 1, o.amount, "收到" + a.nickName + "的转账");
                ImMessages.transferred(s, transfer(s, o.orderNo, 0, a.id, to.id, o.amount, o.groupId), false, false);
                break;
            default: // an old-style red packet (o.groupId holds its orderNo): now funded, it can be received
                RedPacket p = s.reds.get(o.groupId);
                p.at = Store.now();
                p.expireAt = p.at + RED_LIFE;
                bill(a, 0, p.targetId, 2, o.amount, "发红包");
                ImMessages.redSent(s, p);
        }
        return true;
    }

    /** A done transfer (or tea), kept as a one-share packet its receiver got, for getTransInfo. */
    private static RedPacket transfer(Store s, String orderNo, int groupId, int fromId, int toId, long amount, String remark) {
        RedPacket t = new RedPacket();
        t.orderNo = orderNo;
        t.groupId = groupId;
        t.senderId = fromId;
        t.targetId = toId;
        t.total = amount;
        t.num = 1;
        t.type = 2;
        t.wishing = remark;
        t.at = t.expireAt = Store.now();
        t.shares.add(amount);
        t.received.add(new long[]{toId, amount, t.at});
        s.transfers.put(t.orderNo, t);
        return t;
    }

    private static void checkPwd(Group g, Account a, Req r) {
        if (!g.payPwd.containsKey(a.id)) throw new Reply(2001, "你还没有设置交易密码");
        if (!r.str("password").equals(g.payPwd.get(a.id))) throw new Reply(2001, "交易密码错误");
    }

    /** A red packet of `money` yuan in `num` shares: type 2 equal, otherwise random (at least 0.01 each). */
    private static RedPacket red(Store s, Account a, int groupId, int targetId, String money, int num, int type, String wishing) {
        long total = Store.cents(money);
        if (total < 0) throw new Reply(2001, "请输入正确的金额");
        if (num < 1 || num > 100) throw new Reply(2001, "红包个数为1-100个");
        if (total < num) throw new Reply(2001, "单个红包金额不能低于0.01");
        RedPacket p = new RedPacket();
        p.orderNo = s.orderNo();
        p.groupId = groupId;
        p.senderId = a.id;
        p.targetId = targetId;
        p.total = total;
        p.num = num;
        p.type = type;
        p.wishing = wishing.isEmpty() ? "恭喜发财，大吉大利" : wishing;
        long left = total;
        for (int i = num; i > 0; i--) {
            long share = type == 2 ? (i == 1 ? left : total / num)
                    : i == 1 ? left : 1 + (long) (Store.RANDOM.nextDouble() * (left / i * 2 - 1));
            share = Math.min(share, left - (i - 1));
            p.shares.add(share);
            left -= share;
        }
        s.reds.put(p.orderNo, p);
        return p;
    }

    /** Pays a new red packet from the sender's group score. */
    private static Object spend(Store s, Group g, Account a, RedPacket p) {
        Member m = g.members.get(a.id);
        if (p.total > m.amount) {
            s.reds.remove(p.orderNo);
            return res(2001, "积分不足");
        }
        m.amount -= p.total;
        p.at = Store.now();
        p.expireAt = p.at + RED_LIFE;
        bill(a, g.id, p.targetId, 2, p.total, "发红包");
        ImMessages.redSent(s, p);
        return ok("data", p.orderNo);
    }

    /** Receives one share: 2000 got it, 2002 already received, 2003 expired, 2004 none left. */
    private static Map<String, Object> receive(Store s, Account a, RedPacket p) {
        if (p.expireAt == 0) return res(2001, "红包未支付");
        for (long[] got : p.received) if (got[0] == a.id) return res(2002, "你已领取过该红包", "data", info(s, p, a));
        if (p.targetId != 0 && p.targetId != a.id) return res(2001, "该红包不是发给你的");
        Group g = p.groupId == 0 ? null : s.groups.get(p.groupId);
        if (g != null && !g.members.containsKey(a.id)) return res(2001, "你不在该群聊中");
        if (g != null && g.redProhibit.contains(a.id)) return res(2001, "你已被禁止领取红包");
        if (Store.now() > p.expireAt) return res(2003, "红包已过期", "data", info(s, p, a));
        if (p.received.size() >= p.shares.size()) return res(2004, "手慢了，红包派完了", "data", info(s, p, a));
        long share = p.shares.get(p.received.size());
        p.received.add(new long[]{a.id, share, Store.now()});
        if (g != null) g.members.get(a.id).amount += share;
        else a.balance += share;
        bill(a, p.groupId, p.senderId, 1, share, "领取" + s.name(p.senderId) + "的红包");
        ImMessages.redOpened(s, p, a);
        return ok("data", info(s, p, a));
    }

    /** RedPackInfo as the viewer sees it (status 3 all taken, 4 expired, 1 open: as RedPacketDialog reads it). */
    private static Map<String, Object> info(Store s, RedPacket p, Account viewer) {
        List<Object> list = new ArrayList<>();
        long left = p.total, best = -1, got = -1;
        for (long[] x : p.received) best = Math.max(best, x[1]);
        for (long[] x : p.received) {
            left -= x[1];
            if (x[0] == viewer.id) got = x[1];
            Account a = s.account((int) x[0]);
            list.add(map("receiveUserId", a.id, "receiveAvatar", a.avatar, "receiveUserName", a.nickName, "amount", x[1] / 100.0,
                    "receiveAt", Store.time(x[2]), "isLuck", p.type != 2 && p.received.size() == p.num && x[1] == best ? 1 : 0));
        }
        Account from = s.account(p.senderId);
        int status = p.received.size() >= p.num ? 3 : p.expireAt > 0 && Store.now() > p.expireAt ? 4 : 1;
        return map("orderNo", p.orderNo, "status", status, "endAt", p.expireAt, "totalNum", p.num, "lastNum", p.num - p.received.size(),
                "totalAmt", Store.yuan(p.total), "lastAmt", Store.yuan(left), "hadGet", got >= 0 ? 1 : 0,
                "getAmount", got >= 0 ? Store.yuan(got) : "0.00", "sendUserId", from.id, "sendUserName", from.nickName,
                "sendAvatar", from.avatar, "wishing", p.wishing, "receiveViewList", list);
    }

    /** Red packets of the group that the caller may still receive, filtered by amount (redStatus or minNum/maxNum). */
    private static List<RedPacket> claimable(Store s, Account a, Group g, Req r) {
        List<RedPacket> list = new ArrayList<>();
        int status = r.num("redStatus", 0);
        long min = r.num("minNum", -1) * 100L, max = r.num("maxNum", -1) * 100L;
        for (RedPacket p : s.reds.values()) {
            if (p.groupId != g.id || p.targetId != 0 || p.expireAt == 0 || Store.now() > p.expireAt || p.received.size() >= p.num) continue;
            boolean mine = false;
            for (long[] x : p.received) mine |= x[0] == a.id;
            if (mine) continue;
            if ((status == 1 && p.total >= 1000) || (status == 2 && p.total < 1000)) continue;
            if ((min >= 0 && p.total < min) || (max > 0 && p.total > max)) continue;
            list.add(p);
        }
        return list;
    }

    private static Html page(String title, String text) {
        return new Html("<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>");
    }

    private static Html form(String title, String key, Object value, String field, String button) {
        return new Html("<html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h3>" + title
                + "</h3><form method='post'><input type='hidden' name='" + key + "' value='" + value + "'/>" + field
                + "<button type='submit'>" + button + "</button></form></body></html>");
    }
}
