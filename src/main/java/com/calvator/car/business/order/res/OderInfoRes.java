/*
 * A response that carries the order info in data, next to the fields inherited from HttpResHeader.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class OderInfoRes extends HttpResHeader {
    private OderInfoData data;

    public OderInfoData getData() {
        return data;
    }
}
