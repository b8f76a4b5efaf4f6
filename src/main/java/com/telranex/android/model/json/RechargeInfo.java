/*
 * The balance and the options come in one parsed reply; options is null when the reply omits it.
 */
package com.telranex.android.model.json;

import java.util.List;

/**
 * What the recharge screen offers: the user's coin balance and the amounts to pay, each with the
 * coins it brings.
 */
public class RechargeInfo {
    private int balance;
    private List<Option> options;

    public int getBalance() {
        return balance;
    }

    public List<Option> getOptions() {
        return options;
    }

    /** One amount (yuan) and its coins. */
    public static class Option {
        private int money;
        private int coins;

        public int getMoney() {
            return money;
        }

        public int getCoins() {
            return coins;
        }
    }
}
