// Part of the shop server stand-in (ShopServer): the endpoints of serials, talents' pages and promotions.
package shopserver;

final class SerialEndpoints {

    private SerialEndpoints() {
    }

    static void register() {
    }
}
