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
        ShopServer.on("product/detail/getDetail.do", SerialEndpoints::productDetail);
        ShopServer.on("member/getPromotionById.do", SerialEndpoints::takeBrandPromotion);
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

    /** A brand's promotion (promotionId) taken by the member (memberID) once: a new row of brandCoupons. */
    static JSONObject takeBrandPromotion(JSONObject req) {
        JSONObject missing = require(req, "memberID", "promotionId");
        if (missing != null) return missing;
        JSONObject promotion = state().find("brandPromotions", "promotionId", req.getString("promotionId"));
        if (promotion == null) return fail(-1, "优惠券不存在");
        JSONArray coupons = state().list("brandCoupons");
        for (Object o : coupons) {
            JSONObject c = (JSONObject) o;
            if (req.getString("memberID").equals(c.getString("memberId")) && promotion.getString("promotionId").equals(c.getString("promotionId"))) {
                return fail(-1, "不能重复领取");
            }
        }
        JSONObject coupon = (JSONObject) promotion.clone();
        coupon.put("promotionDetailId", 760 + coupons.size());
        coupon.put("memberId", req.getString("memberID"));
        coupon.put("status", 1);
        coupons.add(coupon);
        return ok(null);
    }

    // ---------------------------------------------------------------- products

    /** A product (id) on shelf: its pictures, colours (typeList), sizes (standardList), brand, brand promotion, stores and the serial that holds it. */
    static JSONObject productDetail(JSONObject req) {
        JSONObject p = state().find("trialProducts", "id", req.getString("id"));
        if (p == null) return fail(-1, "商品不存在");
        JSONObject brand = p.getJSONObject("brand");
        JSONObject v = (JSONObject) p.clone(); // the product's own fields too, as the buying pages read them
        v.remove("stock");
        v.put("productID", p.getIntValue("id"));
        v.put("productName", p.getString("name"));
        v.put("labelName", p.getString("labelName"));
        v.put("sizeImg", p.getString("sizeImg"));
        v.put("navigateImg1", p.getString("navigateImg1"));
        v.put("standardList", p.getJSONArray("standardList"));
        v.put("typeList", p.getJSONArray("typeList"));
        v.put("productDetailList", p.getJSONArray("productDetailList"));
        v.put("lowestPrice", p.getFloatValue("lowestPrice"));
        v.put("feeRate", "0");
        v.put("brandId", brand.getIntValue("id"));
        v.put("brandInfo", brand);
        v.put("brandLikeCount", brand.getIntValue("likeCount"));
        JSONObject promotion = state().find("brandPromotions", "brandId", brand.getString("id"));
        v.put("promotionId", promotion == null ? 0 : promotion.getIntValue("promotionId"));
        v.put("sumAmount", promotion == null ? "0" : String.valueOf(promotion.getIntValue("amount")));
        v.put("isHavePromotion", promotion == null ? 0 : 1);
        v.put("commisionLimit", p.getIntValue("commisionLimit"));
        v.put("serialId", state().list("serials").stream().map(o -> (JSONObject) o).filter(s -> s.getJSONArray("serialProductList").stream()
                .anyMatch(l -> p.getString("id").equals(((JSONObject) l).getString("productId")))).mapToInt(s -> s.getIntValue("id")).findFirst().orElse(0));
        int stores = 0;
        for (Object o : state().list("brandStores")) {
            if (brand.getString("id").equals(((JSONObject) o).getString("brandId"))) stores++;
        }
        v.put("onSaleStoreCount", stores);
        return ok(v);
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
