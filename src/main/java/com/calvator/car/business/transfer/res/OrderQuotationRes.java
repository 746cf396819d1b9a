package com.calvator.car.business.transfer.res;

import java.io.Serializable;

/**
 * One car type's price for a transfer trip (the quotation list of TransferActivity).
 */
public class OrderQuotationRes implements Serializable {
    private String carTypeName;
    private String amount;

    public String getCarTypeName() {
        return carTypeName;
    }

    public String getAmount() {
        return amount;
    }
}
