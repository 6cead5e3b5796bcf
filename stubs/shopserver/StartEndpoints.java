// Part of the shop server stand-in (ShopServer): the endpoints of the start screens and the four tabs of MainActivity
// (home serials, brands, products, cart, settling, orders, news, collection).
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.require;
import static shopserver.ShopServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register() {
        ShopServer.on("system/loadPage/get.do", req -> ok(state().list("loadPage").getJSONObject(0)));
        ShopServer.on("system/VersionCheck/get.do", StartEndpoints::versionCheck);
        ShopServer.on("memberDevice.do", StartEndpoints::memberDevice);
        ShopServer.on("serial/getSerial.do", StartEndpoints::serials);
        ShopServer.on("serial/Info/get.do", StartEndpoints::serial);
        ShopServer.on("serial/Like/like.do", StartEndpoints::likeSerial);
        ShopServer.on("product/Inventory/getInventory.do", StartEndpoints::inventory);
        ShopServer.on("product/Inventory/getShopCart.do", StartEndpoints::shopCart);
        ShopServer.on("brand/info/search.do", StartEndpoints::brands);
        ShopServer.on("brand/detail/search.do", StartEndpoints::brand);
        ShopServer.on("topmen/showproduct.do", StartEndpoints::brandProducts);
        ShopServer.on("brand/like/choose.do", StartEndpoints::likeBrand);
        ShopServer.on("brand/like/search.do", StartEndpoints::likedBrands);
        ShopServer.on("product/Info/getList.do", StartEndpoints::brandProductList);
        ShopServer.on("system/ProductCatalog/get.do", StartEndpoints::productCatalogs);
        ShopServer.on("system/Area/get.do", req -> ok(state().list("areas")));
        ShopServer.on("member/DeliveryAddressAjaxPage.do", StartEndpoints::addresses);
        ShopServer.on("order/createOrder.do", StartEndpoints::createOrder);
        ShopServer.on("member/getBestPromotion.do", StartEndpoints::bestPromotion);
        ShopServer.on("order/showOrderAll.do", StartEndpoints::orders);
    }

    // ---------------------------------------------------------------- the me tab

    /** The counts the me tab shows (member/getInfo.do): invited members, collected brands, the coupons each wallet page lists, orders, cash income. */
    static void memberCounts(JSONObject view, String id) {
        view.put("recommendCount", count("members", "recommender", id, null, null));
        int collected = 0;
        for (Object o : state().list("brands")) {
            if (collects(id, (JSONObject) o)) collected++;
        }
        view.put("brandLikeCount", collected);
        view.put("generalPromotionCount", count("coupons", "memberId", id, null, null));
        view.put("brandPromotionCount", count("brandCoupons", "memberId", id, null, null));
        view.put("presalePromotionCount", count("presaleCoupons", "memberId", id, null, null));
        view.put("unPayOrderCount", count("orders", "memberId", id, "state", "1"));
        view.put("untreatOrderCount", count("orders", "memberId", id, "state", "2"));
        int income = 0;
        for (Object o : state().list("cashRecords")) {
            JSONObject r = (JSONObject) o;
            if (id.equals(r.getString("memberId")) && r.getIntValue("isIncome") == 1) income += r.getIntValue("amount");
        }
        view.put("totalIncome", income);
    }

    private static int count(String key, String field, String value, String field2, String value2) {
        int n = 0;
        for (Object o : state().list(key)) {
            JSONObject j = (JSONObject) o;
            if (value.equals(j.getString(field)) && (field2 == null || value2.equals(j.getString(field2)))) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- start and home

    /** The newest version of the app of the type (android); forceUpdate 1 when the caller's code is below the lowest still served. */
    static JSONObject versionCheck(JSONObject req) {
        JSONObject missing = require(req, "type", "code");
        if (missing != null) return missing;
        JSONObject v = state().find("appVersions", "type", req.getString("type"));
        if (v == null) return fail(-1, "暂无版本信息");
        JSONObject data = new JSONObject(true);
        data.put("code", v.getIntValue("code"));
        data.put("forceUpdate", req.getIntValue("code") < v.getIntValue("minCode") ? 1 : 0);
        return ok(data);
    }

    /**
     * A device's push token (deviceId) bound to the member (memberId, empty for none) on start; isClear 1 (log out)
     * unbinds the member from its devices (from that device alone when deviceId is sent).
     */
    static JSONObject memberDevice(JSONObject req) {
        JSONObject missing = require(req, "osType");
        if (missing != null) return missing;
        String member = req.getString("memberId") == null ? "" : req.getString("memberId");
        String device = req.getString("deviceId") == null ? "" : req.getString("deviceId");
        if (req.getIntValue("isClear") == 1) {
            if (state().member(member) == null) return fail(-1, "会员不存在");
            for (Object o : state().list("memberDevices")) {
                JSONObject d = (JSONObject) o;
                if (member.equals(d.getString("memberId")) && (device.isEmpty() || device.equals(d.getString("deviceId")))) d.put("memberId", "");
            }
            return ok(null);
        }
        if (device.isEmpty()) return fail(-1, "缺少参数: deviceId");
        JSONObject d = state().find("memberDevices", "deviceId", device);
        if (d == null) {
            d = new JSONObject(true);
            d.put("deviceId", device);
            state().list("memberDevices").add(d);
        }
        d.put("osType", req.getString("osType"));
        d.put("memberId", member);
        return ok(null);
    }

    /** The serials of one home tab (att: 1 recommended, 3 experience, 2 welfare), paged. */
    static JSONObject serials(JSONObject req) {
        JSONArray rows = new JSONArray();
        for (Object o : state().list("serials")) {
            if (((JSONObject) o).getIntValue("att") == req.getIntValue("att")) rows.add(o);
        }
        return ok(page(rows, req));
    }

    // ---------------------------------------------------------------- products and cart

    /** The stock row of a product's colour and size: [{id, salePrice, inventory}], or [] when there is none. */
    static JSONObject inventory(JSONObject req) {
        JSONObject missing = require(req, "productId", "productTypeId", "productStandardId");
        if (missing != null) return missing;
        JSONArray rows = new JSONArray();
        for (Object o : state().list("inventories")) {
            JSONObject i = (JSONObject) o;
            if (i.getString("productId").equals(req.getString("productId")) && i.getString("typeId").equals(req.getString("productTypeId"))
                    && i.getString("standardId").equals(req.getString("productStandardId"))) rows.addAll(BuyEndpoints.withWays(i, req));
        }
        return ok(rows);
    }

    /** The cart's stock rows (inventoryList: their ids) with product, colour and size names; unknown ids are left out. */
    static JSONObject shopCart(JSONObject req) {
        JSONArray ids = req.getJSONArray("inventoryList");
        if (ids == null) return fail(-1, "缺少参数inventoryList");
        JSONArray rows = new JSONArray();
        for (Object id : ids) {
            JSONObject i = state().find("inventories", "id", id);
            if (i == null) continue;
            JSONObject p = state().find("trialProducts", "id", i.getString("productId"));
            JSONObject row = (JSONObject) i.clone();
            row.put("productName", p.getString("name"));
            row.put("productImgPath", p.getString("navigateImg1"));
            row.put("productType", named(p.getJSONArray("typeList"), i.getString("typeId")));
            row.put("productStand", named(p.getJSONArray("standardList"), i.getString("standardId")));
            rows.add(row);
        }
        return ok(rows);
    }

    private static JSONObject named(JSONArray list, String id) {
        for (Object o : list) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return new JSONObject();
    }

    // ---------------------------------------------------------------- brands

    /**
     * The brands whose Chinese name holds nameCn, of the catalogs in types and the areas in areas (all without them),
     * most liked first with sort likeCount, else as listed; paged.
     */
    static JSONObject brands(JSONObject req) {
        String name = req.getString("nameCn");
        JSONArray rows = new JSONArray();
        for (Object o : state().list("brands")) {
            JSONObject b = (JSONObject) o;
            if ((name == null || b.getString("brandName").contains(name)) && among(req.getJSONArray("types"), b.getInteger("catalogId"))
                    && among(req.getJSONArray("areas"), b.getInteger("areaId"))) rows.add(b);
        }
        if ("likeCount".equals(req.getString("sort"))) {
            rows.sort((a, b) -> ((JSONObject) b).getIntValue("likeCount") - ((JSONObject) a).getIntValue("likeCount"));
        }
        JSONArray view = new JSONArray();
        for (Object o : rows) view.add(likeView((JSONObject) o, req.getString("memberID")));
        return ok(page(view, req));
    }

    /** True when no ids are chosen (null or none) or the id is one of them. */
    private static boolean among(JSONArray ids, Integer id) {
        return ids == null || ids.isEmpty() || ids.contains(id);
    }

    /** The brand with isLike 1 when the member collects it, else 0. */
    private static JSONObject likeView(JSONObject b, String memberId) {
        JSONObject v = (JSONObject) b.clone();
        v.put("isLike", collects(memberId, b) ? 1 : 0);
        return v;
    }

    /**
     * The one rule of every answer on collected brands (isLike, the collection, the me tab's count): a signed brand
     * (isVIP 1) counts as collected by every member, another when the member's like is held (brandLikes).
     */
    private static boolean collects(String memberId, JSONObject b) {
        return b.getIntValue("isVIP") == 1 || likes(memberId, b.getString("id")) != null;
    }

    private static JSONObject likes(String memberId, String brandId) {
        for (Object o : state().list("brandLikes")) {
            JSONObject l = (JSONObject) o;
            if (l.getString("memberId").equals(memberId) && l.getString("brandId").equals(brandId)) return l;
        }
        return null;
    }

    /**
     * Collects (isLike 2) a brand (id) the member does not collect, or drops (isLike 1) a like the member holds; the
     * brand's like count follows. A like not held (a signed brand's, or one never made) is not dropped: a refusal,
     * which the pages take as failed, leaving their count.
     */
    static JSONObject likeBrand(JSONObject req) {
        JSONObject missing = require(req, "memberID", "isLike", "id");
        if (missing != null) return missing;
        if (state().member(req.getString("memberID")) == null) return fail(-1, "请先登录");
        JSONObject b = state().find("brands", "id", req.getString("id"));
        if (b == null) return fail(-1, "品牌不存在");
        JSONObject like = likes(req.getString("memberID"), req.getString("id"));
        if ("2".equals(req.getString("isLike")) && !collects(req.getString("memberID"), b)) {
            like = new JSONObject(true);
            like.put("memberId", req.getString("memberID"));
            like.put("brandId", req.getString("id"));
            state().list("brandLikes").add(like);
            b.put("likeCount", b.getIntValue("likeCount") + 1);
        } else if ("1".equals(req.getString("isLike"))) {
            if (like == null) return fail(-1, "未收藏该品牌");
            state().list("brandLikes").remove(like);
            b.put("likeCount", Math.max(0, b.getIntValue("likeCount") - 1));
        }
        return ok(null);
    }

    /** The brands the member collects (the signed ones among them). */
    static JSONObject likedBrands(JSONObject req) {
        JSONArray rows = new JSONArray();
        for (Object o : state().list("brands")) {
            JSONObject b = (JSONObject) o;
            if (collects(req.getString("memberID"), b)) rows.add(likeView(b, req.getString("memberID")));
        }
        return ok(rows);
    }

    /**
     * A brand's (brandId) products as its product pages read them (product/detail/getDetail.do's fields, the stock
     * left, the list price), paged, with the count of pages.
     */
    static JSONObject brandProductList(JSONObject req) {
        JSONObject missing = require(req, "brandId");
        if (missing != null) return missing;
        JSONArray rows = new JSONArray();
        for (Object o : state().list("trialProducts")) {
            JSONObject p = (JSONObject) o, brand = p.getJSONObject("brand");
            if (brand == null || !brand.getString("id").equals(req.getString("brandId"))) continue;
            JSONObject id = new JSONObject();
            id.put("id", p.getIntValue("id"));
            JSONObject row = SerialEndpoints.productDetail(id).getJSONObject("data");
            int stock = 0;
            for (Object i : state().list("inventories")) {
                if (((JSONObject) i).getIntValue("productId") == p.getIntValue("id")) stock += ((JSONObject) i).getIntValue("inventory");
            }
            row.put("inventoryCount", stock);
            row.put("suggestedPrice", p.getFloatValue("suggestedPrice"));
            row.put("commisionLimit", 0);
            for (int n = 2; n <= 5; n++) row.putIfAbsent("navigateImg" + n, "");
            rows.add(row);
        }
        JSONObject data = page(rows, req);
        int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        data.put("pages", (rows.size() + size - 1) / size);
        return ok(data);
    }

    /** The product catalog in two levels: each top catalog (parentId 0) with its children under list. */
    static JSONObject productCatalogs(JSONObject req) {
        JSONArray tops = new JSONArray();
        for (Object o : state().list("productCatalogs")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("parentId") != 0) continue;
            JSONArray children = new JSONArray();
            for (Object k : state().list("productCatalogs")) {
                if (((JSONObject) k).getIntValue("parentId") != c.getIntValue("id")) continue;
                JSONObject child = (JSONObject) ((JSONObject) k).clone();
                child.put("icoPath", child.getString("iconPath")); // the name the list reads a child's picture by
                children.add(child);
            }
            JSONObject top = (JSONObject) c.clone();
            top.put("list", children);
            tops.add(top);
        }
        return ok(tops);
    }

    /** A brand (id) with its serials (brandSerialList) and isLike for the member (memberID), or a message when there is none. */
    static JSONObject brand(JSONObject req) {
        JSONObject b = state().find("brands", "id", req.getString("id"));
        if (b == null) return fail(-1, "品牌不存在");
        JSONObject view = likeView(b, req.getString("memberID"));
        JSONArray serials = new JSONArray();
        for (Object o : state().list("serials")) {
            if (b.getString("id").equals(((JSONObject) o).getString("brandId"))) serials.add(o);
        }
        view.put("brandSerialList", serials);
        return ok(view);
    }

    /** The products of a brand (brandId), of a serial (serialid) or a talent's serial (topmenserialid), else those found; paged. */
    static JSONObject brandProducts(JSONObject req) {
        JSONArray rows = new JSONArray();
        JSONArray serial = serialProducts(req);
        for (Object o : state().list("trialProducts")) {
            JSONObject brand = ((JSONObject) o).getJSONObject("brand");
            if (req.containsKey("brandId") ? brand != null && brand.getString("id").equals(req.getString("brandId"))
                    : (serial == null || serial.contains(((JSONObject) o).getString("id"))) && BuyEndpoints.found((JSONObject) o, req)) rows.add(o);
        }
        BuyEndpoints.sortByPrice(rows, req);
        return ok(page(rows, req));
    }

    /** The ids of the products of the serial (serialid: a serial or a talents' one) or the talent's serial (topmenserialid), or null when neither is sent. */
    private static JSONArray serialProducts(JSONObject req) {
        if (!req.containsKey("serialid") && !req.containsKey("topmenserialid")) return null;
        JSONArray ids = new JSONArray();
        JSONObject talents = state().find("topmenSerials", "id", req.getString("topmenserialid"));
        for (Object o : talents != null ? talents.getJSONArray("goodslist") : new JSONArray()) ids.add(((JSONObject) o).getString("product_id"));
        JSONObject s = state().find("serials", "id", req.getString("serialid"));
        if (s == null) s = state().find("talentSerials", "id", req.getString("serialid"));
        for (Object o : s != null ? s.getJSONArray("serialProductList") : new JSONArray()) ids.add(((JSONObject) o).getString("productId"));
        return ids;
    }

    // ---------------------------------------------------------------- addresses and orders

    /** The member's delivery addresses, in one page. */
    static JSONObject addresses(JSONObject req) {
        JSONArray rows = new JSONArray();
        for (Object o : state().list("addresses")) {
            if (((JSONObject) o).getString("memberId").equals(req.getString("memberId"))) rows.add(o);
        }
        return ok(page(rows, req));
    }

    /**
     * An order of the settled stock rows (inventoryList: inventoryId, quantity, and the coupons and cash coin each line
     * uses), unpaid (state 1), to the member's address unless picked up in a store (deliveryWay 2); a store's own
     * stock row keeps that store as the order's (storeId) and its stock is taken from that row. Its total is the
     * rows' prices times the counts, plus freight, less the coupons (general, brand, presale) and the cash coin; the
     * coupons and the coin are used up and the stock goes down. Answers {orderSn, totalFee}, a message when a row is out
     * of stock, or a refusal when a coupon is not the member's to use or the coin is more than the member holds.
     */
    static JSONObject createOrder(JSONObject req) {
        JSONObject missing = require(req, "memberId", "deliveryWay", "inventoryList");
        if (missing != null) return missing;
        JSONObject member = state().member(req.getString("memberId"));
        if (member == null) return fail(-1, "请先登录");
        if (req.getIntValue("deliveryWay") != 2 && state().find("addresses", "id", req.getString("memberDeliveryAddressId")) == null) {
            return fail(-1, "请选择收货地址");
        }
        float total = req.getFloatValue("freight"), coins = 0;
        JSONArray lines = new JSONArray(), used = new JSONArray();
        Integer storeId = null;
        for (Object o : req.getJSONArray("inventoryList")) {
            JSONObject line = (JSONObject) ((JSONObject) o).clone();
            JSONObject i = BuyEndpoints.stockRowOf(line.getString("inventoryId"));
            if (i == null) return fail(-1, "商品不存在");
            JSONObject message = new JSONObject();
            if (i.getIntValue("inventory") < line.getIntValue("quantity")) {
                message.put("message", "库存不足");
                return ok(message);
            }
            float price = i.getFloatValue("salePrice") * line.getIntValue("quantity");
            JSONObject general = coupon("coupons", req, line, "generalPromotionId"), brand = coupon("brandCoupons", req, line, "brandPromotionId");
            JSONObject presale = coupon("presaleCoupons", req, line, "presalePromotionId");
            if (general == null || brand == null || presale == null) return fail(-1, "优惠券不可用");
            line.put("generalPromotionDiscount", general.getFloatValue("amount"));
            line.put("brandPromotionDiscount", brand.getFloatValue("amount"));
            line.put("presaleDiscountPercent", presale.getIntValue("discountPercent"));
            line.put("presalePromotionDiscount", presale.isEmpty() ? 0 : (float) Math.floor(price * (100 - presale.getFloatValue("discountPercent")) / 100));
            total += price - general.getFloatValue("amount") - brand.getFloatValue("amount") - line.getFloatValue("presalePromotionDiscount")
                    - line.getFloatValue("cashCoin");
            coins += line.getFloatValue("cashCoin");
            if (i.containsKey("storeId")) storeId = i.getInteger("storeId");
            used.addAll(List.of(general, brand, presale));
            lines.add(line);
        }
        if (coins > member.getFloatValue("newCashCoin")) return fail(-1, "现金币余额不足");
        member.put("newCashCoin", member.getFloatValue("newCashCoin") - coins);
        for (Object c : used) {
            for (String key : new String[]{"coupons", "brandCoupons", "presaleCoupons"}) state().list(key).removeIf(k -> k == c);
        }
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            BuyEndpoints.take(line.getString("inventoryId"), line.getIntValue("quantity"));
        }
        JSONArray orders = state().list("orders");
        JSONObject order = new JSONObject(true);
        order.put("orderSn", "YG" + (100001 + orders.size()));
        order.put("memberId", req.getString("memberId"));
        order.put("state", 1);
        order.put("deliveryWay", req.getIntValue("deliveryWay"));
        order.put("memberDeliveryAddressId", req.getString("memberDeliveryAddressId"));
        if (storeId != null) order.put("storeId", storeId);
        order.put("freight", req.getFloatValue("freight"));
        order.put("cashCoin", coins);
        order.put("totalFee", total);
        order.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        order.put("inventoryList", lines);
        orders.add(order);
        JSONObject data = new JSONObject(true);
        data.put("orderSn", order.getString("orderSn"));
        data.put("totalFee", total);
        return ok(data);
    }

    /** The member's coupon of the list whose promotionDetailId the line names under field: empty when it names none, null when it is not one the member may use. */
    private static JSONObject coupon(String key, JSONObject req, JSONObject line, String field) {
        if (line.getIntValue(field) == 0) return new JSONObject();
        JSONObject c = state().find(key, "promotionDetailId", line.getString(field));
        return c != null && req.getString("memberId").equals(c.getString("memberId")) && c.getIntValue("status") == 1 ? c : null;
    }

    /**
     * The member's best coupons for one settled stock row (inventoryId, quantity): the largest general coupon and the
     * largest of the row's brand whose threshold (limited) the row's price reaches, each in force now. A row sold now
     * is no presale: no presale discount.
     */
    static JSONObject bestPromotion(JSONObject req) {
        JSONObject missing = require(req, "memberId", "inventoryId");
        if (missing != null) return missing;
        JSONObject i = BuyEndpoints.stockRowOf(req.getString("inventoryId"));
        if (i == null) return fail(-1, "商品不存在");
        JSONObject brand = state().find("trialProducts", "id", i.getString("productId")).getJSONObject("brand");
        float price = i.getFloatValue("salePrice") * Math.max(1, req.getIntValue("quantity"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        JSONObject data = new JSONObject(true);
        for (String[] kind : new String[][]{{"general", "coupons", "0"}, {"brand", "brandCoupons", brand == null ? "" : brand.getString("id")}}) {
            JSONObject best = null;
            for (Object o : state().list(kind[1])) {
                JSONObject c = (JSONObject) o;
                if (req.getString("memberId").equals(c.getString("memberId")) && kind[2].equals(c.getString("brandId")) && c.getIntValue("status") == 1
                        && now.compareTo(c.getString("effectiveTime")) >= 0 && now.compareTo(c.getString("expirationTime")) < 0
                        && c.getFloatValue("limited") <= price && (best == null || c.getFloatValue("amount") > best.getFloatValue("amount"))) best = c;
            }
            data.put(kind[0] + "Amount", best == null ? 0 : best.getIntValue("amount"));
            data.put(kind[0] + "PromotionId", best == null ? 0 : best.getIntValue("promotionDetailId"));
        }
        data.put("presaleDiscount", 0);
        data.put("presalePromotionId", 0);
        return ok(data);
    }

    /**
     * The member's orders, newest first, of one state (1 unpaid, 2 on the way, 3 done; all without it), paged: each
     * a parent order with the order's total whose sonOrderList has one order per stock row, the first carrying the freight.
     */
    static JSONObject orders(JSONObject req) {
        JSONArray all = new JSONArray();
        for (Object o : state().list("orders")) {
            JSONObject order = (JSONObject) o;
            if (!order.getString("memberId").equals(req.getString("memberId"))) continue;
            if (req.containsKey("state") && order.getIntValue("state") != req.getIntValue("state")) continue;
            JSONArray sons = new JSONArray(), lines = order.getJSONArray("inventoryList");
            for (int n = 0; n < lines.size(); n++) {
                JSONObject son = orderView(order, lines.getJSONObject(n), n == 0 ? order.getFloatValue("freight") : 0);
                son.put("parentOrderSn", order.getString("orderSn"));
                son.put("isParentOrder", 0);
                sons.add(son);
            }
            JSONObject parent = orderView(order, lines.getJSONObject(0), order.getFloatValue("freight"));
            parent.put("totalFee", order.getFloatValue("totalFee"));
            parent.put("isParentOrder", 1);
            parent.put("sonOrderList", sons);
            all.add(parent);
        }
        all.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
        return ok(page(all, req).getJSONArray("rows"));
    }

    /**
     * One order line as the order lists read it: the stock row with product, colour and size, the address (a pick-up
     * order has none: id 0), the line's coupons and cash coin, the freight given, its fee, the after-sale flag and parcel,
     * and the order's store.
     */
    private static JSONObject orderView(JSONObject order, JSONObject line, float freight) {
        JSONObject i = BuyEndpoints.stockRowOf(line.getString("inventoryId"));
        JSONObject p = state().find("trialProducts", "id", i.getString("productId"));
        JSONObject info = (JSONObject) i.clone();
        info.put("productName", p.getString("name"));
        info.put("productImgPath", p.getString("navigateImg1"));
        info.put("labelName", p.getString("labelName"));
        info.put("productType", named(p.getJSONArray("typeList"), i.getString("typeId")));
        info.put("productStand", named(p.getJSONArray("standardList"), i.getString("standardId")));
        JSONObject v = new JSONObject(true);
        v.put("orderSn", order.getString("orderSn"));
        v.put("state", order.getIntValue("state"));
        v.put("deliveryWay", order.getIntValue("deliveryWay"));
        v.put("createDate", order.getString("createDate"));
        v.put("completeDate", order.getIntValue("state") == 3 ? order.getString("createDate") : "");
        v.put("quantity", line.getIntValue("quantity"));
        float price = i.getFloatValue("salePrice") * line.getIntValue("quantity"), fee = price + freight;
        v.put("totalPrice", price);
        for (String off : new String[]{"generalPromotionDiscount", "brandPromotionDiscount", "cashCoin", "presalePromotionDiscount"}) {
            v.put(off, line.getFloatValue(off));
            fee -= line.getFloatValue(off);
        }
        v.put("totalFee", fee);
        v.put("freight", freight);
        v.put("isBill", line.getIntValue("isBill"));
        v.put("billHeader", line.getString("billHeader"));
        v.put("isPresaleOrder", line.getFloatValue("presalePromotionDiscount") > 0 ? 1 : 0);
        v.put("presaleDiscountPercent", line.getIntValue("presaleDiscountPercent"));
        v.put("haveAfterSale", state().find("afterSales", "orderSn", order.getString("orderSn")) != null ? 1 : 0);
        for (String parcel : new String[]{"expressType", "expressTypeEn", "expressNo"}) v.put(parcel, order.getString(parcel));
        v.put("inventoryInfo", info);
        JSONObject address = state().find("addresses", "id", order.getString("memberDeliveryAddressId"));
        if (address == null) { // a pick-up order has none: an empty one, id 0
            address = new JSONObject(true);
            address.put("id", 0);
            for (String f : new String[]{"linkMan", "mobile", "province", "city", "area", "address"}) address.put(f, "");
        }
        v.put("memberDeliveryAddress", address);
        v.put("storeInfo", OrderEndpoints.storeInfo(order));
        return v;
    }

    // ---------------------------------------------------------------- news (serials)

    /**
     * A serial (id; a talent's on sale too) with its brand, its products (name, picture, prices), its pictures and the
     * count of its comments (serialComments); nothing on presale or rebate.
     */
    static JSONObject serial(JSONObject req) {
        JSONObject serial = serialOf(req.getString("id"));
        if (serial == null) return fail(-1, "资讯不存在");
        JSONObject v = (JSONObject) serial.clone();
        JSONObject brand = state().find("brands", "id", serial.getString("brandId"));
        v.put("brand", brand == null ? new JSONObject() : brand);
        v.put("isForcast", 0);
        v.put("isHavePromotion", 0);
        v.put("commisionLimit", 0);
        v.put("commentCount", count("serialComments", "serialId", serial.getString("id"), null, null));
        JSONArray products = new JSONArray();
        for (Object o : serial.getJSONArray("serialProductList")) {
            JSONObject line = (JSONObject) o;
            JSONObject p = state().find("trialProducts", "id", line.getString("productId"));
            JSONObject row = (JSONObject) line.clone();
            row.put("productImgPath", line.getString("coverImgPath"));
            row.put("lowestPrice", p == null ? 0 : p.getFloatValue("lowestPrice"));
            row.put("suggestedPrice", p == null ? 0 : p.getFloatValue("suggestedPrice"));
            products.add(row);
        }
        v.put("serialProductList", products);
        return ok(v);
    }

    /** A serial of the home tabs (serials) or of the talents on sale (talentSerials), by id, or null. */
    private static JSONObject serialOf(String id) {
        JSONObject serial = state().find("serials", "id", id);
        return serial != null ? serial : state().find("talentSerials", "id", id);
    }

    /** One more like for a serial (id), or a talent's serial (topmenSerials). */
    static JSONObject likeSerial(JSONObject req) {
        JSONObject serial = serialOf(req.getString("id"));
        JSONObject talents = state().find("topmenSerials", "id", req.getString("id"));
        if (serial == null && talents != null) {
            talents.put("likecount", talents.getIntValue("likecount") + 1);
            return ok(null);
        }
        if (serial == null) return fail(-1, "资讯不存在");
        serial.put("likeCount", serial.getIntValue("likeCount") + 1);
        return ok(null);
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
}
