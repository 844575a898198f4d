/*
 * Server stand-in (see StubServer): members and login (WeChat code and phone + SMS code), profile,
 * points (score info, log, phone unlock and pinning), and orders, which stay unpaid until a test
 * calls StubServer.markPaid.
 */
package com.fenvorix.jxzl.server;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static com.fenvorix.jxzl.server.Store.map;
import static com.fenvorix.jxzl.server.Store.str;
import static com.fenvorix.jxzl.server.Store.toDouble;
import static com.fenvorix.jxzl.server.Store.toInt;

class MemberApi {

    static void register(StubServer s) {
        Store st = s.store;

        // ---- login ----
        s.route("app/member/u/login", r -> {
            String code = r.s("code");
            if (code.isEmpty()) {
                throw new StubServer.ApiError("授权失败");
            }
            Map<String, Object> m = null;
            for (Map<String, Object> x : st.members.values()) {
                if (code.equals(x.get("openId"))) {
                    m = x;
                }
            }
            if (m == null) {
                m = st.newMember("", code);
            }
            m.put("facilityId", r.s("facilityId"));
            m.put("pmentType", r.s("pmentType").isEmpty() ? "ANDROID" : r.s("pmentType"));
            st.loggedIn.add(str(m.get("id")));
            return StubServer.Reply.ok(m, "登录成功");
        });
        s.route("app/member/u/sendLoginCode", r -> {
            String account = r.s("account");
            if (account.isEmpty()) {
                throw new StubServer.ApiError("请输入手机号");
            }
            sendSms(st, account);
            return StubServer.Reply.ok(null, "验证码已发送");
        });
        s.route("app/member/u/phoneLogin", r -> {
            String account = r.s("account");
            if (account.isEmpty() || !r.s("code").equals(st.smsCodes.get(account))) {
                throw new StubServer.ApiError("验证码错误");
            }
            return StubServer.Reply.ok(st.loginByAccount(account, r.s("facilityId"), r.s("facilityName"),
                    r.s("pmentType")), "登录成功");
        });

        // ---- profile ----
        s.route("app/member/memberInfo", r -> r.member);
        s.route("app/member/editInfo", r -> {
            if (!r.s("nickname").isEmpty()) {
                r.member.put("nickname", r.s("nickname"));
            }
            if (!r.s("account").isEmpty()) {
                changeAccount(st, r.uid, r.s("account"));
            }
            return StubServer.Reply.ok(null, "修改成功");
        });
        s.route("app/member/sendCode", r -> {
            String account = r.s("account");
            if (account.isEmpty()) {
                throw new StubServer.ApiError("请输入手机号");
            }
            Map<String, Object> other = st.memberByAccount(account);
            if (other != null && !other.get("id").equals(r.uid)) {
                throw new StubServer.ApiError("该手机号已被其他账号使用");
            }
            sendSms(st, account);
            return StubServer.Reply.ok(null, "验证码已发送");
        });
        s.route("app/member/validCode", r -> {
            if (r.s("account").isEmpty() || !r.s("code").equals(st.smsCodes.get(r.s("account")))) {
                throw new StubServer.ApiError("验证码错误");
            }
            return StubServer.Reply.ok(null, "验证成功");
        });
        s.route("app/member/updatePhone", r -> {
            if (r.s("account").isEmpty()) {
                throw new StubServer.ApiError("请输入手机号");
            }
            changeAccount(st, r.uid, r.s("account"));
            return StubServer.Reply.ok(null, "绑定成功");
        });
        s.route("app/member/logout", r -> {
            st.loggedIn.remove(r.uid);
            return StubServer.Reply.ok(null, "已退出登录");
        });
        s.route("app/member/cancelled", r -> {
            st.loggedIn.remove(r.uid);
            st.members.remove(r.uid);
            return StubServer.Reply.ok(null, "账号已注销");
        });
        s.route("app/member/realName", r -> {
            if (r.s("trueName").isEmpty() || r.s("idCardNumber").isEmpty()) {
                throw new StubServer.ApiError("请填写姓名和身份证号");
            }
            st.realNames.add(map("memberId", r.uid, "trueName", r.s("trueName"), "idCardNumber", r.s("idCardNumber"),
                    "startTime", r.s("startTime"), "endTime", r.s("endTime"), "signAuthority", r.s("signAuthority"),
                    "idCardFace", r.s("idCardFace"), "idCardCountry", r.s("idCardCountry"), "createDate", Store.now()));
            r.member.put("isRealName", 1);
            return StubServer.Reply.ok(null, "认证成功");
        });
        s.route("app/member/share", r -> {
            int accumu = 0;
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> l : st.scoreLogs) {
                if (r.uid.equals(l.get("memberId")) && toInt(l.get("score"), 0) > 0) {
                    accumu += toInt(l.get("score"), 0);
                    if ("invite".equals(l.get("type"))) {
                        list.add(l);
                    }
                }
            }
            return map("aerId", r.member.get("memberNumber"), "accumuScore", accumu, "invitedNum", list.size(),
                    "list", list);
        });

