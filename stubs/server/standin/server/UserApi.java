// Stand-in for the app's backend: the member part of the stand-in server (SMS codes, login,
// registration, tokens, profile, addresses, bank cards, points and levels, team, brokerage and
// withdrawals, VIP posts, app versions, IM accounts, system messages and OSS upload tokens).
package standin.server;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.server.Model.*;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Auth;
import standin.server.StandInServer.Call;

import static standin.server.StandInServer.*;

final class UserApi {
    private UserApi() {
    }

    static void register(StandInServer s) {
        String al = "add/login/";
        s.on("POST", al + "sendMobileMessages", Auth.NONE, c -> {
            JsonObject o = c.obj();
            String phone = phone(str(o, "mobile"));
            if (num(o, "smsType") == 3 && c.store.memberByPhone(phone) == null) throw new ApiError(3003, "该手机号未注册");
            sendSms(c.store, phone);
            return "发送成功";
        });
        s.on("POST", "member/card/sendMessage", Auth.MEMBER, c -> {
            sendSms(c.store, phone(str(c.obj(), "mobile")));
            return "发送成功";
        });
        s.on("POST", al + "loginByCode", Auth.NONE, c -> {
            JsonObject o = c.obj();
            Member m = c.store.memberByPhone(str(o, "mobile"));
            if (m == null) throw new ApiError(3003, "该手机号未注册");
            if ("1".equals(m.status)) throw new ApiError(3013, "账号已被禁用");
            useCode(c.store, m.phone, str(o, "smsCode"));
            return login(c, m);
        });
        s.on("GET", al + "verification/action/check", Auth.NONE, c -> {
            checkCode(c.store, c.q("phone"), c.q("verifyCode"));
            return "验证成功";
        });
        s.on("POST", al + "verificationSmsCode", Auth.NONE, c -> {
            JsonObject o = c.obj();
            checkCode(c.store, str(o, "mobile"), str(o, "code"));
            Member m = c.store.memberByPhone(str(o, "mobile"));
            return m == null ? null : loginModel(m, "");
        });
        s.on("GET", al + "selectPhoneIsNotCode", Auth.NONE, c -> {
            Member m = c.store.memberByPhone(c.q("mobile"));
            return map("myInviteCode", m == null || m.myInviteCode.isEmpty() ? null : m.myInviteCode);
        });
        s.on("GET", al + "checkedInvite", Auth.NONE, c -> {
            Member m = inviter(c.store, c.q("invite"));
            return map("avatar", m.avatar, "id", m.id, "nickName", m.nickName);
        });
        s.on("POST", al + "register", Auth.NONE, UserApi::registerMember);
        s.on("POST", al + "appToken", Auth.NONE, c -> {
            JsonObject o = c.obj();
            Member m = c.store.member(num(o, "id"));
            String uuid = str(o, "uuid");
            if (m == null) throw new ApiError(3003, "用户不存在，请先注册");
            if ("1".equals(m.status)) throw new ApiError(3013, "账号已被禁用");
            if (!m.wxUuid.isEmpty() && !uuid.isEmpty() && !m.wxUuid.equals(uuid)) throw new ApiError(3015, "授权已过期，请重新授权");
            if (m.wxUuid.isEmpty()) m.wxUuid = uuid;
            return login(c, m);
        });
        s.on("POST", al + "wxToken", Auth.NONE, c -> {
            Member m = Store.find(c.store.members, x -> !x.wxUuid.isEmpty() && x.wxUuid.equals(c.q("code")));
            if (m == null) throw new ApiError(3003, "用户不存在，请先注册");
            return login(c, m);
        });
        s.on("PUT", al + "changeMemberWxCode", Auth.MEMBER, c -> {
            String code = c.q("code");
            if (Store.find(c.store.members, x -> x != c.member && code.equals(x.wxUuid)) != null) throw new ApiError(3018, "该微信已绑定其他账号");
            c.member.wxUuid = code;
            return "绑定成功";
        });
        s.on("POST", al + "signOut", Auth.OPTIONAL, c -> {
            if (c.member != null) c.store.tokens.values().removeIf(id -> id == c.member.id);
            return null;
        });

        s.on("GET", "system/appMember/getAppMemberInfo", Auth.MEMBER, c -> {
            Member m = c.member;
            return map("avatar", m.avatar, "id", String.valueOf(m.id), "level", c.store.level(m.userAllIntegral), "nickName", m.nickName,
                    "sex", m.sex, "userName", m.phone, "signature", m.signature, "userIntegral", m.userIntegral,
                    "userAllIntegral", m.userAllIntegral, "myInviteCode", m.myInviteCode, "starLevel", m.starLevel);
        });
        s.on("PUT", "system/appMember", Auth.MEMBER, c -> {
            JsonObject o = c.obj();
            if (o.has("avatar") && !o.get("avatar").isJsonNull()) c.member.avatar = str(o, "avatar");
            if (o.has("nickName") && !o.get("nickName").isJsonNull()) {
                if (str(o, "nickName").trim().isEmpty()) throw new ApiError(500, "昵称不能为空");
                c.member.nickName = str(o, "nickName").trim();
            }
            if (o.has("sex") && !o.get("sex").isJsonNull()) c.member.sex = num(o, "sex");
            if (o.has("signature") && !o.get("signature").isJsonNull()) c.member.signature = str(o, "signature");
            return "修改成功";
        });
        s.on("GET", "product/appProduct/queryAppMemberInfo", Auth.MEMBER, c -> map("collectProduct", c.member.collectedProducts.size(),
                "favoriteContent", c.member.collectedPosts.size(),
                "focusShop", Store.filter(c.store.follows, f -> f.memberId == c.member.id).size()));
        s.on("GET", "system/appMember/getAppMemberShopSellCount", Auth.MEMBER, c -> {
            Member m = c.member;
            List<Member> team = team(c.store, m);
            return map("avatar", m.avatar, "id", m.id, "level", c.store.level(m.userAllIntegral), "nickName", m.nickName, "sex", m.sex,
                    "shopCount", team.size(), "signature", m.signature, "starCount", Store.filter(team, x -> x.starLevel > 0).size(),
                    "userAllIntegral", m.userAllIntegral, "userIntegral", m.userIntegral, "userName", m.phone);
        });
        s.on("GET", "system/appMember/checkUserBindBink", Auth.MEMBER, c -> {
            card(c);
            return map("starLevel", c.member.starLevel);
        });

        String ad = "member/address/client";
        s.on("GET", ad, Auth.MEMBER, c -> page(addresses(c), c));
        s.on("POST", ad, Auth.MEMBER, c -> {
            Address a = new Address();
            a.id = c.store.newId();
            a.memberId = c.member.id;
            saveAddress(c, a, c.obj());
            c.store.addresses.add(a);
            return addresses(c);
        });
        s.on("PUT", ad, Auth.MEMBER, c -> {
            JsonObject o = c.obj();
            Address a = Store.find(c.store.addresses, x -> x.id == num(o, "id") && x.memberId == c.member.id);
            if (a == null) throw new ApiError(500, "地址不存在");
            saveAddress(c, a, o);
            return addresses(c);
        });
        s.on("DELETE", ad, Auth.MEMBER, c -> {
            Address a = Store.find(c.store.addresses, x -> x.id == c.qi("addressId", 0) && x.memberId == c.member.id);
            if (a == null) throw new ApiError(500, "地址不存在");
            c.store.addresses.remove(a);
            Address next = Store.find(c.store.addresses, x -> x.memberId == c.member.id);
            if (a.defaults == 1 && next != null) next.defaults = 1;
            return "删除成功";
        });

        s.on("GET", "member/card/member", Auth.MEMBER, c -> card(c));
        s.on("POST", "member/card", Auth.MEMBER, c -> {
            if (Store.find(c.store.cards, x -> x.memberId == c.member.id) != null) throw new ApiError(500, "已绑定银行卡，请修改");
            JsonObject o = c.obj();
            Card card = new Card();
            card.id = c.store.newId();
            saveCard(c, card, o);
            useCode(c.store, str(o, "phone"), str(o, "code"));
            card.memberId = c.member.id;
            c.store.cards.add(card);
            return "绑定成功";
        });
        s.on("PUT", "member/card", Auth.MEMBER, c -> {
            JsonObject o = c.obj();
            Card card = card(c);
            if (!str(o, "code").isEmpty()) useCode(c.store, str(o, "phone"), str(o, "code"));
            saveCard(c, card, o);
            return "修改成功";
        });

        String ic = "phone/integral/client/";
        s.on("GET", ic + "member/info", Auth.MEMBER, c -> {
            Member m = c.member;
            return map("avatar", m.avatar, "nickName", m.nickName, "starCount", Store.filter(team(c.store, m), x -> x.starLevel > 0).size(),
                    "unlockArea", m.unlockArea, "userAllIntegral", m.userAllIntegral, "userIntegral", m.userIntegral,
                    "userLevel", c.store.level(m.userAllIntegral), "starLevel", m.starLevel, "isSalesman", m.isSalesman);
        });
        s.on("GET", ic + "list", Auth.MEMBER, c -> {
            List<Object> logs = new ArrayList<>();
            for (PointLog l : c.store.pointLogs) {
                if (l.memberId == c.member.id) logs.add(map("createdAt", l.createdAt, "orderNo", l.orderNo, "userIntegralAction", l.userIntegralAction));
            }
            return map("memberIntegralClientRes", logs, "userIntegral", c.member.userIntegral, "userAllIntegral", c.member.userAllIntegral);
        });
        s.on("GET", ic + "area/{areaType}", Auth.MEMBER, c -> {
            int area = c.pi("areaType");
            if (area < 0 || area >= c.store.areaPrices.size()) throw new ApiError(500, "专区不存在");
            if (c.member.unlockArea.contains(area)) throw new ApiError(500, "该专区已解锁");
            int price = c.store.areaPrices.get(area);
            if (c.member.userIntegral < price) throw new ApiError(500, "积分不足");
            c.store.addPoints(c.member, -price, "", "解锁" + (area == 0 ? "求职招聘" : area == 1 ? "二手车" : "交友") + "专区");
            c.member.unlockArea.add(area);
            return "解锁成功";
        });

        String tm = "system/memberTeam/";
        s.on("GET", tm + "list", Auth.MEMBER, c -> teamList(c, team(c.store, c.member), true));
        s.on("GET", tm + "getFansList", Auth.MEMBER, c -> {
            String name = c.q("name").trim();
            return teamList(c, Store.filter(team(c.store, c.member), m -> m.nickName.contains(name) || m.phone.contains(name)), false);
        });
        s.on("GET", tm + "getInvite", Auth.MEMBER, c -> {
            Member inviter = c.store.member(c.member.inviterId);
            if (inviter == null) throw new ApiError(500, "暂无邀请人");
            return invite(c.store, inviter);
        });
        s.on("GET", tm + "getMyInviteCode", Auth.MEMBER, c -> invite(c.store, c.member));
        s.on("GET", tm + "getFansInfo", Auth.MEMBER, c -> {
            Member fan = Store.find(team(c.store, c.member), m -> m.id == c.qi("id", 0));
            if (fan == null) throw new ApiError(500, "该用户不是您的团队成员");
            return invite(c.store, fan);
        });

        s.on("GET", "brokerage/app/list", Auth.MEMBER, c -> {
            String status = c.q("status").trim(), orderNo = c.q("orderNo").trim();
            List<Brokerage> found = Store.filter(c.store.brokerages, b -> b.memberId == c.member.id
                    && (status.isEmpty() || b.brokerageStatus == toInt(status, -1)) && b.orderNo.contains(orderNo));
            List<Object> list = new ArrayList<>();
            for (Brokerage b : page(found, c)) {
                list.add(map("brokeragePrice", b.brokeragePrice, "brokerageStatus", b.brokerageStatus, "createdAt", b.createdAt,
                        "id", b.id, "number", b.number, "orderNo", b.orderNo, "brokerageSettlementTime", b.brokerageSettlementTime,
                        "realpayPrice", b.realpayPrice));
            }
            return map("list", list, "total", found.size());
        });
        // gainerAbleSurplus is what can be withdrawn now (the app withdraws that amount, over 100);
        // gainerSurplus adds the brokerage still waiting for settlement.
        s.on("GET", "brokerage/app/memberTotalBrokerage", Auth.MEMBER, c -> map("gainerSurplus",
                money(balance(c.store, c.member) + pending(c.store, c.member)), "gainerAbleSurplus", balance(c.store, c.member)));
        s.on("GET", "brokerage/app/memberRemindBrokerage", Auth.MEMBER, c -> {
            double money = amount(c.q("money"));
            return map("gainerSurplus", money, "gainerAbleSurplus", money(money * 0.95));
        });
        s.on("GET", "brokerage/member/app/getBrokerageWithdraw", Auth.MEMBER, c -> {
            List<Object> list = new ArrayList<>();
            for (Withdrawal w : c.store.withdrawals) {
                if (w.gainerId == c.member.id) list.add(map("createdAt", w.createdAt, "gainerId", w.gainerId, "id", w.id,
                        "withdrawCard", w.withdrawCard, "withdrawName", w.withdrawName, "withdrawNo", w.withdrawNo,
                        "withdrawState", w.withdrawState, "withdrawTotalPrice", w.withdrawTotalPrice));
            }
            return list;
        });
        s.on("POST", "brokerage/member/app/saveUserWithdrawal", Auth.MEMBER, c -> {
            double money = amount(str(c.obj(), "money"));
            Card card = card(c);
            if (money <= 0 || money < c.store.minWithdrawal) throw new ApiError(500, "提现金额不能低于" + c.store.minWithdrawal + "元");
            if (money > balance(c.store, c.member)) throw new ApiError(500, "可提现佣金不足");
            Withdrawal w = new Withdrawal();
            w.id = c.store.newId();
            w.gainerId = c.member.id;
            w.createdAt = Store.now();
            w.withdrawCard = card.cardNumber;
            w.withdrawName = card.cardName;
            w.withdrawNo = "W" + Store.stamp() + c.store.digits(4);
            w.withdrawState = 1;
            w.withdrawTotalPrice = money(money);
            c.store.withdrawals.add(0, w);
            return "提现申请已提交";
        });

        PostApi.register(s);

        s.on("GET", "versions/getInfoByType", Auth.NONE, c -> {
            Version v = null;
            for (Version x : c.store.versions) if (x.type == c.qi("type", 0) && (v == null || x.id > v.id)) v = x;
            if (v == null) throw new ApiError(500, "暂无版本信息");
            return map("createTime", v.createdAt, "createdAt", v.createdAt, "id", v.id, "state", v.state, "type", v.type,
                    "updateInfo", v.updateInfo, "updateTime", v.createdAt, "url", v.url, "version", v.version, "compelUpdate", v.compelUpdate);
        });
        String mm = "messageTemplet/messageMember";
        // The IM cloud (same process) accepts only the tokens issued here: the seed's, and each one handed out.
        for (Member m : s.store.members) if (!m.accid.isEmpty()) NIMClient.registerToken(m.accid, m.imToken);
        s.on("GET", mm, Auth.MEMBER, c -> {
            if (c.member.accid.isEmpty()) c.member.accid = "acc" + c.member.id;
            if (c.member.imToken.isEmpty()) c.member.imToken = c.store.hex(32);
            NIMClient.registerToken(c.member.accid, c.member.imToken);
            return map("accid", c.member.accid, "token", c.member.imToken);
        });
        s.on("GET", mm + "/getMessageMemberByShopId", Auth.NONE, c -> {
            Shop shop = ShopApi.shop(c, c.qi("shopId", 0));
            List<Object> out = new ArrayList<>();
            if (!shop.imAccid.isEmpty()) out.add(map("valid", true, "name", shop.imName, "icon", shop.logo, "sign", shop.name,
                    "mobile", shop.imMobile, "gender", 0, "mute", false, "accid", shop.imAccid, "birth", "", "email", ""));
            return out;
        });
        s.on("GET", mm + "/getShopIdByAccid", Auth.NONE, c -> {
            Shop shop = Store.find(c.store.shops, x -> x.imAccid.equals(c.q("accid")));
            if (shop == null) throw new ApiError(500, "该账号不是店铺客服");
            return shop.id;
        });
        s.on("GET", "messageTemplet/message/{id}", Auth.NONE, c -> {
            Message m = Store.find(c.store.messages, x -> x.id == c.pi("id"));
            if (m == null) throw new ApiError(500, "消息不存在");
            return map("msgName", m.msgName, "msgContents", m.msgContents);
        });
        // The endpoint is a host name: for an IP endpoint the OSS SDK needs a Host header
        // (ClientConfiguration.setIpWithHeader) that the app does not configure.
        s.on("GET", "oos/getStsToken", Auth.MEMBER, c -> {
            String token = "STS." + c.store.hex(40);
            c.store.stsTokens.add(token);
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return map("accessKeyId", "STS.standin" + c.member.id, "accessKeySecret", c.store.hex(30),
                    "expiration", iso.format(new Date(System.currentTimeMillis() + 3600_000L)),
                    "dir", "type" + c.qi("type", 0) + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/",
                    "host", BUCKET, "endpoint", "localhost:" + c.server.port(), "securityToken", token);
        });
    }

