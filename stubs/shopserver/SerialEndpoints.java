// Part of the shop server stand-in (ShopServer): the endpoints of serials, talents' pages and promotions.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.require;
import static shopserver.ShopServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class SerialEndpoints {

    private SerialEndpoints() {
    }

    static void register() {
        ShopServer.on("topmenserial/showtopmenseriallist.do", SerialEndpoints::talentSerials);
        ShopServer.on("topmenserial/showserial.do", SerialEndpoints::talentSerial);
        ShopServer.on("topmen/idselect.do", SerialEndpoints::talent);
        ShopServer.on("topmen/insertTopmenFans.do", SerialEndpoints::follow);
        ShopServer.on("member/getBrandPromotion.do", req -> coupons(req, "brandCoupons"));
        ShopServer.on("member/getPresalePromotion.do", req -> coupons(req, "presaleCoupons"));
    }

    // ---------------------------------------------------------------- talents and their serials

    /** {rows: [{isfans, topmenserial_id, topmenserial, topmenuser}]}: all talents' serials, or one talent's (topmen_id). */
    static JSONObject talentSerials(JSONObject req) {
        String talentId = req.getString("topmen_id");
        JSONArray rows = new JSONArray();
        for (Object o : state().list("topmenSerials")) {
            JSONObject s = (JSONObject) o;
            if (talentId != null && !talentId.equals(s.getString("topmenId"))) continue;
            JSONObject row = new JSONObject(true);
            row.put("isfans", follows(req.getString("memberid"), s.getString("topmenId")) ? 1 : 0);
            row.put("topmenserial_id", s.getIntValue("id"));
            row.put("topmenserial", s);
            row.put("topmenuser", state().find("talents", "id", s.getString("topmenId")));
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("rows", page(rows, req));
        data.put("total", rows.size());
        return ok(data);
    }

    /** One talent's serial (id), with its pictures (contentlist) and goods (goodslist). */
    static JSONObject talentSerial(JSONObject req) {
        JSONObject s = state().find("topmenSerials", "id", req.getString("id"));
        return s == null ? fail(-1, "资讯不存在") : ok(s);
    }

    /** A talent (id) as the member (memberid) sees it: isfans. */
    static JSONObject talent(JSONObject req) {
        JSONObject t = state().find("talents", "id", req.getString("id"));
        if (t == null) return fail(-1, "达人不存在");
        JSONObject v = (JSONObject) t.clone();
        v.put("isfans", follows(req.getString("memberid"), t.getString("id")) ? 1 : 0);
        return ok(v);
    }

    /** The member (memberid) follows (isfans 1) or leaves (0) a talent (topmen_id): followedTalents and fanscount. */
    static JSONObject follow(JSONObject req) {
        JSONObject missing = require(req, "memberid", "topmen_id", "isfans");
        if (missing != null) return missing;
        JSONObject t = state().find("talents", "id", req.getString("topmen_id"));
        if (t == null) return fail(-1, "达人不存在");
        boolean follows = follows(req.getString("memberid"), t.getString("id"));
        if (req.getIntValue("isfans") == 1 && !follows) {
            JSONObject row = new JSONObject(true);
            row.put("memberid", req.getIntValue("memberid"));
            row.put("topmen_id", t.getIntValue("id"));
            row.put("id", t.getIntValue("id"));
            row.put("nickName", t.getString("nickName"));
            row.put("urlHeader", t.getString("urlHeader"));
            row.put("fanscount", t.getIntValue("fanscount") + 1);
            state().list("followedTalents").add(row);
            t.put("fanscount", t.getIntValue("fanscount") + 1);
        } else if (req.getIntValue("isfans") == 0 && follows) {
            state().list("followedTalents").removeIf(o -> isFollow((JSONObject) o, req.getString("memberid"), t.getString("id")));
            t.put("fanscount", t.getIntValue("fanscount") - 1);
        }
        return ok(new JSONObject());
    }

    private static boolean follows(String memberId, String talentId) {
        if (memberId == null) return false;
        for (Object o : state().list("followedTalents")) {
            if (isFollow((JSONObject) o, memberId, talentId)) return true;
        }
        return false;
    }

    private static boolean isFollow(JSONObject f, String memberId, String talentId) {
        return memberId.equals(f.getString("memberid")) && talentId.equals(f.getString("topmen_id"));
    }

    // ---------------------------------------------------------------- promotions

    /** The member's (memberId) coupons of one seeded list. */
    static JSONObject coupons(JSONObject req, String key) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        JSONArray out = new JSONArray();
        for (Object o : state().list(key)) {
            if (req.getString("memberId").equals(((JSONObject) o).getString("memberId"))) out.add(o);
        }
        return ok(out);
    }

    /** One page of the list by the request's page (from 1) and pageSize (default 10). */
    private static JSONArray page(JSONArray all, JSONObject req) {
        int size = req.containsKey("pageSize") ? req.getIntValue("pageSize") : 10;
        int from = Math.max(0, (req.containsKey("page") ? req.getIntValue("page") : 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }
}
