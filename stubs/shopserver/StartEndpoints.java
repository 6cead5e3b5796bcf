// Part of the shop server stand-in (ShopServer): the endpoints of the start screens and the four tabs of MainActivity
// (home serials, brands, products, cart, settling, orders, news, collection).
package shopserver;

import static shopserver.ShopServer.ok;
import static shopserver.ShopServer.state;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register() {
        ShopServer.on("system/loadPage/get.do", req -> ok(state().list("loadPage").getJSONObject(0)));
        ShopServer.on("serial/getSerial.do", StartEndpoints::serials);
    }

    // ---------------------------------------------------------------- start and home

    /** The serials of one home tab (att: 1 recommended, 3 experience, 2 welfare), paged. */
    static JSONObject serials(JSONObject req) {
        JSONArray rows = new JSONArray();
        for (Object o : state().list("serials")) {
            if (((JSONObject) o).getIntValue("att") == req.getIntValue("att")) rows.add(o);
        }
        return ok(page(rows, req));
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
