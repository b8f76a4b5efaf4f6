/*
 * Stand-in for the QQ Wallet open SDK's pay answer (com.tencent.mobileqq.openpay.data.pay.PayResponse):
 * the answer to a pay request, with the request's serial number.
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String serialNumber;
}
