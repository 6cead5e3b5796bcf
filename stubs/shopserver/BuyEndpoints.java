// Part of the shop server stand-in (ShopServer): the endpoints of buying now, shops nearby and search.
package shopserver;

import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class BuyEndpoints {

    private BuyEndpoints() {
    }

    static void register() {
        ShopServer.on("member/DeliveryAddressAll.do", BuyEndpoints::addresses);
        ShopServer.on("product/Inventory/getUsableBuyType.do", BuyEndpoints::buyTypes);
        ShopServer.on("product/Inventory/getExpressInventory.do", req -> ok(stockRow(req, null)));
        ShopServer.on("product/Inventory/getFlashInventory.do", req -> ok(stockRow(req, store(req, "openFlashExpress"))));
        ShopServer.on("product/Inventory/getInstoreInventory.do", req -> ok(stockRow(req, store(req, "openInstall"))));
        ShopServer.on("product/Inventory/getInstoreInventoryByStoreId.do", BuyEndpoints::storeStockRow);
        ShopServer.on("product/storeList.do", BuyEndpoints::storeList);
        ShopServer.on("apply/applywelfare.do", BuyEndpoints::applyWelfare);
        ShopServer.on("nearBy/BrandRound/get.do", BuyEndpoints::brandRound);
        ShopServer.on("nearBy/BrandDetail/get.do", BuyEndpoints::brandDetail);
        ShopServer.on("nearBy/BusinessDistrict/get.do", BuyEndpoints::districts);
    }

    /**
     * The sources of the stock row, one row per way as BuyActivity reads them: the row itself (by express when it holds
     * buyCount), then the nearest brand store holding buyCount of it open for flash delivery, and the one open for
     * pick-up, each with the id and count of the store's own stock row.
     */
    static JSONArray withWays(JSONObject row, JSONObject req) {
        JSONArray rows = new JSONArray();
        String[][] ways = {{"isExpress", null}, {"isFlash", "openFlashExpress"}, {"isInStore", "openInstall"}};
        for (String[] way : ways) {
            JSONObject store = way[1] == null ? null : store(req, way[1]);
            if (way[1] != null && store == null) continue;
            JSONObject r = (JSONObject) row.clone();
            for (String[] w : ways) r.put(w[0], 0);
            r.put(way[0], store != null || row.getIntValue("inventory") >= Math.max(1, req.getIntValue("buyCount")) ? 1 : 0);
            if (store != null) {
                r.put("id", storeRow(store, req).getIntValue("id"));
                r.put("inventory", held(store, req));
            }
            rows.add(r);
        }
        return rows;
    }

    /** A member takes a serial's welfare product once; the taking is kept in welfareApplications. */
    static JSONObject applyWelfare(JSONObject req) {
        JSONObject missing = ShopServer.require(req, "memberid", "serialid", "productid");
        if (missing != null) return missing;
        if (state().member(req.getString("memberid")) == null) return ShopServer.fail(-1, "请先登录");
        for (Object o : state().list("welfareApplications")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("memberid").equals(req.getString("memberid")) && a.getString("productid").equals(req.getString("productid"))) {
                return ShopServer.fail(-1, "您已领取过该福利");
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("memberid", req.getString("memberid"));
        a.put("serialid", req.getIntValue("serialid"));
        a.put("productid", req.getIntValue("productid"));
        state().list("welfareApplications").add(a);
        return ok(null);
    }

    /** The member's addresses; isDefault 1 keeps only the default one. */
    static JSONObject addresses(JSONObject req) {
        JSONArray rows = new JSONArray();
        for (Object o : state().list("addresses")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("memberId").equals(req.getString("memberId"))
                    && (req.getIntValue("isDefault") != 1 || a.getIntValue("isDefault") == 1)) rows.add(a);
        }
        return ok(rows);
    }

    /** Which ways the colour and size can be had, buyCount of it: by express (the stock), flash delivery or in a store. */
    static JSONObject buyTypes(JSONObject req) {
        JSONObject data = new JSONObject(true);
        data.put("isExpress", stock(req) != null ? 1 : 0);
        data.put("isFlash", store(req, "openFlashExpress") != null ? 1 : 0);
        data.put("isInStore", store(req, "openInstall") != null ? 1 : 0);
        return ok(data);
    }

    /** The stock row of the product's colour and size holding at least buyCount, or null. */
    static JSONObject stock(JSONObject req) {
        for (Object o : state().list("inventories")) {
            JSONObject i = (JSONObject) o;
            if (i.getIntValue("productId") == req.getIntValue("productId") && i.getIntValue("typeId") == req.getIntValue("productTypeId")
                    && i.getIntValue("standardId") == req.getIntValue("productStandardId")
                    && i.getIntValue("inventory") >= Math.max(1, req.getIntValue("buyCount"))) return i;
        }
        return null;
    }

    /**
     * {id, salePrice, cashBackPercent, storeInfo} of the stock row, the store's own row (its id) when a store is given,
     * or no data when it lacks stock (or no store has it).
     */
    static JSONObject stockRow(JSONObject req, JSONObject store) {
        JSONObject i = stock(req);
        if (i == null || (store == null && req.containsKey("center"))) return null;
        JSONObject data = new JSONObject(true);
        data.put("id", store == null ? i.getIntValue("id") : storeRow(store, req).getIntValue("id"));
        data.put("salePrice", i.getFloatValue("salePrice"));
        data.put("cashBackPercent", i.getIntValue("cashBackPercent"));
        if (store != null) {
            JSONObject view = (JSONObject) store.clone();
            view.remove("stock");
            data.put("storeInfo", view);
        }
        return data;
    }

    /** The store open for the service (flag 1) that holds buyCount of the colour and size, nearest to center first. */
    static JSONObject store(JSONObject req, String flag) {
        List<JSONObject> found = stores(req, flag);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The stores open for the service (flag 1) that hold buyCount of the colour and size, nearest to center (if sent) first. */
    static List<JSONObject> stores(JSONObject req, String flag) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : state().list("brandStores")) {
            JSONObject s = (JSONObject) o;
            if (s.getIntValue(flag) == 1 && holds(s, req)) out.add(s);
        }
        if (req.getString("center") != null) out.sort(Comparator.comparingDouble(s -> distance(req, s)));
        return out;
    }

    static boolean holds(JSONObject store, JSONObject req) {
        return held(store, req) >= Math.max(1, req.getIntValue("buyCount"));
    }

    /** How many of the product's colour and size the store holds. */
    static int held(JSONObject store, JSONObject req) {
        JSONObject st = storeRow(store, req);
        return st == null ? 0 : st.getIntValue("num");
    }

    /** The store's own stock row (id, num) of the product's colour and size, or null. */
    static JSONObject storeRow(JSONObject store, JSONObject req) {
        for (Object r : store.getJSONArray("stock")) {
            JSONObject st = (JSONObject) r;
            if (st.getIntValue("productId") == req.getIntValue("productId") && st.getIntValue("typeId") == req.getIntValue("productTypeId")
                    && st.getIntValue("standardId") == req.getIntValue("productStandardId")) return st;
        }
        return null;
    }

    /**
     * The stock row of an id an order names: a row of inventories, or a store's own row (brandStores' stock) read as
     * the inventories row of its colour and size with the store's count (inventory) and the store (storeId); or null.
     */
    static JSONObject stockRowOf(String id) {
        JSONObject i = state().find("inventories", "id", id);
        JSONObject[] own = i == null ? storeStock(id) : null;
        if (own == null) return i;
        for (Object o : state().list("inventories")) {
            JSONObject e = (JSONObject) o;
            if (e.getIntValue("productId") != own[1].getIntValue("productId") || e.getIntValue("typeId") != own[1].getIntValue("typeId")
                    || e.getIntValue("standardId") != own[1].getIntValue("standardId")) continue;
            JSONObject row = (JSONObject) e.clone();
            row.put("id", own[1].getIntValue("id"));
            row.put("inventory", own[1].getIntValue("num"));
            row.put("storeId", own[0].getIntValue("id"));
            return row;
        }
        return null;
    }

    /** Takes count off the stock row id (a negative count brings it back): the inventories row's or the store row's. */
    static void take(String id, int count) {
        JSONObject i = state().find("inventories", "id", id);
        JSONObject[] own = i == null ? storeStock(id) : null;
        if (i != null) i.put("inventory", i.getIntValue("inventory") - count);
        else if (own != null) own[1].put("num", own[1].getIntValue("num") - count);
    }

    /** {the store, its stock row} of the store's own row id, or null. */
    private static JSONObject[] storeStock(String id) {
        for (Object o : state().list("brandStores")) {
            for (Object r : ((JSONObject) o).getJSONArray("stock")) {
                if (id.equals(((JSONObject) r).getString("id"))) return new JSONObject[]{(JSONObject) o, (JSONObject) r};
            }
        }
        return null;
    }

    /** Metres from center ("lon,lat") to the store. */
    static double distance(JSONObject req, JSONObject store) {
        String[] c = req.getString("center").split(",");
        return StoreEndpoints.metres(Double.parseDouble(c[1]), Double.parseDouble(c[0]), store.getDoubleValue("lat"), store.getDoubleValue("lng"));
    }

    /** The stock row in the store storeId, when that store holds it. */
    static JSONObject storeStockRow(JSONObject req) {
        JSONObject s = state().find("brandStores", "id", req.getString("storeId"));
        return ok(s != null && holds(s, req) ? stockRow(req, s) : null);
    }

    /** The stores to pick up the colour and size from, each with its price and distance, nearest first. */
    static JSONObject storeList(JSONObject req) {
        JSONObject i = stock(req);
        JSONArray rows = new JSONArray();
        for (JSONObject s : stores(req, "openInstall")) {
            JSONObject v = (JSONObject) s.clone();
            v.remove("stock");
            v.put("productSalePrice", i == null ? 0 : i.getFloatValue("salePrice"));
            v.put("distance", Math.round(distance(req, s)));
            rows.add(v);
        }
        return ok(rows);
    }

    /**
     * A product found by topmen/showproduct.do without a brand: of the catalog (catalogId) or of a child of it, or whose
     * name or brand holds the URL-encoded searchKeyWords, within minPrice..maxPrice.
     */
    static boolean found(JSONObject p, JSONObject req) {
        JSONObject catalog = state().find("productCatalogs", "id", p.getString("catalogId"));
        if (req.containsKey("catalogId") && p.getIntValue("catalogId") != req.getIntValue("catalogId")
                && (catalog == null || catalog.getIntValue("parentId") != req.getIntValue("catalogId"))) return false;
        String word = URLDecoder.decode(String.valueOf(req.getOrDefault("searchKeyWords", "")), StandardCharsets.UTF_8);
        JSONObject brand = p.getJSONObject("brand");
        if (!p.getString("name").contains(word) && (brand == null || !brand.getString("nameCn").contains(word))) return false;
        float price = p.getFloatValue("lowestPrice");
        return price >= req.getFloatValue("minPrice") && (!req.containsKey("maxPrice") || price <= req.getFloatValue("maxPrice"));
    }

    /** sort "lowestprice" with order "asc" or "desc" orders the rows by their lowest price. */
    static void sortByPrice(JSONArray rows, JSONObject req) {
        if (!"lowestprice".equals(req.getString("sort"))) return;
        Comparator<Object> byPrice = Comparator.comparingDouble(o -> ((JSONObject) o).getDoubleValue("lowestPrice"));
        rows.sort("desc".equals(req.getString("order")) ? byPrice.reversed() : byPrice);
    }

    // ---------------------------------------------------------------- shops nearby

    /** The stores within radius metres of center ("lon,lat"). */
    static List<JSONObject> storesAround(JSONObject req) {
        String[] c = req.getString("center").split(",");
        double lon = Double.parseDouble(c[0]), lat = Double.parseDouble(c[1]);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : state().list("brandStores")) {
            JSONObject s = (JSONObject) o;
            if (StoreEndpoints.metres(lat, lon, s.getDoubleValue("lat"), s.getDoubleValue("lng")) <= req.getIntValue("radius")) out.add(s);
        }
        return out;
    }

    /** The brands of the stores around, of the catalogs listed in types (all when none). */
    static List<JSONObject> brandsAround(JSONObject req) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject s : storesAround(req)) ids.add(s.getString("brandId"));
        JSONArray types = req.getJSONArray("types");
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids) {
            JSONObject b = state().find("brands", "id", id);
            if (b != null && (types == null || types.contains(b.getInteger("catalogId")))) out.add(b);
        }
        return out;
    }

    /** {center, radius, brandCount, productCount, simpleStoreList (lat, lng)} of the stores around. */
    static JSONObject brandRound(JSONObject req) {
        JSONObject missing = ShopServer.require(req, "center", "radius");
        if (missing != null) return missing;
        JSONArray points = new JSONArray();
        for (JSONObject s : storesAround(req)) {
            JSONObject p = new JSONObject(true);
            p.put("lat", s.getDoubleValue("lat"));
            p.put("lng", s.getDoubleValue("lng"));
            points.add(p);
        }
        int products = 0;
        List<JSONObject> brands = brandsAround(req);
        for (JSONObject b : brands) products += b.getIntValue("productCount");
        JSONObject data = new JSONObject(true);
        data.put("center", req.getString("center"));
        data.put("radius", req.getIntValue("radius"));
        data.put("brandCount", brands.size());
        data.put("productCount", products);
        data.put("simpleStoreList", points);
        return ok(data);
    }

    static JSONObject brandDetail(JSONObject req) {
        JSONObject missing = ShopServer.require(req, "center", "radius");
        if (missing != null) return missing;
        return ok(new JSONArray(new ArrayList<Object>(brandsAround(req))));
    }

    /** The recommended business districts, and the others within 5 km of center, nearest first. */
    static JSONObject districts(JSONObject req) {
        String[] c = req.getString("center").split(",");
        double lon = Double.parseDouble(c[0]), lat = Double.parseDouble(c[1]);
        JSONArray recommended = new JSONArray();
        List<JSONObject> near = new ArrayList<>();
        for (Object o : state().list("businessDistricts")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("recommend") == 1) recommended.add(d);
            else if (StoreEndpoints.metres(lat, lon, d.getDoubleValue("lat"), d.getDoubleValue("lng")) <= 5000) near.add(d);
        }
        near.sort(Comparator.comparingDouble(d -> StoreEndpoints.metres(lat, lon, d.getDoubleValue("lat"), d.getDoubleValue("lng"))));
        JSONObject data = new JSONObject(true);
        data.put("recommendDistrictList", recommended);
        data.put("nearDistrictList", new JSONArray(new ArrayList<Object>(near)));
        return ok(data);
    }
}
