// Part of the shop server stand-in (ShopServer): the endpoints of trial products, presale, talents, cities, stores, after-sale requests, parcels and comments.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.require;
import static shopserver.ShopServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class StoreEndpoints {

    /** Stores farther than this from the member's point are not "nearby". */
    static final double NEARBY_METRES = 50_000;

    private StoreEndpoints() {
    }

    static void register() {
        ShopServer.on("topmen/showproductone.do", StoreEndpoints::showProductOne);
        ShopServer.on("apply/showkind.do", req -> ok(state().list("jobKinds")));
        ShopServer.on("apply/showApplyDetail.do", StoreEndpoints::showApplyDetail);
        ShopServer.on("apply/applyexperience.do", StoreEndpoints::applyExperience);
        ShopServer.on("apply/isApplyExperience.do", StoreEndpoints::isApplyExperience);
        ShopServer.on("apply/MyApplyExperiencelist.do", req -> applications(req, a -> true));
        ShopServer.on("apply/myreportlist.do", req -> applications(req, a -> a.getIntValue("isapplyok") == 1));

        ShopServer.on("serial/Forcast/get.do", StoreEndpoints::forcast);
        ShopServer.on("serial/Booking/book.do", StoreEndpoints::book);
        ShopServer.on("serial/Booking/search.do", StoreEndpoints::bookings);
        ShopServer.on("serial/preSale/getPromotion.do", req -> ok(select("presalePromotions", "serialId", req.getString("serialId"))));
        ShopServer.on("serial/group/openNewGroup.do", StoreEndpoints::openGroup);
        ShopServer.on("serial/OnSale/get.do", StoreEndpoints::onSale);

        ShopServer.on("system/city/get.do", StoreEndpoints::cities);
        ShopServer.on("product/Inventory/getCityByBrand.do", req -> storeCities(brandStores(req.getString("brandId"))));
        ShopServer.on("product/Inventory/getInstoreCity.do", StoreEndpoints::instoreCities);
        ShopServer.on("store/Nearby/getList.do", StoreEndpoints::nearbyStores);
        ShopServer.on("store/Info/getList.do", StoreEndpoints::cityStores);
        ShopServer.on("system/Catalog/get.do", req -> ok(state().list("catalogs")));

        ShopServer.on("order/applyAfterSale.do", StoreEndpoints::applyAfterSale);
        ShopServer.on("order/queryAfterSale.do", StoreEndpoints::queryAfterSale);
        ShopServer.on("order/queryExpressInfo.do", StoreEndpoints::expressInfo);
        ShopServer.on("serial/Comment/comment.do", req -> comment(req, "serialComments", "serialId", "comment"));
        ShopServer.on("topmen/topmencomment.do", req -> comment(req, "topmenComments", "topmenserialId", "commenttext"));
        ShopServer.on("comment.jsp", req -> comments(req, "serialComments", "serialId", "comment"));
        ShopServer.on("comment_talent.jsp", req -> comments(req, "topmenComments", "topmenserialId", "commenttext"));
    }

    // ---------------------------------------------------------------- trial products

    /**
     * A product (id) as its pages read it: its brand (brandId) and the count of that brand's stores, and whether a
     * store of the brand holding it is open for pick-up (openInstall) or flash delivery (isopenflashexpress).
     */
    static JSONObject showProductOne(JSONObject req) {
        JSONObject p = state().find("trialProducts", "id", req.getString("id"));
        if (p == null) return fail(-1, "商品不存在");
        JSONObject view = (JSONObject) p.clone();
        view.remove("stock");
        String brandId = p.getJSONObject("brand") == null ? "0" : p.getJSONObject("brand").getString("id");
        view.put("brandId", Integer.parseInt(brandId));
        List<JSONObject> stores = brandStores(brandId);
        view.put("onSaleStoreCount", stores.size());
        view.put("openInstall", 0);
        view.put("isopenflashexpress", 0);
        for (JSONObject s : stores) {
            if (s.getJSONArray("stock").stream().noneMatch(st -> same((JSONObject) st, "productId", p, "id"))) continue;
            if (s.getIntValue("openInstall") == 1) view.put("openInstall", 1);
            if (s.getIntValue("openFlashExpress") == 1) view.put("isopenflashexpress", 1);
        }
        return ok(view);
    }

    static JSONObject showApplyDetail(JSONObject req) {
        JSONObject missing = require(req, "productId", "producttypeId", "productstandardId");
        if (missing != null) return missing;
        JSONObject p = state().find("trialProducts", "id", req.getString("productId"));
        if (p == null) return fail(-1, "商品不存在");
        int stock = 0;
        for (Object o : p.getJSONArray("stock")) {
            JSONObject s = (JSONObject) o;
            if (same(s, "typeId", req, "producttypeId") && same(s, "standardId", req, "productstandardId")) stock = s.getIntValue("num");
        }
        int applied = 0;
        for (Object o : state().list("trialApplications")) {
            JSONObject a = (JSONObject) o;
            if (same(a, "productid", req, "productId") && same(a, "producttypeid", req, "producttypeId")
                    && same(a, "productstandardid", req, "productstandardId")) applied++;
        }
        JSONObject data = new JSONObject(true);
        data.put("applycount", applied);
        data.put("repertorycount", stock);
        return ok(data);
    }

    /** One application per member and product; the member must exist and choose a job and an age. */
    static JSONObject applyExperience(JSONObject req) {
        JSONObject missing = require(req, "memberid", "productid", "kindid", "age");
        if (missing != null) return missing;
        if (state().member(req.getString("memberid")) == null) return fail(-1, "请先登录");
        if (state().find("trialProducts", "id", req.getString("productid")) == null) return fail(-1, "商品不存在");
        JSONArray all = state().list("trialApplications");
        for (Object o : all) {
            if (same((JSONObject) o, "memberid", req, "memberid") && same((JSONObject) o, "productid", req, "productid")) {
                return fail(-1, "您已申请过该商品");
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("id", all.size() + 1);
        for (String f : new String[]{"memberid", "productid", "serialid", "kindid", "age", "producttypeid", "productstandardid"}) {
            a.put(f, req.getIntValue(f));
        }
        a.put("applycontent", req.getString("applycontent"));
        a.put("createtime", now());
        a.put("isapplyok", 0);
        a.put("did", 0);
        a.put("dcontent", "");
        all.add(a);
        return ok(null);
    }

    /** isapply 1 when the member (memberid) has applied to try the product (productid) already, else 0. */
    static JSONObject isApplyExperience(JSONObject req) {
        JSONObject missing = require(req, "memberid", "productid");
        if (missing != null) return missing;
        int applied = 0;
        for (Object o : state().list("trialApplications")) {
            if (same((JSONObject) o, "memberid", req, "memberid") && same((JSONObject) o, "productid", req, "productid")) applied = 1;
        }
        JSONObject data = new JSONObject(true);
        data.put("isapply", applied);
        return ok(data);
    }

    /** The member's applications that pass the filter, newest first, with product, colour and size names. */
    static JSONObject applications(JSONObject req, Predicate<JSONObject> filter) {
        JSONArray rows = new JSONArray();
        for (Object o : state().list("trialApplications")) {
            JSONObject a = (JSONObject) o;
            if (!same(a, "memberid", req, "memberid") || !filter.test(a)) continue;
            JSONObject row = (JSONObject) a.clone();
            JSONObject p = state().find("trialProducts", "id", a.getString("productid"));
            if (p != null) {
                row.put("oname", p.getString("name"));
                row.put("navigateImg1", p.getString("navigateImg1"));
                row.put("ename", nameOf(p.getJSONArray("typeList"), a.getString("producttypeid")));
                row.put("dname", nameOf(p.getJSONArray("standardList"), a.getString("productstandardid")));
            }
            rows.add(0, row);
        }
        return ok(page(rows, req));
    }

    // ---------------------------------------------------------------- presale

    static JSONObject forcast(JSONObject req) {
        JSONArray rows = new JSONArray();
        for (Object o : state().list("presaleSerials")) {
            rows.add(withBooking((JSONObject) o, req.getString("memberID")));
        }
        return ok(page(rows, req));
    }

    /** isBook "2" books the serial for the member, "1" cancels the booking. */
    static JSONObject book(JSONObject req) {
        JSONObject missing = require(req, "memberID", "id", "isBook");
        if (missing != null) return missing;
        if (state().member(req.getString("memberID")) == null) return fail(-1, "请先登录");
        if (state().find("presaleSerials", "id", req.getString("id")) == null) return fail(-1, "预告不存在");
        JSONObject booking = booking(req.getString("memberID"), req.getString("id"));
        if ("2".equals(req.getString("isBook"))) {
            if (booking == null) {
                booking = new JSONObject(true);
                booking.put("memberId", req.getString("memberID"));
                booking.put("serialId", req.getString("id"));
                state().list("presaleBookings").add(booking);
            }
        } else {
            if (booking == null) return fail(-1, "未订阅");
            state().list("presaleBookings").remove(booking);
        }
        return ok(null);
    }

    static JSONObject bookings(JSONObject req) {
        JSONArray rows = new JSONArray();
        for (Object o : state().list("presaleSerials")) {
            JSONObject s = (JSONObject) o;
            if (booking(req.getString("memberID"), s.getString("id")) != null) rows.add(withBooking(s, req.getString("memberID")));
        }
        return ok(rows);
    }

    /** Opens a group for the serial; this call's success is result 1, as its caller reads it. */
    static JSONObject openGroup(JSONObject req) {
        JSONObject missing = require(req, "memberId", "serialId");
        if (missing != null) return missing;
        if (state().member(req.getString("memberId")) == null) return fail(-1, "请先登录");
        JSONArray groups = state().list("presaleGroups");
        JSONObject g = new JSONObject(true);
        g.put("groupId", 9001 + groups.size());
        g.put("serialId", req.getIntValue("serialId"));
        g.put("memberId", req.getString("memberId"));
        groups.add(g);
        JSONObject reply = ok(g);
        reply.put("result", 1);
        return reply;
    }

    /** The talents' serials on sale, of the catalogs listed (all when none). */
    static JSONObject onSale(JSONObject req) {
        JSONArray catalogs = req.getJSONArray("catalogList");
        JSONArray rows = new JSONArray();
        for (Object o : state().list("talentSerials")) {
            JSONObject s = (JSONObject) o;
            if (catalogs == null || catalogs.contains(s.getInteger("catalogId"))) rows.add(s);
        }
        return ok(page(rows, req));
    }

    // ---------------------------------------------------------------- cities and stores

    /** Cities whose name holds the (URL-encoded) word, grouped by initial. */
    static JSONObject cities(JSONObject req) {
        String word = decode(req.getString("nameCn"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : state().list("cities")) {
            if (((JSONObject) o).getString("nameCn").contains(word)) found.add((JSONObject) o);
        }
        return ok(byInitial(found));
    }

    /** Cities with stores that hold the colour and size of the product, at least buyCount of it. */
    static JSONObject instoreCities(JSONObject req) {
        List<JSONObject> stores = new ArrayList<>();
        for (Object o : state().list("brandStores")) {
            for (Object s : ((JSONObject) o).getJSONArray("stock")) {
                JSONObject st = (JSONObject) s;
                if (same(st, "productId", req, "productId") && same(st, "typeId", req, "productTypeId")
                        && same(st, "standardId", req, "productStandardId") && st.getIntValue("num") >= req.getIntValue("buyCount")) {
                    stores.add((JSONObject) o);
                }
            }
        }
        return storeCities(stores);
    }

    /** The brand's stores within NEARBY_METRES of center ("lon,lat"), nearest first. */
    static JSONObject nearbyStores(JSONObject req) {
        JSONObject missing = require(req, "center");
        if (missing != null) return missing;
        String[] c = req.getString("center").split(",");
        double lon = Double.parseDouble(c[0]), lat = Double.parseDouble(c[1]);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : brandStores(req.getString("brandId"))) {
            JSONObject v = storeView(s);
            v.put("distance", Math.round(metres(lat, lon, s.getDoubleValue("lat"), s.getDoubleValue("lng"))));
            if (v.getDoubleValue("distance") <= NEARBY_METRES) list.add(v);
        }
        list.sort(Comparator.comparingDouble(v -> v.getDoubleValue("distance")));
        return stores(list.size(), new JSONArray(new ArrayList<Object>(list)));
    }

    /** The brand's stores in the (URL-encoded) city, a page of them. */
    static JSONObject cityStores(JSONObject req) {
        String city = decode(req.getString("city"));
        JSONArray list = new JSONArray();
        for (JSONObject s : brandStores(req.getString("brandId"))) {
            if (city.isEmpty() || city.equals(s.getString("city"))) list.add(storeView(s));
        }
        return stores(list.size(), page(list, req).getJSONArray("rows"));
    }

    // ---------------------------------------------------------------- after-sale, parcels, comments

    /** One request per order; the question arrives URL-encoded. */
    static JSONObject applyAfterSale(JSONObject req) {
        JSONObject missing = require(req, "orderSn", "userQuestion");
        if (missing != null) return missing;
        if (order(req.getString("orderSn")) == null) return fail(-1, "订单不存在");
        if (state().find("afterSales", "orderSn", req.getString("orderSn")) != null) return fail(-1, "该订单已申请售后");
        JSONObject a = new JSONObject(true);
        a.put("orderSn", req.getString("orderSn"));
        a.put("userQuestion", decode(req.getString("userQuestion")));
        a.put("state", 0);
        a.put("remark", "");
        state().list("afterSales").add(a);
        return ok(state().list("afterSales").size());
    }

    static JSONObject queryAfterSale(JSONObject req) {
        JSONObject a = state().find("afterSales", "orderSn", req.getString("orderSn"));
        return a == null ? fail(-1, "该订单未申请售后") : ok(a);
    }

    /** A member's order (orders), or one of the parcel list (storeOrders), by its number. */
    private static JSONObject order(String orderSn) {
        JSONObject order = state().find("orders", "orderSn", orderSn);
        return order != null ? order : state().find("storeOrders", "orderSn", orderSn);
    }

    /** The parcel's steps under data.result; no data while nothing has been shipped. */
    static JSONObject expressInfo(JSONObject req) {
        JSONObject order = order(req.getString("orderSn"));
        if (order == null) return fail(-1, "订单不存在");
        if (order.getJSONArray("express") == null || order.getJSONArray("express").isEmpty()) return ok(null);
        JSONObject data = new JSONObject(true);
        data.put("result", order.getJSONArray("express"));
        return ok(data);
    }

    static JSONObject comment(JSONObject req, String key, String idField, String textField) {
        JSONObject missing = require(req, "memberId", idField, textField);
        if (missing != null) return missing;
        if (state().member(req.getString("memberId")) == null) return fail(-1, "请先登录");
        JSONObject c = new JSONObject(true);
        c.put("memberId", req.getString("memberId"));
        c.put(idField, req.getString(idField));
        c.put(textField, decode(req.getString(textField)));
        c.put("createTime", now());
        state().list(key).add(c);
        return ok(null);
    }

    /** The comments page (HTML) of a serial (serialID): its stored comments, each with the member's nickname and time, or 暂无评论. */
    static JSONObject comments(JSONObject req, String key, String idField, String textField) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>评论</title></head><body>");
        JSONArray list = select(key, idField, req.getString("serialID"));
        if (list.isEmpty()) html.append("<p>暂无评论</p>");
        for (Object o : list) {
            JSONObject c = (JSONObject) o, m = state().member(c.getString("memberId"));
            html.append("<div class=\"comment\"><b>").append(escape(m == null ? "" : m.getString("nickName"))).append("</b> <span>")
                    .append(c.getString("createTime")).append("</span><p>").append(escape(c.getString(textField))).append("</p></div>");
        }
        return ShopServer.raw("text/html", html.append("</body></html>").toString());
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- helpers

    private static boolean same(JSONObject a, String field, JSONObject req, String reqField) {
        return String.valueOf(a.get(field)).equals(String.valueOf(req.get(reqField)));
    }

    private static String nameOf(JSONArray items, String id) {
        for (Object o : items) {
            if (((JSONObject) o).getString("id").equals(id)) return ((JSONObject) o).getString("name");
        }
        return "";
    }

    private static JSONArray select(String key, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : state().list(key)) {
            if (((JSONObject) o).getString(field).equals(value)) out.add(o);
        }
        return out;
    }

    private static JSONObject booking(String memberId, String serialId) {
        for (Object o : state().list("presaleBookings")) {
            JSONObject b = (JSONObject) o;
            if (b.getString("memberId").equals(memberId) && b.getString("serialId").equals(serialId)) return b;
        }
        return null;
    }

    private static JSONObject withBooking(JSONObject serial, String memberId) {
        JSONObject row = (JSONObject) serial.clone();
        row.put("isBook", booking(memberId, serial.getString("id")) != null ? "1" : "0");
        return row;
    }

    /** {rows, total}: the page-th pageSize rows (page from 1; defaults 1 and 10). */
    private static JSONObject page(JSONArray all, JSONObject req) {
        int page = Math.max(1, req.getIntValue("page"));
        int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        JSONObject data = new JSONObject(true);
        data.put("rows", new JSONArray(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))));
        data.put("total", all.size());
        return data;
    }

    private static List<JSONObject> brandStores(String brandId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : state().list("brandStores")) {
            if (((JSONObject) o).getString("brandId").equals(brandId)) out.add((JSONObject) o);
        }
        return out;
    }

    private static JSONObject storeView(JSONObject store) {
        JSONObject v = (JSONObject) store.clone();
        v.remove("stock");
        return v;
    }

    private static JSONObject stores(int count, JSONArray list) {
        JSONObject data = new JSONObject(true);
        data.put("storeCount", count);
        data.put("storeList", list);
        return ok(data);
    }

    /** The cities of the stores, in the order of the city list, each with its store count, grouped by initial. */
    private static JSONObject storeCities(List<JSONObject> stores) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : state().list("cities")) {
            JSONObject city = (JSONObject) o;
            int n = 0;
            for (JSONObject s : stores) {
                if (s.getString("city").equals(city.getString("nameCn"))) n++;
            }
            if (n > 0) {
                JSONObject c = (JSONObject) city.clone();
                c.put("storeCount", n);
                found.add(c);
            }
        }
        return ok(byInitial(found));
    }

    private static JSONArray byInitial(List<JSONObject> cities) {
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject c : cities) {
            groups.computeIfAbsent(c.getString("initial"), k -> new JSONArray()).add(c);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
            JSONObject g = new JSONObject(true);
            g.put("initial", e.getKey());
            g.put("cityList", e.getValue());
            out.add(g);
        }
        return out;
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    private static String decode(String s) {
        return s == null ? "" : URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
