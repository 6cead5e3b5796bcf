// Part of the shop server stand-in (ShopServer): the endpoints of the older version's calls (com.bm.gplat).
package shopserver;

final class OlderEndpoints {

    private OlderEndpoints() {
    }

    static void register() {
    }
}
