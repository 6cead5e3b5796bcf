// Part of the shop server stand-in (ShopServer): the endpoints of the account pages: register, codes, passwords, nickname, avatar, addresses, wallet, coupons, invitations, messages.
package shopserver;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register() {
    }
}