        // ---- points ----
        s.route("app/score/scoreInfo", r -> st.score(r.uid));
        s.route("app/score/scoreLogList", r -> {
            String year = r.s("year");
            String month = r.s("moth").isEmpty() ? r.s("month") : r.s("moth");
            String prefix = year.isEmpty() ? "" : year + (month.isEmpty() ? "" : String.format("-%02d", toInt(month, 1)));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> l : st.scoreLogs) {
                if (r.uid.equals(l.get("memberId")) && str(l.get("createDate")).startsWith(prefix)) {
                    list.add(l);
                }
            }
            return map("score", st.score(r.uid), "page", Store.page(list, r));
        });
        s.route("app/score/scoreOperate", r -> scoreOperate(st, r));

        // ---- mall ----
        s.route("app/mall/generatOrder", r -> generatOrder(st, r));
    }

    private static void sendSms(Store st, String account) {
        String code = String.format("%06d", st.random.nextInt(1000000));
        st.smsCodes.put(account, code);
        System.out.println("SMS to " + account + ": " + code);
    }

    private static void changeAccount(Store st, String uid, String account) {
        Map<String, Object> other = st.memberByAccount(account);
        if (other != null && !other.get("id").equals(uid)) {
            throw new StubServer.ApiError("该手机号已被其他账号使用");
        }
        Map<String, Object> m = st.members.get(uid);
        String old = str(m.get("account"));
        m.put("account", account);
        for (Map<String, Object> w : st.workers.values()) {
            if (uid.equals(w.get("selfOf")) && old.equals(w.get("tel"))) {
                w.put("tel", account);
            }
        }
    }

    private static Object scoreOperate(Store st, StubServer.Req r) {
        Map<String, Object> post = st.findPost(r.s("id"));
        if (post == null) {
            throw new StubServer.ApiError("信息不存在");
        }
        String postId = str(post.get("id"));
        Map<String, Object> cfg = st.scoreConfig();
        int price = toInt(cfg.get("lookTelAdvertis"), 0);
        int tag = r.i("tag", 0);
        if (tag == 0) {
            if (!st.telVisible(post, r.uid)) {
                int cost = toInt(cfg.get("onoff"), 1) == 0 ? 0 : price;
                if (st.score(r.uid) < cost) {
                    return new StubServer.Reply(true, 2, "积分不足，请先获取积分", null);
                }
                if (cost > 0) {
                    st.addScore(r.uid, -cost, "查看电话", "lookTel");
                }
                st.unlocked.computeIfAbsent(r.uid, k -> new LinkedHashSet<>()).add(postId);
            }
            List<String> looked = st.looked.computeIfAbsent(r.uid, k -> new ArrayList<>());
            looked.remove(postId);
            looked.add(0, postId);
            return StubServer.Reply.ok(str(post.get("tel")), "获取成功");
        }
        if (tag == 2) {
            int days = r.i("num", 0);
            if (days <= 0) {
                throw new StubServer.ApiError("请选择置顶天数");
            }
            if (!r.uid.equals(post.get("memberId"))) {
                throw new StubServer.ApiError("只能置顶自己发布的信息");
            }
            int cost = price * days;
            if (st.score(r.uid) < cost) {
                return new StubServer.Reply(true, 2, "积分不足，请先获取积分", null);
            }
            if (cost > 0) {
                st.addScore(r.uid, -cost, "信息置顶" + days + "天", "top");
            }
            LocalDateTime from = LocalDateTime.now();
            if (st.topActive(post) && !str(post.get("topEndTime")).isEmpty()) {
                from = LocalDateTime.parse(str(post.get("topEndTime")), Store.TIME);
            }
            post.put("isTop", 1);
            post.put("topEndTime", from.plusDays(days).format(Store.TIME));
            post.put("topScore", toInt(post.get("topScore"), 0) + cost);
            return StubServer.Reply.ok(null, "置顶成功");
        }
        throw new StubServer.ApiError("不支持的操作");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> goods(Store st, String id) {
        for (Object o : (List<Object>) st.seed.get("goods")) {
            if (id.equals(str(((Map<String, Object>) o).get("id")))) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    private static Object generatOrder(Store st, StubServer.Req r) throws Exception {
        int orderType = r.i("orderType", 1);
        boolean custom = r.i("isCustom", 0) == 1;
        Map<String, Object> good = goods(st, r.s("goodsId"));
        double money;
        int points = 0;
        if (custom && orderType == 1) {
            money = r.d("customMoney");
            if (money <= 0) {
                throw new StubServer.ApiError("请输入充值金额");
            }
            points = (int) Math.round(money * toInt(st.scoreConfig().get("topupRatio"), 1));
        } else {
            if (good == null) {
                throw new StubServer.ApiError("商品不存在");
            }
            money = toDouble(good.get("price"));
            points = toInt(good.get("worthScore"), 0) + toInt(good.get("givScore"), 0);
        }
        String id = "JX" + LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + st.nextId();
        String amount = BigDecimal.valueOf(money).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        Map<String, Object> order = map("id", id, "memberId", r.uid, "goodsId", r.s("goodsId"),
                "orderType", orderType, "isCustom", custom ? 1 : 0, "money", amount, "payType", r.s("payType"),
                "state", 0, "createDate", Store.now(), "payDate", "");
        if (orderType == 1) {
            order.put("worthScore", points);
        } else {
            order.put("vipDays", toInt(good.get("vipDays"), 30));
            order.put("vipLevel", toInt(good.get("vipLevel"), 1));
        }
        st.orders.put(id, order);
        String subject = orderType == 1 ? "积分充值" : "会员开通";
        if ("0".equals(r.s("payType"))) {
            String biz = "{\"out_trade_no\":\"" + id + "\",\"total_amount\":\"" + amount + "\",\"subject\":\""
                    + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The sign is only the MD5 hex of the order id, and app_id is a fixed text, unlike
            // Alipay's app payment, whose order string is signed with RSA2 (as sign_type declares)
            // over the sorted parameters with the merchant's private key, so this string will not
            // pass Alipay's signature check.
            return StubServer.Reply.ok("app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&out_trade_no=" + id + "&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(Store.now(), "UTF-8") + "&version=1.0&sign=" + md5(id), "下单成功");
        }
        String nonce = md5(id + st.random.nextLong()).substring(0, 16);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The sign is an uppercased MD5 of just the order id, nonce and timestamp, and prepayid is
        // the order id itself, whereas WeChat Pay's app payment takes a prepay id returned by its
        // unified order call and signs all the payment fields, sorted by key, together with the
        // merchant's API key.
        return StubServer.Reply.ok(map("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", id,
                "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay",
                "sign", md5(id + nonce + ts).toUpperCase()), "下单成功");
    }

    static boolean markPaid(Store st, String orderId) {
        Map<String, Object> order = st.orders.get(orderId);
        if (order == null || toInt(order.get("state"), 0) == 1) {
            return false;
        }
        String uid = str(order.get("memberId"));
        Map<String, Object> m = st.members.get(uid);
        if (m == null) {
            return false;
        }
        order.put("state", 1);
        order.put("payDate", Store.now());
        if (toInt(order.get("orderType"), 1) == 1) {
            st.addScore(uid, toInt(order.get("worthScore"), 0), "积分充值", "topup");
        } else {
            LocalDate from = LocalDate.now();
            String end = str(m.get("vipEndTime"));
            if (st.isVip(m) && end.length() >= 10) {
                from = LocalDate.parse(end.substring(0, 10));
            }
            m.put("isVip", toInt(order.get("vipLevel"), 1));
            m.put("vipEndTime", from.plusDays(toInt(order.get("vipDays"), 30)).toString());
            st.addScore(uid, 0, "开通会员", "vip");
        }
        return true;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
