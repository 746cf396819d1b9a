/*
 * Request that fixes a type and a VIP type at construction; both stay read-only afterwards,
 * alongside the shared header fields.
 */
package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class PayReturnTipReq extends HttpReqHeader {
    private String type;
    private String vipType;

    public PayReturnTipReq(String type, String vipType) {
        this.type = type;
        this.vipType = vipType;
    }

    public String getType() {
        return type;
    }

    public String getVipType() {
        return vipType;
    }
}
