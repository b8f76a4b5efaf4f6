/*
 * Read-only values parsed from the server's reply and handed to QQ Wallet as they are. The
 * signature covers the request, so no field may change on the way.
 */
package com.telranex.android.model.json;

/**
 * A recharge order as QQ Wallet pays it: the order id, and the merchant's signed request (app id,
 * merchant id, token, nonce, time, signature and its type).
 */
public class QQPayInfo {
    private String orderid;
    private String appId;
    private String bargainorId;
    private String tokenId;
    private String nonce;
    /**
     * The only numeric field; every other value is a string taken straight from the reply.
     */
    private long timeStamp;
    private String pubAcc;
    private String sig;
    private String sigType;

    public String getOrderid() {
        return orderid;
    }

    public String getAppId() {
        return appId;
    }

    public String getBargainorId() {
        return bargainorId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getNonce() {
        return nonce;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getPubAcc() {
        return pubAcc;
    }

    public String getSig() {
        return sig;
    }

    public String getSigType() {
        return sigType;
    }
}
