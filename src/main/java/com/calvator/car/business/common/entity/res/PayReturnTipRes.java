/*
 * Read-only tip payload with a price, a remark and content text; the price stays a string and is
 * not parsed.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;

public class PayReturnTipRes implements Serializable {
    private String price;
    private String remark;
    private String content;

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }
}
