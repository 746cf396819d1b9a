package com.calvator.car.business.user.voucher.javabean.req;

import com.calvator.car.base.javabean.HttpReqHeader;

/**
 * Turns an exchange code into a voucher of the user.
 */
public class ExchangeVoucherReq extends HttpReqHeader {
    private String exchangeCode;

    public ExchangeVoucherReq(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }
}
