// Part of the shop server stand-in (ShopServer): the endpoints of order details, after-sale, refunds, paying an order, the wallet and the pushed pages.
package shopserver;

final class OrderEndpoints {

    private OrderEndpoints() {
    }

    static void register() {
    }
}
