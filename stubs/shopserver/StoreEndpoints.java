// Part of the shop server stand-in (ShopServer): the endpoints of trial products, presale, talents, cities, stores, after-sale requests, parcels and comments.
package shopserver;

final class StoreEndpoints {

    private StoreEndpoints() {
    }

    static void register() {
    }
}
