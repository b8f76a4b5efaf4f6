/*
 * Read-only values parsed from the page's message. The price is a double, so a fractional amount
 * such as 9.9 yuan is kept as given, while the days are a whole number.
 */
package com.telranex.android.model.json;

/**
 * The borrow-card offer a web page hands the app (Gson): its price in yuan, its days, and which pay
 * methods the page shows itself (above 0: shown there).
 */
public class BorrowCardBuyBottomDialog {
    private double normalMoney;
    private int normalDays;
    /**
     * Each pay flag is an int; 0, which is also the default when the page omits one, means the
     * page does not show that method.
     */
    private int isShowAliPay;
    private int isShowQQPay;
    private int isShowWechat;

    public double getNormalMoney() {
        return normalMoney;
    }

    public int getNormalDays() {
        return normalDays;
    }

    public int getIsShowAliPay() {
        return isShowAliPay;
    }

    public int getIsShowQQPay() {
        return isShowQQPay;
    }

    public int getIsShowWechat() {
        return isShowWechat;
    }
}
