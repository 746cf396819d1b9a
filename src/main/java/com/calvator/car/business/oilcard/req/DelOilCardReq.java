/*
 * Request that carries one card id, set only through the constructor because the class has no
 * setter, so the id cannot change after creation.
 */
package com.calvator.car.business.oilcard.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class DelOilCardReq extends HttpReqHeader {
    private String id;

    public DelOilCardReq(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
