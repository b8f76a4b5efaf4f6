/*
 * One reply class covers every pay method, so only some fields are filled for a given order, and
 * the SMS fields apply only to SMS pay.
 */
package com.telranex.android.model.json;

import com.telranex.android.model.BaseResult;

/**
 * The server's answer about a pay order: its id, the signed order string for the pay service,
 * whether it is paid, the page of its result, and for SMS pay the carrier's confirmation number
 * and text.
 */
public class PayOrderResult extends BaseResult {
    /**
     * Passed on exactly as received; because the string is signed, any change to it would no
     * longer match its signature.
     */
    private String orderInfo;
    /**
     * Defaults to false, so a reply that omits it reads as not paid.
     */
    private boolean paid;
    private String resultUrl;
    private String confirmPhone;
    private String confirmSms;

    public String getOrderInfo() {
        return orderInfo;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public String getConfirmPhone() {
        return confirmPhone;
    }

    public String getConfirmSms() {
        return confirmSms;
    }
}
