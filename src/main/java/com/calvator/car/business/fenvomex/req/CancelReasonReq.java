/*
 * Request holding one state string on top of the fields inherited from HttpReqHeader; it is null
 * until setState is called.
 */
package com.calvator.car.business.fenvomex.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CancelReasonReq extends HttpReqHeader {
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
