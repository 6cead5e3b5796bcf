// Part of the shop server stand-in (ShopServer): the endpoints of the account pages: register, codes, passwords, nickname, avatar, addresses, wallet, coupons, invitations, messages.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.memberView;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.require;
import static shopserver.ShopServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
        ShopServer.on("member/registerMobileCode.do", AccountEndpoints::registerMobileCode);
        ShopServer.on("member/sendValidCode.do", req -> sendCode(req, "accountNo"));
        ShopServer.on("member/mobileCode.do", req -> sendCode(req, "mobile"));
        ShopServer.on("member/quickLogin.do", AccountEndpoints::quickLogin);
        ShopServer.on("member/synMemberInfo.do", AccountEndpoints::synMemberInfo);
        ShopServer.on("rest/synMemberInfoV2.do", AccountEndpoints::synMemberInfoV2);
        ShopServer.on("member/quickModifyPassWord.do", AccountEndpoints::quickModifyPassWord);
        ShopServer.on("member/resetPass.do", AccountEndpoints::resetPass);
        ShopServer.on("member/modifyPassWord.do", AccountEndpoints::modifyPassWord);
        ShopServer.on("member/DeliveryAddressSave.do", AccountEndpoints::deliveryAddressSave);
        ShopServer.on("cityRegionAll.do", AccountEndpoints::cityRegionAll);
        ShopServer.on("member/getInfo.do", AccountEndpoints::getInfo);
        ShopServer.on("member/getCashOwnInfo.do", AccountEndpoints::getCashOwnInfo);
        ShopServer.on("member/getPromotion.do", AccountEndpoints::getPromotion);
        ShopServer.on("member/getGeneralPromotion.do", AccountEndpoints::getGeneralPromotion);
        ShopServer.on("inviteInfo.do", AccountEndpoints::inviteInfo);
        ShopServer.on("member/getRecommender.do", AccountEndpoints::getRecommender);
        ShopServer.on("system/InviteBag/get.do", req -> ok(state().list("inviteBag").getJSONObject(0).get("amount")));
        ShopServer.on("member/memberMessagePage.do", AccountEndpoints::memberMessagePage);
        ShopServer.on("member/memberMessageUpdate.do", AccountEndpoints::memberMessageUpdate);
        ShopServer.on("member/memberMessage.do", AccountEndpoints::memberMessage);
        ShopServer.on("member/memberMessageCount.do", AccountEndpoints::memberMessageCount);
        ShopServer.on("topmen/MyTopmenFansList.do", AccountEndpoints::myTopmenFansList);
    }

    /** The code last sent to an account (no SMS goes out: state "codes" keeps it), or null. */
    static String codeOf(String account) {
        JSONObject c = state().find("codes", "mobile", account);
        return c == null ? null : c.getString("code");
    }

    // ---------------------------------------------------------------- codes, register, log in

    static JSONObject registerMobileCode(JSONObject req) {
        JSONObject missing = require(req, "mobile");
        if (missing != null) return missing;
        if (state().memberByAccount(req.getString("mobile")) != null) return fail(-2, "手机号已注册");
        return ok(newCode(req.getString("mobile")));
    }

    static JSONObject sendCode(JSONObject req, String field) {
        JSONObject missing = require(req, field);
        if (missing != null) return missing;
        newCode(req.getString(field));
        return ok(null);
    }

    static JSONObject quickLogin(JSONObject req) {
        JSONObject missing = require(req, "accountNo", "vaildCode");
        if (missing != null) return missing;
        String account = req.getString("accountNo");
        if (!req.getString("vaildCode").equals(codeOf(account))) return fail(-1, "验证码错误");
        state().list("codes").remove(state().find("codes", "mobile", account));
        JSONObject m = state().memberByAccount(account);
        if (m == null) m = newMember(account);
        JSONObject view = memberView(m);
        view.put("notSetPassWord", isEmpty(m.getString("passWord")) ? 1 : 0);
        return ok(view);
    }

    /** Registers a member (accountNo, MD5 passWord) or, with an id, changes its nickName and sex. */
    static JSONObject synMemberInfo(JSONObject req) {
        JSONObject m;
        if (req.containsKey("id")) {
            m = state().member(req.getString("id"));
            if (m == null) return fail(-1, "会员不存在");
        } else {
            JSONObject missing = require(req, "accountNo", "passWord");
            if (missing != null) return missing;
            if (state().memberByAccount(req.getString("accountNo")) != null) return fail(-1, "该账号已注册");
            m = newMember(req.getString("accountNo"));
            m.put("passWord", req.getString("passWord"));
            if (req.containsKey("clientId")) m.put("clientId", req.getString("clientId"));
        }
        if (req.containsKey("nickName")) m.put("nickName", decode(req.getString("nickName")));
        if (req.containsKey("sex")) m.put("sex", req.getString("sex"));
        return ok(memberView(m));
    }

    /** The new avatar: the multipart file "headFile" (its name) of the member in data. */
    static JSONObject synMemberInfoV2(JSONObject req) {
        JSONObject missing = require(req, "id", "headFile");
        if (missing != null) return missing;
        JSONObject m = state().member(req.getString("id"));
        if (m == null) return fail(-1, "会员不存在");
        String head = "upload/head/" + m.getString("id") + "-" + req.getString("headFile");
        m.put("headImg", head);
        m.put("urlHeader", head);
        return ok(memberView(m));
    }

    // ---------------------------------------------------------------- passwords (sent in plain text, kept as MD5)

    static JSONObject quickModifyPassWord(JSONObject req) {
        JSONObject missing = require(req, "memberId", "passWord");
        if (missing != null) return missing;
        JSONObject m = state().member(req.getString("memberId"));
        if (m == null) return fail(-1, "会员不存在");
        m.put("passWord", md5(req.getString("passWord")));
        return ok(null);
    }

    static JSONObject resetPass(JSONObject req) {
        JSONObject missing = require(req, "accountNo", "validCode", "passWord");
        if (missing != null) return missing;
        JSONObject m = state().memberByAccount(req.getString("accountNo"));
        if (m == null) return fail(-1, "账号不存在");
        if (!req.getString("validCode").equals(codeOf(req.getString("accountNo")))) return fail(-1, "验证码错误");
        m.put("passWord", md5(req.getString("passWord")));
        return ok(null);
    }

    static JSONObject modifyPassWord(JSONObject req) {
        JSONObject missing = require(req, "memberId", "lastPassWord", "passWord");
        if (missing != null) return missing;
        JSONObject m = state().member(req.getString("memberId"));
        if (m == null) return fail(-1, "会员不存在");
        if (!md5(req.getString("lastPassWord")).equalsIgnoreCase(m.getString("passWord"))) return fail(-2, "原密码错误");
        m.put("passWord", md5(req.getString("passWord")));
        return ok(null);
    }

    // ---------------------------------------------------------------- addresses

    /** Adds an address, or changes the member's address of the given id; answers result 1 as the app expects. */
    static JSONObject deliveryAddressSave(JSONObject req) {
        JSONObject missing = require(req, "memberId", "linkMan", "mobile", "province", "city", "area", "address");
        if (missing != null) return missing;
        JSONArray all = state().list("addresses");
        JSONObject a;
        if (req.containsKey("id")) {
            a = state().find("addresses", "id", req.getString("id"));
            if (a == null || !req.getString("memberId").equals(a.getString("memberId"))) return fail(-1, "地址不存在");
        } else {
            a = new JSONObject(true);
            a.put("id", nextId(all, "id", 500));
            a.put("memberId", req.getString("memberId"));
            all.add(a);
        }
        for (String f : new String[]{"linkMan", "mobile", "province", "city", "area", "address"}) {
            a.put(f, decode(req.getString(f)));
        }
        a.put("lat", req.getDoubleValue("lat"));
        a.put("lng", req.getDoubleValue("lng"));
        a.put("isDefault", req.getIntValue("isDefault"));
        if (a.getIntValue("isDefault") == 1) {
            for (Object o : all) {
                JSONObject other = (JSONObject) o;
                if (other != a && a.getString("memberId").equals(other.getString("memberId"))) other.put("isDefault", 0);
            }
        }
        JSONObject r = ok(a.getInteger("id"));
        r.put("result", 1);
        return r;
    }

    static JSONObject cityRegionAll(JSONObject req) {
        if (!req.containsKey("parentCode") && req.containsKey("level")) return OlderEndpoints.regionsOfLevel(req);
        JSONObject missing = require(req, "parentCode");
        if (missing != null) return missing;
        JSONArray out = new JSONArray();
        for (Object o : state().list("regions")) {
            JSONObject r = (JSONObject) o;
            if (req.getString("parentCode").equals(r.getString("parentCode"))) out.add(r);
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- wallet and coupons

    static JSONObject getInfo(JSONObject req) {
        JSONObject missing = require(req, "id");
        if (missing != null) return missing;
        JSONObject m = state().member(req.getString("id"));
        if (m == null) return fail(-1, "会员不存在");
        JSONObject view = memberView(m);
        view.put("newCashCoin", m.getFloatValue("newCashCoin"));
        StartEndpoints.memberCounts(view, m.getString("id"));
        return ok(view);
    }

    static JSONObject getCashOwnInfo(JSONObject req) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        return ok(page(ofMember("cashRecords", "memberId", req.getString("memberId")), req));
    }

    /**
     * Redeems a code for the member: a one-time code of redeemCodes (a general coupon, or a brand coupon when it names a
     * brand), a presale serial's promotion code, which each member redeems once (a second time is refused) for a presale
     * coupon of the serial's brand, or another member's referral code (refer). Each coupon goes to the list of its kind.
     */
    static JSONObject getPromotion(JSONObject req) {
        JSONObject missing = require(req, "memberID", "redeemCode");
        if (missing != null) return missing;
        String member = req.getString("memberID"), redeem = req.getString("redeemCode");
        JSONObject referral = refer(member, redeem);
        if (referral != null) return referral;
        JSONObject coupon = new JSONObject(true);
        JSONObject code = state().find("redeemCodes", "code", redeem);
        JSONObject presale = state().find("presalePromotions", "redeemCode", redeem);
        String kind = "presaleCoupons";
        if (code != null && !code.containsKey("usedBy")) {
            code.put("usedBy", member);
            coupon.putAll(code.getJSONObject("coupon"));
            kind = coupon.getIntValue("brandId") == 0 ? "coupons" : "brandCoupons";
        } else if (presale != null) {
            for (Object o : ofMember(kind, "memberId", member)) {
                if (redeem.equals(((JSONObject) o).getString("redeemCode"))) return fail(-1, "已领取");
            }
            JSONObject serial = state().find("presaleSerials", "id", presale.getString("serialId"));
            coupon.put("redeemCode", redeem);
            coupon.put("amount", presale.getFloatValue("sumAmount"));
            coupon.put("brandId", serial.getIntValue("brandId"));
            coupon.put("brandName", serial.getJSONObject("brand").getString("nameCn"));
            coupon.put("brandLogo", serial.getJSONObject("brand").getString("logoPath"));
            coupon.put("promotionDetailName", presale.getString("promotionName"));
            coupon.put("discountPercent", presale.get("discountPercent"));
            coupon.put("effectiveTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            coupon.put("expirationTime", presale.getString("redeemEndDate"));
            coupon.put("status", 1);
        } else {
            JSONObject r = ok(null);
            r.put("msg", "失败");
            return r;
        }
        JSONArray coupons = state().list(kind);
        coupon.put("promotionDetailId", nextId(coupons, "promotionDetailId", 700));
        coupon.put("memberId", member);
        coupons.add(coupon);
        return ok(null);
    }

    /**
     * A member's referral code (persionId, P and the member's id) entered by another member: the inviter becomes the
     * member's recommender, once (a member already invited, or one's own code, is refused). Null for no member's code.
     */
    static JSONObject refer(String memberId, String code) {
        JSONObject inviter = state().find("members", "persionId", code), member = state().member(memberId);
        if (inviter == null || member == null) return null;
        if (inviter == member) return fail(-1, "不能使用自己的推荐码");
        if (member.containsKey("recommender")) return fail(-1, "已使用过推荐码");
        member.put("recommender", inviter.getString("id"));
        JSONObject r = ok(null);
        r.put("msg", "推荐码兑换成功");
        return r;
    }

    static JSONObject getGeneralPromotion(JSONObject req) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        return ok(ofMember("coupons", "memberId", req.getString("memberId")));
    }

    // ---------------------------------------------------------------- invitations

    static JSONObject inviteInfo(JSONObject req) {
        JSONObject missing = require(req, "type");
        if (missing != null) return missing;
        return ok(ofMember("inviteInfo", "type", req.getString("type")));
    }

    static JSONObject getRecommender(JSONObject req) {
        JSONObject missing = require(req, "id");
        if (missing != null) return missing;
        JSONArray out = new JSONArray();
        for (Object o : ofMember("members", "recommender", req.getString("id"))) {
            JSONObject m = (JSONObject) o, v = new JSONObject(true);
            for (String f : new String[]{"nickName", "accountNo", "createTime"}) v.put(f, m.get(f));
            out.add(v);
        }
        return ok(out);
    }

    // ---------------------------------------------------------------- messages and talents

    static JSONObject memberMessagePage(JSONObject req) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        JSONArray all = ofMember("messages", "memberId", req.getString("memberId"));
        JSONObject data = new JSONObject(true);
        data.put("total", all.size());
        data.put("rows", page(all, req));
        return ok(data);
    }

    static JSONObject memberMessageUpdate(JSONObject req) {
        JSONObject missing = require(req, "id");
        if (missing != null) return missing;
        JSONObject msg = state().find("messages", "id", req.getString("id"));
        if (msg == null) return fail(-1, "消息不存在");
        msg.put("isRead", 1);
        return ok(null);
    }

    static JSONObject memberMessage(JSONObject req) {
        JSONObject missing = require(req, "id");
        if (missing != null) return missing;
        JSONObject msg = state().find("messages", "id", req.getString("id"));
        return msg == null ? fail(-1, "消息不存在") : ok(msg);
    }

    /** How many of the member's messages (the list memberMessagePage pages) are unread: answered as the result. */
    static JSONObject memberMessageCount(JSONObject req) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        JSONObject r = ok(null);
        r.put("result", ofMember("messages", "memberId", req.getString("memberId")).stream().filter(m -> ((JSONObject) m).getIntValue("isRead") == 0).count());
        return r;
    }

    static JSONObject myTopmenFansList(JSONObject req) {
        JSONObject missing = require(req, "memberid");
        if (missing != null) return missing;
        JSONObject data = new JSONObject(true);
        data.put("rows", page(ofMember("followedTalents", "memberid", req.getString("memberid")), req));
        return ok(data);
    }

    // ---------------------------------------------------------------- helpers

    private static String newCode(String account) {
        JSONArray codes = state().list("codes");
        codes.remove(state().find("codes", "mobile", account));
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        JSONObject c = new JSONObject(true);
        c.put("mobile", account);
        c.put("code", code);
        codes.add(c);
        return code;
    }

    /** A member made from an account alone, as registering or a first code login makes it. */
    private static JSONObject newMember(String account) {
        JSONObject m = new JSONObject(true);
        String id = String.valueOf(nextId(state().members, "id", 1000));
        m.put("id", id);
        m.put("accountNo", account);
        m.put("passWord", "");
        m.put("nickName", "");
        m.put("state", "1");
        m.put("persionId", "P" + id);
        m.put("urlHeader", "");
        m.put("cartNumber", 0);
        m.put("cartDate", "");
        m.put("headImg", "");
        m.put("sex", "0");
        m.put("email", "");
        m.put("mobile", account);
        m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        state().members.add(m);
        return m;
    }

    private static int nextId(JSONArray list, String field, int floor) {
        int max = floor;
        for (Object o : list) max = Math.max(max, ((JSONObject) o).getIntValue(field));
        return max + 1;
    }

    private static JSONArray ofMember(String key, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : state().list(key)) {
            if (value.equals(((JSONObject) o).getString(field))) out.add(o);
        }
        return out;
    }

    /** One page of the list by the request's page (from 1) and pageSize (default 10). */
    private static JSONArray page(JSONArray all, JSONObject req) {
        int size = req.containsKey("pageSize") ? req.getIntValue("pageSize") : 10;
        int from = Math.max(0, (req.containsKey("page") ? req.getIntValue("page") : 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    /** The app URL-encodes some texts (nickName, address fields) before it encrypts them. */
    private static String decode(String s) {
        return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
