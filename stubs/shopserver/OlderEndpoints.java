// Part of the shop server stand-in (ShopServer): the endpoints of the older version's calls (com.bm.gplat).
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.require;
import static shopserver.ShopServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.concurrent.ThreadLocalRandom;

final class OlderEndpoints {

    /** The pages the app shows in a WebView (RegistrationAgreementActivity): seed "pages" by path. */
    private static final String[] PAGES = {"registerProtocol.do", "levelExplain.do", "consultService.do",
            "aboutGlla.do", "help.do", "logisticsRules.do", "singleRule.do"};

    private OlderEndpoints() {
    }

    static void register() {
        ShopServer.on("freeOrderRate.do", OlderEndpoints::freeOrderRate);
        ShopServer.on("brandPeriodInfoPage.do", OlderEndpoints::brandPeriodInfoPage);
        ShopServer.on("systemDictionaryAll.do", OlderEndpoints::systemDictionaryAll);
        ShopServer.on("brandGoodsPage.do", OlderEndpoints::brandGoodsPage);
        ShopServer.on("memberThreeParty.do", OlderEndpoints::memberThreeParty);
        ShopServer.on("registerMobileCode.do", OlderEndpoints::registerMobileCode);
        ShopServer.on("mobileCode.do", OlderEndpoints::mobileCode);
        ShopServer.on("synMemberInfo.do", OlderEndpoints::synMemberInfo);
        ShopServer.on("feedBackInfoSave.do", OlderEndpoints::feedBackInfoSave);
        ShopServer.on("getVersion.do", OlderEndpoints::getVersion);
        ShopServer.on("updateClientId.do", OlderEndpoints::updateClientId);
        ShopServer.on("v1/public/yql", OlderEndpoints::exchangeRates);
        ShopServer.on("memberMessagePage.do", OlderEndpoints::memberMessagePage);
        ShopServer.on("memberMessageUpdate.do", OlderEndpoints::memberMessageUpdate);
        ShopServer.on("myWallet.do", OlderEndpoints::myWallet);
        ShopServer.on("myWalletUpdate.do", OlderEndpoints::myWalletUpdate);
        ShopServer.on("cashCoinInfoUpdate.do", OlderEndpoints::cashCoinInfoUpdate);
        ShopServer.on("advertisingInfoAll.do", OlderEndpoints::advertisingInfoAll);
        for (String path : PAGES) {
            ShopServer.on(path, req -> page(path));
        }
    }

    /** Today's free-order rate and the splash picture: the last seed entry. */
    static JSONObject freeOrderRate(JSONObject req) {
        JSONArray rates = state().list("freeOrderRates");
        return rates.isEmpty() ? fail(-1, "暂无免单率") : ok(rates.getJSONObject(rates.size() - 1));
    }

    static JSONObject brandPeriodInfoPage(JSONObject req) {
        return ok(page(req, filter("brandPeriods", "type", req.getString("type"))));
    }

