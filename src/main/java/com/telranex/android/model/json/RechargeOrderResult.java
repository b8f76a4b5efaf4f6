/*
 * Three ints parsed from the reply. showLoginDialog is 0 when absent, so only an explicit 1 asks a
 * visitor to log in.
 */
package com.telranex.android.model.json;

/**
 * A paid recharge order as the server confirms it: the coins it brought, the balance after it,
 * and whether to ask a visitor to log in (1) so the coins stay with an account.
 */
public class RechargeOrderResult {
    private int coins;
    private int balance;
    private int showLoginDialog;

    public int getCoins() {
        return coins;
    }

    public int getBalance() {
        return balance;
    }

    public int getShowLoginDialog() {
        return showLoginDialog;
    }
}
