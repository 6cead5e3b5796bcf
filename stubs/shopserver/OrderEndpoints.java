// Part of the shop server stand-in (ShopServer): the endpoints of order details, after-sale, refunds, paying an order, the wallet and the pushed pages.
package shopserver;

import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.require;
import static shopserver.ShopServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class OrderEndpoints {

    private OrderEndpoints() {
    }

    static void register() {
        ShopServer.on("order/showDetail.do", OrderEndpoints::showDetail);
        ShopServer.on("order/completeOrderUser.do", OrderEndpoints::completeOrder);
        ShopServer.on("order/cancelOrder.do", OrderEndpoints::cancelOrder);
        ShopServer.on("order/showAfterSaleAll.do", OrderEndpoints::afterSaleOrders);
        ShopServer.on("member/DeliveryAddressDelete.do", OrderEndpoints::deleteAddress);
    }

    /** An order's store (storeInfo) and amounts: the fee, the cash coins used, the cash-back percent and the free-order rate of the order. */
    static JSONObject showDetail(JSONObject req) {
        JSONObject missing = require(req, "orderSn");
        if (missing != null) return missing;
        JSONObject order = state().find("orders", "orderSn", req.getString("orderSn"));
        if (order == null) return fail(-1, "订单不存在");
        JSONObject data = new JSONObject(true);
        data.put("storeInfo", storeInfo(order));
        data.put("totalFee", order.getFloatValue("totalFee"));
        data.put("cashCoin", order.getIntValue("cashCoin"));
        data.put("cashBackPercent", order.getIntValue("cashBackPercent"));
        data.put("cashBackFee", (order.getIntValue("totalFee") + order.getIntValue("cashCoin")) * order.getIntValue("cashBackPercent") / 100);
        data.put("freeOrderRate", order.getIntValue("freeOrderRate"));
        data.put("lotteryResult", 0);
        data.put("lotteryTime", "");
        return ok(data);
    }

    /**
     * The store of an order, as the order pages and lists read it: the brand store it names (storeId: where it is
     * picked up) with its place and a map, else the platform with no map.
     */
    static JSONObject storeInfo(JSONObject order) {
        JSONObject store = state().find("brandStores", "id", order.getString("storeId"));
        JSONObject storeInfo = new JSONObject(true);
        storeInfo.put("isShowMap", store == null ? 0 : 1);
        storeInfo.put("storeName", store == null ? "欲购" : store.getString("storeName"));
        for (String f : new String[]{"province", "city", "area", "address"}) storeInfo.put(f, store == null ? "" : store.getString(f));
        storeInfo.put("lat", store == null ? 0 : store.getFloatValue("lat"));
        storeInfo.put("lng", store == null ? 0 : store.getFloatValue("lng"));
        return storeInfo;
    }

    /** The member confirms an order on the way (state 2) as received: it is done (state 3). */
    static JSONObject completeOrder(JSONObject req) {
        JSONObject missing = require(req, "orderSn");
        if (missing != null) return missing;
        JSONObject order = state().find("orders", "orderSn", req.getString("orderSn"));
        if (order == null) return fail(-1, "订单不存在");
        if (order.getIntValue("state") != 2) return fail(-2, "订单不能确认收货");
        order.put("state", 3);
        return ok(null);
    }

    /** An unpaid order (state 1) is cancelled (state 4) and its stock comes back. */
    static JSONObject cancelOrder(JSONObject req) {
        JSONObject missing = require(req, "orderSn");
        if (missing != null) return missing;
        JSONObject order = state().find("orders", "orderSn", req.getString("orderSn"));
        if (order == null) return fail(-1, "订单不存在");
        if (order.getIntValue("state") != 1) return fail(-2, "订单不能取消");
        order.put("state", 4);
        for (Object o : order.getJSONArray("inventoryList")) {
            JSONObject line = (JSONObject) o;
            BuyEndpoints.take(line.getString("inventoryId"), -line.getIntValue("quantity"));
        }
        return ok(null);
    }

    /** The member's orders that have an after-sale request (afterSales), as the order list shows them, paged. */
    static JSONObject afterSaleOrders(JSONObject req) {
        JSONObject all = (JSONObject) req.clone();
        all.remove("state");
        all.put("page", 1);
        all.put("pageSize", Integer.MAX_VALUE);
        JSONArray rows = new JSONArray();
        for (Object o : StartEndpoints.orders(all).getJSONArray("data")) {
            JSONObject parent = (JSONObject) o;
            JSONObject request = state().find("afterSales", "orderSn", parent.getString("orderSn"));
            if (request == null) continue;
            afterSale(parent, request);
            for (Object s : parent.getJSONArray("sonOrderList")) afterSale((JSONObject) s, request);
            rows.add(parent);
        }
        int page = Math.max(1, req.getIntValue("page"));
        int size = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        return ok(new JSONArray(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
    }

    private static void afterSale(JSONObject order, JSONObject request) {
        order.put("haveAfterSale", 1);
        order.put("afterSaleState", request.getIntValue("state"));
        order.put("refundState", 0);
    }

    /** Deletes a delivery address (id); the address page takes result 1 as deleted. */
    static JSONObject deleteAddress(JSONObject req) {
        JSONObject missing = require(req, "id");
        if (missing != null) return missing;
        JSONObject address = state().find("addresses", "id", req.getString("id"));
        if (address == null) return fail(-1, "地址不存在");
        state().list("addresses").remove(address);
        JSONObject deleted = ok(null);
        deleted.put("result", 1);
        return deleted;
    }
}
