/*
 * Response whose data bean holds only an order number. Callers read it as getData().getOrderNo()
 * after checking that data is not null.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class OderAddRes extends HttpResHeader {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }
    }
}
