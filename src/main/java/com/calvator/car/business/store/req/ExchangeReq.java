/*
 * Request bean extending HttpReqHeader with a single String id, which stays null until setId is
 * called.
 */
package com.calvator.car.business.store.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class ExchangeReq extends HttpReqHeader {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
