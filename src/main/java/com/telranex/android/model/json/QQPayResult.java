/*
 * bookId and bookName are fixed at construction, and payType starts as "qqpay" with no setter, so
 * every order this class files names QQ Wallet.
 */
package com.telranex.android.model.json;

/**
 * Files a QQ Wallet order of a book with the server (pay/order, payType qqpay); the reply holds
 * its code (100 ok) and, as data, the order as QQ Wallet pays it.
 */
public class QQPayResult extends BaseBeen {
    private String bookId;
    private String bookName;
    private String payType = "qqpay";
    /**
     * Null until the reply is parsed into this object.
     */
    private QQPayInfo data;

    public QQPayResult(String bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
    }

    @Override
    public String requestPath() {
        return "pay/order";
    }

    public QQPayInfo getData() {
        return data;
    }
}