    // ---------------------------------------------------------------- login

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new ApiError(3002, "请输入正确的手机号");
        return phone;
    }

    private static void sendSms(Store store, String phone) {
        String code = store.digits(6);
        store.smsCodes.put(phone, code);
        // Prints the code to standard output instead of texting it to the phone, so the code for a
        // login, registration or card binding has to be read from the server log.
        System.out.println("SMS code for " + phone + ": " + code);
    }

    private static void checkCode(Store store, String phone, String code) {
        String sent = store.smsCodes.get(phone);
        if (sent == null || !sent.equals(code.trim())) throw new ApiError(3004, "验证码错误");
    }

    /** A code is good for one login, registration or card binding. */
    private static void useCode(Store store, String phone, String code) {
        checkCode(store, phone, code);
        store.smsCodes.remove(phone);
    }

    static String issueToken(Store store, Member m) {
        String token = store.hex(32);
        store.tokens.put(token, m.id);
        return token;
    }

    private static Object login(Call c, Member m) {
        c.token = issueToken(c.store, m);
        c.msg = "登录成功";
        return loginModel(m, c.token);
    }

    private static Map<String, Object> loginModel(Member m, String token) {
        return map("id", m.id, "name", m.nickName, "status", m.status, "token", token, "tel", m.phone,
                "myInviteCode", m.myInviteCode, "password", "");
    }

    private static Member inviter(Store store, String code) {
        Member m = Store.find(store.members, x -> !code.isEmpty() && x.myInviteCode.equalsIgnoreCase(code.trim()));
        if (m == null) throw new ApiError(3011, "邀请码不存在");
        return m;
    }

    /** Body {invite, mobile, uuid (WeChat), code (SMS), type, isNotCode}: a new member, or a WeChat bound to a known phone. */
    private static Object registerMember(Call c) {
        JsonObject o = c.obj();
        String phone = phone(str(o, "mobile")), uuid = str(o, "uuid").replace("'", "").trim(), invite = str(o, "invite").trim();
        useCode(c.store, phone, str(o, "code"));
        Member m = c.store.memberByPhone(phone);
        if (!uuid.isEmpty() && Store.find(c.store.members, x -> x != m && uuid.equals(x.wxUuid)) != null) {
            throw new ApiError(3018, "该微信已绑定其他账号");
        }
        if (m != null) {
            if (!uuid.isEmpty()) m.wxUuid = uuid;
            return login(c, m);
        }
        Member n = new Member();
        n.inviterId = invite.isEmpty() ? 0 : inviter(c.store, invite).id;
        n.id = c.store.newId();
        n.phone = phone;
        n.nickName = "用户" + phone.substring(7);
        n.wxUuid = uuid;
        n.accid = "acc" + n.id;
        n.imToken = c.store.hex(32);
        n.createdAt = Store.now();
        do {
            n.myInviteCode = c.store.hex(6).toUpperCase();
        } while (Store.find(c.store.members, x -> x.myInviteCode.equals(n.myInviteCode)) != null);
        c.store.members.add(n);
        c.msg = "注册成功";
        return login(c, n);
    }

    // ---------------------------------------------------------------- member data

    private static List<Address> addresses(Call c) {
        List<Address> mine = Store.filter(c.store.addresses, a -> a.memberId == c.member.id);
        mine.sort((a, b) -> Integer.compare(b.defaults == 1 ? 1 : 0, a.defaults == 1 ? 1 : 0));
        return mine;
    }

    private static void saveAddress(Call c, Address a, JsonObject o) {
        if (str(o, "nickName").trim().isEmpty() || str(o, "tel").trim().isEmpty() || str(o, "address").trim().isEmpty()) {
            throw new ApiError(500, "请填写完整的收货信息");
        }
        a.nickName = str(o, "nickName").trim();
        a.tel = str(o, "tel").trim();
        a.prov = str(o, "prov");
        a.city = str(o, "city");
        a.area = str(o, "area");
        a.provName = str(o, "provName");
        a.cityName = str(o, "cityName");
        a.areaName = str(o, "areaName");
        a.address = str(o, "address").trim();
        boolean only = Store.find(c.store.addresses, x -> x.memberId == c.member.id && x != a) == null;
        a.defaults = num(o, "defaults") == 1 || only ? 1 : 0;
        if (a.defaults == 1) {
            for (Address x : c.store.addresses) if (x.memberId == c.member.id && x != a) x.defaults = 0;
        }
    }

    /** The member's bank card; 3009 when none is bound. */
    private static Card card(Call c) {
        Card card = Store.find(c.store.cards, x -> x.memberId == c.need().id);
        if (card == null) throw new ApiError(3009, "未绑定银行卡");
        return card;
    }

    private static void saveCard(Call c, Card card, JsonObject o) {
        String number = str(o, "cardNumber").replace(" ", "");
        if (!number.matches("\\d{12,19}")) throw new ApiError(500, "银行卡号不正确");
        if (!str(o, "idCard").matches("\\d{17}[\\dXx]|\\d{15}")) throw new ApiError(500, "身份证号不正确");
        Bank bank = Store.find(c.store.banks, b -> b.value.equals(str(o, "cardCode")));
        if (bank == null) throw new ApiError(500, "暂不支持该银行");
        City city = Store.find(c.store.cities, x -> x.cityCode.equals(str(o, "cityCode")));
        card.cardCode = bank.value;
        card.cardName = bank.name;
        card.cardNumber = number;
        card.idCard = str(o, "idCard");
        card.phone = str(o, "phone");
        card.memberName = str(o, "memberName");
        card.cityCode = str(o, "cityCode");
        card.provCode = city != null ? city.provCode : str(o, "provCode");
        card.cityName = city != null ? city.cityName : str(o, "cityName");
        card.provName = city != null ? city.provName : str(o, "provName");
    }

    static List<Member> team(Store store, Member m) {
        return Store.filter(store.members, x -> x.inviterId == m.id);
    }

    private static Object teamList(Call c, List<Member> all, boolean paged) {
        List<Object> list = new ArrayList<>();
        for (Member m : paged ? page(all, c) : all) {
            list.add(map("createdAt", m.createdAt, "id", m.id, "avatar", m.avatar, "nickName", m.nickName,
                    "userAllLevel", c.store.level(m.userAllIntegral), "userName", m.phone));
        }
        return map("total", all.size(), "list", list);
    }

    private static Object invite(Store store, Member m) {
        int orders = Store.filter(store.orders, o -> o.memberId == m.id && o.paid).size();
        return map("createdAt", m.createdAt, "id", m.id, "avatar", m.avatar, "orderCount", orders, "nickName", m.nickName,
                "userAllLevel", store.level(m.userAllIntegral), "userName", m.phone, "myInviteCode", m.myInviteCode);
    }

    /** Settled brokerage not yet withdrawn (failed withdrawals, state -1, give it back). */
    private static double balance(Store store, Member m) {
        double sum = 0;
        for (Brokerage b : store.brokerages) if (b.memberId == m.id && b.brokerageStatus == 1) sum += b.brokeragePrice;
        for (Withdrawal w : store.withdrawals) if (w.gainerId == m.id && w.withdrawState != -1) sum -= w.withdrawTotalPrice;
        return money(sum);
    }

    private static double pending(Store store, Member m) {
        double sum = 0;
        for (Brokerage b : store.brokerages) if (b.memberId == m.id && b.brokerageStatus == 0) sum += b.brokeragePrice;
        return money(sum);
    }

    private static double amount(String s) {
        try {
            return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            throw new ApiError(500, "提现金额不正确");
        }
    }
}
