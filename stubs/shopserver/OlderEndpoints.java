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
        ShopServer.on("brandGoodsById.do", OlderEndpoints::brandGoodsById);
        ShopServer.on("settlement.do", OlderEndpoints::settlement);
        ShopServer.on("payWayAll.do", req -> ok(state().list("payWays")));
        ShopServer.on("synCartOrder.do", OlderEndpoints::synCartOrder);
        ShopServer.on("OrderPage.do", OlderEndpoints::orderPage);
        ShopServer.on("orderDetail.do", OlderEndpoints::orderDetail);
        ShopServer.on("synOrder.do", OlderEndpoints::synOrder);
        ShopServer.on("weChatPrepay.do", req -> {
            JSONObject missing = require(req, "orderSn");
            if (missing != null) return missing;
            JSONObject data = new JSONObject();
            data.put("prepay_id", "wx" + req.getString("orderSn"));
            return ok(data);
        });
        ShopServer.on("synOrderCancel.do", OlderEndpoints::synOrderCancel);
        ShopServer.on("changeAddress.do", OlderEndpoints::changeAddress);
        ShopServer.on("afterSalesApply.do", OlderEndpoints::afterSalesApply);
        ShopServer.on("memberFavoriteSave.do", req -> favorite(req, true));
        ShopServer.on("memberFavoriteDelete.do", req -> favorite(req, false));
        ShopServer.on("cartInfoSave.do", OlderEndpoints::cartInfoSave);
        ShopServer.on("affirmOrder.do", OlderEndpoints::affirmOrder);
        ShopServer.on("praiseInfoSave.do", OlderEndpoints::praiseInfoSave);
        ShopServer.on("buyerShowPage.do", req -> ok(page(req, filter("buyerShows", "upUserId", req.getString("upUserId")))));
        ShopServer.on("rest/buyerShowSave.do", OlderEndpoints::buyerShowSave);
        ShopServer.on("afterSalesDetail.do", req -> {
            JSONObject item = orderItem(req.getString("id"));
            return item == null ? fail(-1, "商品不存在") : ok(item);
        });
        ShopServer.on("memberDeliveryAddressAjaxPage.do", OlderEndpoints::addressPage);
        ShopServer.on("memberDeliveryAddressSave.do", OlderEndpoints::addressSave);
        ShopServer.on("memberDeliveryAddressDelete.do", OlderEndpoints::addressDelete);
        ShopServer.on("brandStorePage.do", OlderEndpoints::brandStorePage);
        ShopServer.on("brandInfoPage.do", req -> ok(page(req, byIdOrAll("olderBrands", "id", req.getString("id")))));
        ShopServer.on("brandNewsPage.do", OlderEndpoints::brandNewsPage);
        ShopServer.on("todayFreeSingle.do", OlderEndpoints::todayFreeSingle);
        ShopServer.on("yearFreeSingle.do", OlderEndpoints::yearFreeSingle);
        ShopServer.on("freeOrderRead.do", req -> {
            state().list("freeOrderReads").add(req.getString("memberId"));
            return ok(null);
        });
        ShopServer.on("memberWalletInfo.do", OlderEndpoints::memberWalletInfo);
        ShopServer.on("memberInfo.do", OlderEndpoints::memberInfo);
        ShopServer.on("gpingtai/", OlderEndpoints::noPicture);
        ShopServer.on("memberMessageCount.do", OlderEndpoints::memberMessageCount);
        ShopServer.on("convertGoods.do", req -> {
            JSONObject g = state().find("convertGoods", "id", req.getString("id"));
            return g == null ? fail(-1, "商品不存在") : ok(g);
        });
        ShopServer.on("synConvertOrder.do", OlderEndpoints::synConvertOrder);
        for (String path : PAGES) {
            ShopServer.on(path, req -> page(path));
        }
    }

    /** Today's free-order rate and the splash picture: the last seed entry. */
    static JSONObject freeOrderRate(JSONObject req) {
        JSONArray rates = state().list("freeOrderRates");
        return rates.isEmpty() ? fail(-1, "暂无免单率") : ok(rates.getJSONObject(rates.size() - 1));
    }

    /** The periods of a type, of the area (cradle) and of the category (its name: one of the period's goods is of it) when given. */
    static JSONObject brandPeriodInfoPage(JSONObject req) {
        JSONArray periods = new JSONArray();
        for (Object o : filter("brandPeriods", "type", req.getString("type"))) {
            JSONObject p = (JSONObject) o;
            if (req.containsKey("cradle") && !req.getString("cradle").equals(p.getString("cradle"))) continue;
            if (req.containsKey("categoryId") && !ofCategory(p, req.getString("categoryId"))) continue;
            periods.add(p);
        }
        JSONObject data = page(req, periods);
        // each period marked as the member's favourite or not
        JSONArray rows = new JSONArray();
        for (Object o : data.getJSONArray("rows")) {
            JSONObject row = (JSONObject) ((JSONObject) o).clone();
            row.put("isFavorite", favoriteOf(req.getString("memberId"), row.getString("id")) != null);
            rows.add(row);
        }
        data.put("rows", rows);
        return ok(data);
    }

    private static boolean ofCategory(JSONObject period, String category) {
        for (Object o : period.getJSONArray("brandPeriodGoodsList")) {
            JSONObject g = state().find("brandGoods", "id", ((JSONObject) o).getJSONObject("brandGoods").getString("id"));
            JSONObject c = g == null ? null : state().find("systemDictionary", "cid", g.getString("goodsCategoryId"));
            if (c != null && category.equals(c.getString("valueInfo"))) return true;
        }
        return false;
    }

    private static JSONObject favoriteOf(String memberId, String periodId) {
        for (Object o : filter("olderFavorites", "memberId", memberId == null ? "" : memberId)) {
            if (((JSONObject) o).getString("periodId").equals(periodId)) return (JSONObject) o;
        }
        return null;
    }

    /** A member's favourite periods (advance notices): saved or removed. */
    static JSONObject favorite(JSONObject req, boolean save) {
        JSONObject missing = require(req, "memberId", "periodId");
        if (missing != null) return missing;
        JSONObject f = favoriteOf(req.getString("memberId"), req.getString("periodId"));
        if (save && f == null) {
            f = new JSONObject(true);
            f.put("memberId", req.getString("memberId"));
            f.put("type", req.getString("type"));
            f.put("periodId", req.getString("periodId"));
            state().list("olderFavorites").add(f);
        } else if (!save) {
            if (f == null) return fail(-1, "未收藏");
            state().list("olderFavorites").remove(f);
        }
        return ok(null);
    }

    /** Adds a product (colour/size) to the member's cart (state "olderCarts"), within the free stock. */
    static JSONObject cartInfoSave(JSONObject req) {
        JSONObject missing = require(req, "memberId", "productId", "quantity");
        if (missing != null) return missing;
        JSONObject[] p = product(req.getString("productId"));
        if (p == null) return fail(-1, "产品不存在");
        JSONObject line = null;
        for (Object o : filter("olderCarts", "memberId", req.getString("memberId"))) {
            if (req.getString("productId").equals(((JSONObject) o).getString("productId"))) line = (JSONObject) o;
        }
        int quantity = req.getIntValue("quantity") + (line == null ? 0 : line.getIntValue("quantity"));
        if (quantity > p[2].getIntValue("inventory") - p[2].getIntValue("freezeInventory")) return fail(-1, "库存不足");
        if (line == null) {
            line = new JSONObject(true);
            line.put("memberId", req.getString("memberId"));
            line.put("productId", req.getIntValue("productId"));
            state().list("olderCarts").add(line);
        }
        line.put("quantity", quantity);
        return ok(null);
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
        // The request, its query included, is never read here: every call answers all the seeded
        // rates in one fixed XML shape, whereas the YQL service answers the query it is sent.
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
        JSONObject wallet = wallet(req.getString("memberId"));
        return wallet == null ? fail(-1, "钱包不存在") : ok(wallet);
    }

    /** The member's wallet: every member has one; one not seeded is empty (no amounts, no coupons) until something comes in. */
    private static JSONObject wallet(String memberId) {
        JSONObject wallet = state().find("wallets", "memberId", memberId);
        if (wallet != null || state().member(memberId) == null) return wallet;
        wallet = new JSONObject(true);
        wallet.put("memberId", memberId);
        wallet.put("cashCoin", 0);
        for (String f : new String[] {"cashCoinIsRead", "generalIsRead", "brandIsRead"}) wallet.put(f, 0);
        for (String f : new String[] {"cashCoinList", "universalMoney", "brandMoney"}) wallet.put(f, new JSONArray());
        state().list("wallets").add(wallet);
        return wallet;
    }

    /** Marks the wallet's general (type 2) or brand (type 3) coupons seen. */
    static JSONObject myWalletUpdate(JSONObject req) {
        JSONObject wallet = wallet(req.getString("memberId"));
        if (wallet == null) return fail(-1, "钱包不存在");
        wallet.put(req.getIntValue("type") == 2 ? "generalIsRead" : "brandIsRead", 0);
        return ok(null);
    }

    static JSONObject cashCoinInfoUpdate(JSONObject req) {
        JSONObject wallet = wallet(req.getString("memberId"));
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

    /** A product with its colours and sizes, its brand, and (up to two) others of its category, each with its brand. */
    static JSONObject brandGoodsById(JSONObject req) {
        JSONObject g = state().find("brandGoods", "id", req.getString("id"));
        if (g == null) return fail(-1, "商品不存在");
        JSONObject out = (JSONObject) g.clone();
        out.put("brandInfo", brandInfo(g));
        JSONArray others = new JSONArray();
        for (Object o : filter("brandGoods", "goodsCategoryId", g.getString("goodsCategoryId"))) {
            if (o == g || others.size() == 2) continue;
            JSONObject other = (JSONObject) ((JSONObject) o).clone();
            other.put("brandInfo", brandInfo(other));
            others.add(other);
        }
        out.put("otherBrandGoodsList", others);
        return ok(out);
    }

    /** The goods' brand: its name, and its picture from seed "olderBrands". */
    private static JSONObject brandInfo(JSONObject g) {
        JSONObject brand = new JSONObject();
        brand.put("brandZhName", g.getString("brandZhName"));
        JSONObject b = state().find("olderBrands", "id", g.getString("brandId"));
        if (b != null) brand.put("pictureInfo", b.getJSONObject("pictureInfo"));
        return brand;
    }

    /** The goods and the colour/size (product) of a product id, or null. */
    private static JSONObject[] product(String productId) {
        for (Object o : state().list("brandGoods")) {
            JSONArray colors = ((JSONObject) o).getJSONArray("brandGoodsColorList");
            for (int i = 0; colors != null && i < colors.size(); i++) {
                for (Object p : colors.getJSONObject(i).getJSONArray("brandProductList")) {
                    if (productId.equals(((JSONObject) p).getString("id"))) {
                        return new JSONObject[] {(JSONObject) o, colors.getJSONObject(i), (JSONObject) p};
                    }
                }
            }
        }
        return null;
    }

    /** Settling cart lines (data: [{memberId, productId, quantity}]): by brand, with prices, coupons and the default address. */
    static JSONObject settlement(JSONObject req) {
        JSONArray lines = req.getJSONArray("data");
        if (lines == null || lines.isEmpty()) return fail(-1, "请选择商品");
        String memberId = lines.getJSONObject(0).getString("memberId");
        JSONObject brands = new JSONObject(true);
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject[] p = product(line.getString("productId"));
            if (p == null) return fail(-1, "产品不存在");
            int quantity = line.getIntValue("quantity");
            if (quantity > p[2].getIntValue("inventory") - p[2].getIntValue("freezeInventory")) return fail(-1, "库存不足");
            JSONObject brand = brands.getJSONObject(p[0].getString("brandId"));
            if (brand == null) {
                brand = new JSONObject(true);
                brand.put("id", p[0].getIntValue("brandId"));
                brand.put("cartInfoList", new JSONArray());
                brand.put("brandCouponInfoList", new JSONArray());
                brands.put(p[0].getString("brandId"), brand);
            }
            JSONObject cart = new JSONObject(true);
            cart.put("productId", p[2].getIntValue("id"));
            cart.put("quantity", quantity);
            cart.put("handPrice", p[0].getFloatValue("price"));
            cart.put("brandGoodsName", p[0].getString("name"));
            cart.put("brandGoodsURL", p[1].getJSONObject("pictureInfo").getString("urlPath"));
            cart.put("goodsColor", p[1].getJSONObject("colorInfo").getString("valueInfo"));
            cart.put("dimension", p[2].getJSONObject("dimensionInfo").getString("valueInfo"));
            brand.getJSONArray("cartInfoList").add(cart);
        }
        JSONObject data = new JSONObject(true);
        data.put("BrandInfoList", new JSONArray(new java.util.ArrayList<>(brands.values())));
        data.put("commonCouponList", new JSONArray());
        JSONObject m = state().member(memberId);
        data.put("cashCoin", m == null ? 0 : m.getFloatValue("newCashCoin"));
        for (Object o : filter("addresses", "memberId", memberId)) {
            JSONObject a = (JSONObject) o;
            if (a.getIntValue("isDefault") == 1 || !data.containsKey("memberDeliveryAddress")) {
                JSONObject d = new JSONObject(true);
                d.put("id", a.getIntValue("id"));
                d.put("linkMan", a.getString("linkMan"));
                d.put("mobile", a.getString("mobile"));
                d.put("address", a.getString("province") + a.getString("city") + a.getString("area") + a.getString("address"));
                data.put("memberDeliveryAddress", d);
            }
        }
        return ok(data);
    }

    /** Orders of settled lines, one per brand, unpaid, their stock frozen; answers the parent order number. */
    static JSONObject synCartOrder(JSONObject req) {
        JSONObject missing = require(req, "memberId", "memberDeliveryAddressId", "orders");
        if (missing != null) return missing;
        JSONArray orders = state().list("olderOrders");
        int itemId = 0;
        for (Object o : orders) {
            for (Object i : ((JSONObject) o).getJSONArray("orderItemList")) itemId = Math.max(itemId, ((JSONObject) i).getIntValue("id"));
        }
        for (Object o : req.getJSONArray("orders")) {
            for (Object i : ((JSONObject) o).getJSONArray("orderItemList")) {
                if (product(((JSONObject) i).getString("productId")) == null) return fail(-1, "产品不存在");
            }
        }
        String parent = "P" + (20240000 + orders.size() + 1);
        float total = 0;
        for (Object o : req.getJSONArray("orders")) {
            JSONObject in = (JSONObject) o;
            JSONObject order = new JSONObject(true);
            order.put("id", orders.size() + 1);
            order.put("orderSn", "G" + (20240000 + orders.size() + 1));
            order.put("orderSnp", parent);
            order.put("memberId", req.getString("memberId"));
            order.put("brandId", in.getIntValue("brandId"));
            order.put("orderItemList", new JSONArray());
            order.put("totalAmount", in.getFloatValue("totalAmount"));
            order.put("payFee", in.getFloatValue("totalAmount") - in.getFloatValue("freePrice"));
            order.put("payWay", req.getIntValue("payWay"));
            order.put("orderStatus", 0);
            order.put("payStatus", 0);
            order.put("memberDeliveryAddressId", req.getIntValue("memberDeliveryAddressId"));
            order.put("isInvoice", req.getIntValue("isInvoice"));
            order.put("invoiceTile", req.getString("invoiceTile"));
            order.put("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            // each line as an order item: the goods, its colour and size, priced from the goods
            for (Object i : in.getJSONArray("orderItemList")) {
                JSONObject line = (JSONObject) i, item = new JSONObject(true), goods = new JSONObject(true);
                JSONObject[] p = product(line.getString("productId"));
                p[2].put("freezeInventory", p[2].getIntValue("freezeInventory") + line.getIntValue("totalQuantity"));
                item.put("id", ++itemId);
                item.put("productId", p[2].getIntValue("id"));
                item.put("totalQuantity", line.getIntValue("totalQuantity"));
                item.put("totalAmount", p[0].getFloatValue("price") * line.getIntValue("totalQuantity"));
                item.put("goodsColor", p[1].getJSONObject("colorInfo").getString("valueInfo"));
                item.put("dimension", p[2].getJSONObject("dimensionInfo").getString("valueInfo"));
                item.put("brandGoodsURL", p[1].getJSONObject("pictureInfo").getString("urlPath"));
                item.put("afterSalesStatus", 0);
                item.put("isReply", 0);
                goods.put("name", p[0].getString("name"));
                goods.put("pictureInfo", p[0].getJSONObject("pictureInfo"));
                item.put("brandGoods", goods);
                order.getJSONArray("orderItemList").add(item);
            }
            orders.add(order);
            total += order.getFloatValue("payFee");
        }
        JSONObject data = new JSONObject(true);
        data.put("optResult", 1);
        data.put("orderSnp", parent);
        data.put("totalAmount", total);
        return ok(data);
    }

    /** A member's orders: orderStatus 0 unpaid, 1 paid and on the way (1, 2), 3 all of them. */
    static JSONObject orderPage(JSONObject req) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        String status = req.getString("orderStatus");
        JSONArray rows = new JSONArray();
        for (Object o : filter("olderOrders", "memberId", req.getString("memberId"))) {
            int s = ((JSONObject) o).getIntValue("orderStatus");
            if ("3".equals(status) || "0".equals(status) && s == 0 || "1".equals(status) && (s == 1 || s == 2)) rows.add(o);
        }
        return ok(page(req, rows));
    }

    /** A member's addresses (state "addresses"), with the region names and codes and the whole address. */
    static JSONObject addressPage(JSONObject req) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        JSONArray rows = new JSONArray();
        for (Object o : filter("addresses", "memberId", req.getString("memberId"))) {
            JSONObject a = (JSONObject) o, v = new JSONObject(true);
            v.put("id", a.getString("id"));
            v.put("linkMan", a.getString("linkMan"));
            v.put("mobile", a.getString("mobile"));
            v.put("isDefault", a.getString("isDefault"));
            v.put("provinceName", a.getString("province"));
            v.put("cityName", a.getString("city"));
            v.put("areaName", a.getString("area"));
            v.put("provinceCode", regionCode(a.getString("province"), "100000"));
            v.put("cityCode", regionCode(a.getString("city"), v.getString("provinceCode")));
            v.put("areaCode", regionCode(a.getString("area"), v.getString("cityCode")));
            v.put("street", a.getString("address"));
            v.put("address", a.getString("province") + a.getString("city") + a.getString("area") + a.getString("address"));
            rows.add(v);
        }
        return ok(page(req, rows));
    }

    private static String regionCode(String name, String parentCode) {
        for (Object o : filter("regions", "parentCode", parentCode)) {
            if (((JSONObject) o).getString("nameCn").equals(name)) return ((JSONObject) o).getString("code");
        }
        return "";
    }

    private static String regionName(String code) {
        JSONObject r = code == null ? null : state().find("regions", "code", code);
        return r == null ? "" : r.getString("nameCn");
    }

    /** Adds an address (no id) or changes the member's one of that id: region codes, street, URL-encoded text; isDefault 1 makes it the default. */
    static JSONObject addressSave(JSONObject req) {
        JSONObject missing = require(req, "memberId");
        if (missing != null) return missing;
        JSONArray all = state().list("addresses");
        JSONObject a;
        if (req.containsKey("id")) {
            a = state().find("addresses", "id", req.getString("id"));
            if (a == null || !req.getString("memberId").equals(a.getString("memberId"))) return fail(-1, "地址不存在");
        } else {
            a = new JSONObject(true);
            int id = 500;
            for (Object o : all) id = Math.max(id, ((JSONObject) o).getIntValue("id"));
            a.put("id", id + 1);
            a.put("memberId", req.getString("memberId"));
        }
        if (req.containsKey("linkMan") || !req.containsKey("id")) {
            missing = require(req, "linkMan", "mobile", "provinceCode", "cityCode", "street");
            if (missing != null) return missing;
            a.put("linkMan", URLDecoder.decode(req.getString("linkMan"), StandardCharsets.UTF_8));
            a.put("mobile", req.getString("mobile"));
            a.put("province", regionName(req.getString("provinceCode")));
            a.put("city", regionName(req.getString("cityCode")));
            a.put("area", regionName(req.getString("areaCode")));
            a.put("address", URLDecoder.decode(req.getString("street"), StandardCharsets.UTF_8));
            if (!all.contains(a)) all.add(a);
        }
        if (req.containsKey("isDefault")) a.put("isDefault", req.getIntValue("isDefault"));
        if (a.getIntValue("isDefault") == 1) {
            for (Object o : all) {
                JSONObject other = (JSONObject) o;
                if (other != a && a.getString("memberId").equals(other.getString("memberId"))) other.put("isDefault", 0);
            }
        }
        return ok(a.getInteger("id"));
    }

    static JSONObject addressDelete(JSONObject req) {
        JSONObject missing = require(req, "id");
        if (missing != null) return missing;
        JSONObject a = state().find("addresses", "id", req.getString("id"));
        if (a == null) return fail(-1, "地址不存在");
        state().list("addresses").remove(a);
        return ok(null);
    }

    /** The regions of a level (1 provinces, 2 cities, 3 districts; the older city picker), by sort ("nameEn") and order. */
    static JSONObject regionsOfLevel(JSONObject req) {
        JSONArray out = new JSONArray();
        for (Object o : state().list("regions")) {
            int level = 1;
            for (JSONObject r = (JSONObject) o; !"100000".equals(r.getString("parentCode")); level++) {
                r = state().find("regions", "code", r.getString("parentCode"));
                if (r == null) break;
            }
            if (level == req.getIntValue("level")) out.add(o);
        }
        String sort = req.getString("sort") == null ? "code" : req.getString("sort");
        Comparator<Object> by = Comparator.comparing(o -> String.valueOf(((JSONObject) o).get(sort)));
        out.sort("desc".equals(req.getString("order")) ? by.reversed() : by);
        return ok(out);
    }

    /** The stores of an older brand ("olderStores"; all brands when empty), of the city of cityCode when given. */
    static JSONObject brandStorePage(JSONObject req) {
        String brandId = req.getString("brandId");
        String cityCode = req.getString("cityCode");
        String city = regionName(cityCode);
        JSONArray rows = new JSONArray();
        for (Object o : state().list("olderStores")) {
            JSONObject st = (JSONObject) o;
            if (brandId != null && !brandId.isEmpty() && !brandId.equals(st.getString("brandId"))) continue;
            // a city no region holds has no stores
            if (cityCode != null && !cityCode.isEmpty() && (city.isEmpty() || !city.startsWith(st.getString("city")))) continue;
            JSONObject v = new JSONObject(true);
            v.put("name", st.getString("storeName"));
            v.put("contactWay", st.getString("contactWay"));
            v.put("saleTime", st.getString("saleTime"));
            v.put("address", st.getString("province") + st.getString("area") + st.getString("address"));
            rows.add(v);
        }
        return ok(page(req, rows));
    }

    /** A brand's news (all brands when brandId is empty), or the one of id. */
    static JSONObject brandNewsPage(JSONObject req) {
        JSONArray rows = byIdOrAll("brandNews", "brandId", req.getString("brandId"));
        if (req.getString("id") != null && !req.getString("id").isEmpty()) rows = filter("brandNews", "id", req.getString("id"));
        return ok(page(req, rows));
    }

    /** Today's free orders (today: the latest freeDate of the seed) and the member's own sum ("" when none). */
    static JSONObject todayFreeSingle(JSONObject req) {
        String today = "";
        for (Object o : state().list("freeOrders")) today = max(today, ((JSONObject) o).getString("freeDate"));
        return freeSingles(req, filter("freeOrders", "freeDate", today), "myFreeAmount");
    }

    /** This year's free-order sums per member, largest first, and the member's own sum. */
    static JSONObject yearFreeSingle(JSONObject req) {
        String today = "";
        for (Object o : state().list("freeOrders")) today = max(today, ((JSONObject) o).getString("freeDate"));
        JSONObject byMember = new JSONObject(true);
        for (Object o : state().list("freeOrders")) {
            JSONObject f = (JSONObject) o;
            if (!f.getString("freeDate").startsWith(today.substring(0, 4))) continue;
            JSONObject sum = byMember.getJSONObject(f.getString("memberId"));
            if (sum == null) {
                sum = (JSONObject) f.clone();
                sum.put("freeAmount", 0);
                byMember.put(f.getString("memberId"), sum);
            }
            sum.put("freeAmount", sum.getFloatValue("freeAmount") + f.getFloatValue("freeAmount"));
        }
        JSONArray rows = new JSONArray(new java.util.ArrayList<>(byMember.values()));
        rows.sort(Comparator.comparing(o -> -((JSONObject) o).getFloatValue("freeAmount")));
        return freeSingles(req, rows, "myYearFreeAmount");
    }

    private static String max(String a, String b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    private static JSONObject freeSingles(JSONObject req, JSONArray free, String mine) {
        JSONArray rows = new JSONArray();
        float own = 0;
        boolean has = false;
        for (Object o : free) {
            JSONObject f = (JSONObject) o, v = new JSONObject(true), member = new JSONObject(true);
            member.put("nickName", f.getString("nickName"));
            member.put("level", f.getString("level"));
            v.put("memberInfo", member);
            v.put("freeAmount", f.getString("freeAmount"));
            rows.add(v);
            if (f.getString("memberId").equals(req.getString("memberId"))) {
                own += f.getFloatValue("freeAmount");
                has = true;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put(mine, has ? String.valueOf(own) : "");
        data.put("pageInfo", page(req, rows));
        return ok(data);
    }

    /** An exchange code (URL-encoded) of a third party: the goods it exchanges for, while unused; or a member's referral code (no goods). */
    static JSONObject memberWalletInfo(JSONObject req) {
        JSONObject missing = require(req, "memberId", "code");
        if (missing != null) return missing;
        String code = URLDecoder.decode(req.getString("code"), StandardCharsets.UTF_8);
        JSONObject referral = AccountEndpoints.refer(req.getString("memberId"), code);
        if (referral != null) return referral;
        JSONObject c = state().find("convertCodes", "code", code);
        if (c == null) return fail(-1, "兑换码无效");
        if (c.getBooleanValue("used")) return fail(-2, "兑换码已使用");
        JSONObject data = new JSONObject(true);
        data.put("convertGoodsId", c.getString("convertGoodsId"));
        JSONObject r = ok(data);
        r.put("msg", "兑换码有效");
        return r;
    }

    /** Exchanging a code for a product (colour/size) to an address: the code is used, the stock goes down. */
    static JSONObject synConvertOrder(JSONObject req) {
        JSONObject missing = require(req, "memberId", "memberDeliveryAddressId", "convertProductId", "convertCode");
        if (missing != null) return missing;
        JSONObject c = state().find("convertCodes", "code", req.getString("convertCode"));
        if (c == null || c.getBooleanValue("used")) return fail(-1, "兑换码无效");
        JSONObject product = null;
        for (Object g : state().list("convertGoods")) {
            for (Object color : ((JSONObject) g).getJSONArray("convertGoodsColorList")) {
                for (Object p : ((JSONObject) color).getJSONArray("convertProductList")) {
                    if (req.getString("convertProductId").equals(((JSONObject) p).getString("id"))) product = (JSONObject) p;
                }
            }
        }
        if (product == null || product.getIntValue("inventory") < 1) return fail(-1, "库存不足");
        product.put("inventory", product.getIntValue("inventory") - 1);
        c.put("used", true);
        JSONObject order = new JSONObject(true);
        order.put("memberId", req.getString("memberId"));
        order.put("convertCode", c.getString("code"));
        order.put("convertProductId", product.getIntValue("id"));
        order.put("memberDeliveryAddressId", req.getString("memberDeliveryAddressId"));
        state().list("convertOrders").add(order);
        return ok(null);
    }

    /** The personal center's member: name, id, level, head, unpaid orders and the wallet's unread marks. */
    static JSONObject memberInfo(JSONObject req) {
        JSONObject missing = require(req, "id");
        if (missing != null) return missing;
        JSONObject m = state().member(req.getString("id"));
        if (m == null) return fail(-1, "会员不存在");
        JSONObject data = new JSONObject(true);
        data.put("nickName", m.getString("nickName"));
        data.put("persionId", m.getString("persionId"));
        data.put("level", m.containsKey("level") ? m.getString("level") : "V1");
        JSONObject head = new JSONObject();
        // a member without a picture has an empty path
        head.put("urlPath", m.getString("headImg") == null ? "" : m.getString("headImg"));
        data.put("pictureInfo", head);
        int unpaid = 0;
        for (Object o : filter("olderOrders", "memberId", m.getString("id"))) {
            if (((JSONObject) o).getIntValue("orderStatus") == 0) unpaid++;
        }
        data.put("toBePaidNumber", unpaid);
        JSONObject wallet = state().find("wallets", "memberId", m.getString("id"));
        // a free order today not yet seen (freeOrderRead.do) is marked
        String today = "";
        for (Object o : state().list("freeOrders")) today = max(today, ((JSONObject) o).getString("freeDate"));
        boolean freeToday = false;
        for (Object o : filter("freeOrders", "memberId", m.getString("id"))) {
            freeToday |= today.equals(((JSONObject) o).getString("freeDate"));
        }
        data.put("freeOrderIsRead", freeToday && !state().list("freeOrderReads").contains(m.getString("id")) ? 1 : 0);
        for (String f : new String[] {"brandIsRead", "generalIsRead", "cashCoinIsRead"}) {
            data.put(f, wallet == null ? 0 : wallet.getIntValue(f));
        }
        return ok(data);
    }

    /** The picture of an empty path (a member without a head picture): an empty one, a picture that counts as no call. */
    static JSONObject noPicture(JSONObject req) {
        JSONObject r = ShopServer.raw("image/png", "");
        r.put("contentType", "image/png");
        return r;
    }

    /** How many of the member's messages are unread (isRead 0): answered as the result. */
    static JSONObject memberMessageCount(JSONObject req) {
        int n = 0;
        for (Object o : filter("memberMessages", "memberId", req.getString("memberId"))) {
            if (((JSONObject) o).getIntValue("isRead") == 0) n++;
        }
        JSONObject r = ok(null);
        r.put("result", n);
        return r;
    }

    /** Cancels a member's unpaid order (status 4) and frees its stock. */
    static JSONObject synOrderCancel(JSONObject req) {
        JSONObject missing = require(req, "id", "memberId");
        if (missing != null) return missing;
        JSONObject o = state().find("olderOrders", "id", req.getString("id"));
        if (o == null || !req.getString("memberId").equals(o.getString("memberId"))) return fail(-1, "订单不存在");
        if (o.getIntValue("orderStatus") != 0) return fail(-2, "订单不能取消");
        o.put("orderStatus", 4);
        for (Object i : o.getJSONArray("orderItemList")) {
            JSONObject item = (JSONObject) i;
            JSONObject[] p = product(item.getString("productId"));
            if (p != null) {
                p[2].put("freezeInventory", Math.max(0, p[2].getIntValue("freezeInventory") - item.getIntValue("totalQuantity")));
            }
        }
        return ok(null);
    }

    /** Another address of the member for an unpaid order. */
    static JSONObject changeAddress(JSONObject req) {
        JSONObject missing = require(req, "id", "memberDeliveryAddressId");
        if (missing != null) return missing;
        JSONObject o = state().find("olderOrders", "id", req.getString("id"));
        if (o == null || o.getIntValue("orderStatus") != 0) return fail(-1, "订单不能修改");
        o.put("memberDeliveryAddressId", req.getIntValue("memberDeliveryAddressId"));
        return ok(null);
    }

    /** The item (by its id) of one of the older orders, or null. */
    private static JSONObject orderItem(String id) {
        for (Object o : state().list("olderOrders")) {
            for (Object i : ((JSONObject) o).getJSONArray("orderItemList")) {
                if (id != null && id.equals(((JSONObject) i).getString("id"))) return (JSONObject) i;
            }
        }
        return null;
    }

    /** After-sales for an item of a shipped order: in process (1), not yet answered. */
    static JSONObject afterSalesApply(JSONObject req) {
        JSONObject item = orderItem(req.getString("id"));
        if (item == null) return fail(-1, "商品不存在");
        if (item.getIntValue("afterSalesStatus") != 0) return fail(-2, "已申请售后");
        item.put("afterSalesStatus", 1);
        item.put("isReply", 0);
        return ok(null);
    }

    /** Confirming receipt: a shipped order (2) is done (3); its praise page: praised already (1) or not, and the buyer's show picture. */
    static JSONObject affirmOrder(JSONObject req) {
        JSONObject o = state().find("olderOrders", "id", req.getString("id"));
        if (o == null) return fail(-1, "订单不存在");
        if (o.getIntValue("orderStatus") == 2) o.put("orderStatus", 3);
        JSONObject data = new JSONObject(true);
        data.put("praiseStatus", state().find("olderPraises", "orderId", o.getString("id")) != null ? 1 : 0);
        JSONObject show = state().find("buyerShows", "orderId", o.getString("id"));
        data.put("buyerShowUrl", show == null ? "" : show.getString("urlPath"));
        return ok(data);
    }

    /** A buyer show (the multipart picture "showFile", its name) of the member's order, once per order. */
    static JSONObject buyerShowSave(JSONObject req) {
        JSONObject missing = require(req, "upUserId", "orderId", "showFile");
        if (missing != null) return missing;
        JSONObject o = state().find("olderOrders", "id", req.getString("orderId"));
        if (o == null || !req.getString("upUserId").equals(o.getString("memberId"))) return fail(-1, "订单不存在");
        if (state().find("buyerShows", "orderId", o.getString("id")) != null) return fail(-2, "已晒单");
        JSONArray shows = state().list("buyerShows");
        JSONObject show = new JSONObject(true);
        show.put("id", shows.size() + 1);
        show.put("upUserId", o.getString("memberId"));
        show.put("orderId", o.getString("id"));
        show.put("urlPath", "upload/show/" + o.getString("id") + "-" + req.getString("showFile"));
        shows.add(show);
        return ok(show);
    }

    /** Praising (liking) a brand for an order, once per order. */
    static JSONObject praiseInfoSave(JSONObject req) {
        JSONObject missing = require(req, "userId", "orderId", "brandId");
        if (missing != null) return missing;
        if (state().find("olderPraises", "orderId", req.getString("orderId")) != null) return fail(-1, "已点赞");
        JSONObject praise = new JSONObject(true);
        for (String f : new String[] {"type", "userId", "orderId", "brandId"}) praise.put(f, req.getString(f));
        state().list("olderPraises").add(praise);
        return ok(null);
    }

    /** An order with its delivery (from its address) and the amounts the pages add up (0 when none). */
    static JSONObject orderDetail(JSONObject req) {
        JSONObject o = state().find("olderOrders", "id", req.getString("id"));
        if (o == null) return fail(-1, "订单不存在");
        JSONObject v = (JSONObject) o.clone();
        JSONObject a = state().find("addresses", "id", o.getString("memberDeliveryAddressId"));
        if (a != null) {
            v.put("deliveryMan", a.getString("linkMan"));
            v.put("deliveryLinkWay", a.getString("mobile"));
            v.put("deliveryAddress", a.getString("province") + a.getString("city") + a.getString("area") + a.getString("address"));
        }
        for (String f : new String[] {"brandCouponAmount", "commonCouponAmount", "cashCouponAmount", "logisticFee", "isInvoice", "invoiceType"}) {
            if (!v.containsKey(f)) v.put(f, 0);
        }
        return ok(v);
    }

    /** Submitting an unpaid order again (another payment, address or invoice); it stays unpaid. */
    static JSONObject synOrder(JSONObject req) {
        JSONObject missing = require(req, "memberId", "id");
        if (missing != null) return missing;
        JSONObject o = state().find("olderOrders", "id", req.getString("id"));
        if (o == null || !req.getString("memberId").equals(o.getString("memberId"))) return fail(-1, "订单不存在");
        if (o.getIntValue("orderStatus") != 0) return fail(-2, "订单不能修改");
        o.put("payWay", req.getIntValue("payWay"));
        if (req.getString("memberDeliveryAddressId") != null) o.put("memberDeliveryAddressId", req.getIntValue("memberDeliveryAddressId"));
        o.put("isInvoice", req.getIntValue("isInvoice"));
        o.put("invoiceTile", req.getString("invoiceTile"));
        JSONObject data = new JSONObject(true);
        data.put("optResult", 1);
        data.put("orderSn", o.getString("orderSn"));
        data.put("totalAmount", o.getFloatValue("payFee"));
        return ok(data);
    }

    // ---------------------------------------------------------------- helpers

    private static JSONArray byIdOrAll(String key, String field, String value) {
        return filter(key, field, value == null || value.isEmpty() ? null : value);
    }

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
