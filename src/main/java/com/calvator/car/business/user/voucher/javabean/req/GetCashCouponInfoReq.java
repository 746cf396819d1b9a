/*
 * Request that adds a useState filter to the fields of HttpReqHeader; the value stays null until
 * setUseState is called.
 */
package com.calvator.car.business.user.voucher.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class GetCashCouponInfoReq extends HttpReqHeader {
    private String useState;

    public String getUseState() {
        return useState;
    }

    public void setUseState(String useState) {
        this.useState = useState;
    }
}
