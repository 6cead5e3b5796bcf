// Part of the shop server stand-in (ShopServer): the endpoints of buying now, shops nearby and search.
package shopserver;

final class BuyEndpoints {

    private BuyEndpoints() {
    }

    static void register() {
    }
}