    /** The dictionary entries under pid, by orderList (order "desc" reverses). */
    static JSONObject systemDictionaryAll(JSONObject req) {
        JSONObject missing = require(req, "pid");
        if (missing != null) return missing;
        JSONArray rows = filter("systemDictionary", "pid", req.getString("pid"));
        Comparator<Object> byOrder = Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("orderList"));
        rows.sort("desc".equals(req.getString("order")) ? byOrder.reversed() : byOrder);
        return ok(rows);
    }

    static JSONObject brandGoodsPage(JSONObject req) {
        return ok(page(req, filter("brandGoods", "goodsCategoryId", req.getString("goodsCategoryId"))));
    }

    /** Third-party sign-in: the member of that platform user (usid), made on the first sign-in. */
    static JSONObject memberThreeParty(JSONObject req) {
        JSONObject missing = require(req, "usid");
        if (missing != null) return missing;
        JSONObject m = state().find("members", "usid", req.getString("usid"));
        if (m == null) {
            m = newMember("", "");
            m.put("usid", req.getString("usid"));
            m.put("nickName", decode(req.getString("nickName")));
            m.put("headImg", req.getString("imgUuid"));
        }
        return ok(ShopServer.memberView(m));
    }

    /** Register code: refused (-2) for a mobile that has a member; the code is sent back as data. */
    static JSONObject registerMobileCode(JSONObject req) {
        JSONObject missing = require(req, "mobile");
        if (missing != null) return missing;
        if (state().memberByAccount(req.getString("mobile")) != null) return fail(-2, "手机号已存在");
        return ok(newCode(req.getString("mobile")));
    }

    /** Code for a member's mobile (find or change the password): the code is sent back as msg, the member as data. */
    static JSONObject mobileCode(JSONObject req) {
        JSONObject missing = require(req, "mobile");
        if (missing != null) return missing;
        JSONObject m = state().memberByAccount(req.getString("mobile"));
        if (m == null) return fail(-1, "手机号未注册");
        JSONObject r = ok(ShopServer.memberView(m));
        r.put("msg", newCode(req.getString("mobile")));
        return r;
    }

    /** With id: changes that member's password and/or nickname; without: registers accountNo. */
    static JSONObject synMemberInfo(JSONObject req) {
        String id = req.getString("id");
        if (id != null) {
            JSONObject m = state().member(id);
            if (m == null) return fail(-1, "会员不存在");
            if (req.containsKey("passWord")) m.put("passWord", req.getString("passWord"));
            if (req.containsKey("nickName")) m.put("nickName", decode(req.getString("nickName")));
            return ok(ShopServer.memberView(m));
        }
        JSONObject missing = require(req, "accountNo", "passWord");
        if (missing != null) return missing;
        if (state().memberByAccount(req.getString("accountNo")) != null) return fail(-1, "该账号已注册");
        JSONObject m = newMember(req.getString("accountNo"), req.getString("passWord"));
        m.put("clientId", req.getString("clientId"));
        return ok(ShopServer.memberView(m));
    }

    static JSONObject feedBackInfoSave(JSONObject req) {
        JSONObject missing = require(req, "memberId", "title", "msgContent");
        if (missing != null) return missing;
        JSONObject f = new JSONObject(true);
        f.put("memberId", req.getString("memberId"));
        f.put("title", decode(req.getString("title")));
        f.put("msgContent", decode(req.getString("msgContent")));
        state().list("feedbacks").add(f);
        return ok(null);
    }

    /** The newest version the server holds (the last seed entry). */
    static JSONObject getVersion(JSONObject req) {
        JSONArray versions = state().list("versions");
        return versions.isEmpty() ? fail(-1, "暂无版本信息") : ok(versions.getJSONObject(versions.size() - 1));
    }

    /** Log out: the member's device gets no more pushes. */
    static JSONObject updateClientId(JSONObject req) {
        JSONObject missing = require(req, "id");
        if (missing != null) return missing;
        JSONObject m = state().member(req.getString("id"));
        if (m == null) return fail(-1, "会员不存在");
        m.remove("clientId");
        return ok(null);
    }

    /** The exchange-rate query (query.yahooapis.com YQL): its XML, from seed "exchangeRates". */
    static JSONObject exchangeRates(JSONObject req) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><query><results>");
        for (Object o : state().list("exchangeRates")) {
            JSONObject r = (JSONObject) o;
            xml.append("<rate id=\"").append(r.getString("id")).append("\"><Rate>").append(r.getString("rate"))
                    .append("</Rate><Date>").append(r.getString("date")).append("</Date><Time>")
                    .append(r.getString("time")).append("</Time></rate>");
        }
        return ShopServer.raw("text/xml", xml.append("</results></query>").toString());
    }

    static JSONObject memberMessagePage(JSONObject req) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        return ok(page(req, filter("memberMessages", "memberId", req.getString("memberId"))));
    }

    static JSONObject memberMessageUpdate(JSONObject req) {
        JSONObject missing = require(req, "memberId", "id");
        if (missing != null) return missing;
        JSONObject msg = state().find("memberMessages", "id", req.getString("id"));
        if (msg == null || !req.getString("memberId").equals(msg.getString("memberId"))) return fail(-1, "消息不存在");
        msg.put("isRead", req.getIntValue("isRead"));
        return ok(null);
    }

    static JSONObject myWallet(JSONObject req) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        JSONObject wallet = state().find("wallets", "memberId", req.getString("memberId"));
        return wallet == null ? fail(-1, "钱包不存在") : ok(wallet);
    }

    /** Marks the wallet's general (type 2) or brand (type 3) coupons seen. */
    static JSONObject myWalletUpdate(JSONObject req) {
        JSONObject wallet = state().find("wallets", "memberId", req.getString("memberId"));
        if (wallet == null) return fail(-1, "钱包不存在");
        wallet.put(req.getIntValue("type") == 2 ? "generalIsRead" : "brandIsRead", 0);
        return ok(null);
    }

    static JSONObject cashCoinInfoUpdate(JSONObject req) {
        JSONObject wallet = state().find("wallets", "memberId", req.getString("memberId"));
        if (wallet == null) return fail(-1, "钱包不存在");
        wallet.put("cashCoinIsRead", 0);
        return ok(null);
    }

    /** A page of seed "pages" as HTML. */
    static JSONObject page(String path) {
        JSONObject p = state().find("pages", "path", path);
        if (p == null) return ShopServer.raw("text/html", "<html><body></body></html>");
        return ShopServer.raw("text/html", "<html><head><title>" + p.getString("title") + "</title></head><body><p>"
                + p.getString("text") + "</p></body></html>");
    }

    /** The banners of one place (type). */
    static JSONObject advertisingInfoAll(JSONObject req) {
        return ok(filter("advertisements", "type", req.getString("type")));
    }

    // ---------------------------------------------------------------- helpers

    private static JSONArray filter(String key, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : state().list(key)) {
            if (value == null || value.equals(((JSONObject) o).getString(field))) out.add(o);
        }
        return out;
    }

    /** {rows, total} of page (from 1) of pageSize (10 by default). */
    private static JSONObject page(JSONObject req, JSONArray all) {
        int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        int from = Math.max(req.getIntValue("page") - 1, 0) * size;
        JSONObject data = new JSONObject(true);
        data.put("rows", new JSONArray(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
        data.put("total", all.size());
        return data;
    }

    private static JSONObject newMember(String accountNo, String passWord) {
        int id = 1000 + state().members.size() + 1;
        while (state().member(String.valueOf(id)) != null) id++;
        JSONObject m = new JSONObject(true);
        m.put("id", String.valueOf(id));
        m.put("accountNo", accountNo);
        m.put("passWord", passWord);
        m.put("nickName", "");
        m.put("state", "1");
        m.put("persionId", "P" + id);
        m.put("cartNumber", 0);
        m.put("cartDate", "");
        m.put("mobile", accountNo);
        state().members.add(m);
        return m;
    }

    /** A new six-digit code for the mobile, kept in "mobileCodes" (what the SMS would carry). */
    private static String newCode(String mobile) {
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        JSONObject c = state().find("mobileCodes", "mobile", mobile);
        if (c == null) {
            c = new JSONObject(true);
            c.put("mobile", mobile);
            state().list("mobileCodes").add(c);
        }
        c.put("code", code);
        return code;
    }

    private static String decode(String text) {
        return text == null ? null : URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
