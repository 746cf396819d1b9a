/*
 * Response extending HttpResHeader whose data is a list of RefundReason, null until it is filled
 * from outside this class.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class RefundReasonRes extends HttpResHeader {
    private List<RefundReason> data;

    public List<RefundReason> getData() {
        return data;
    }
}
