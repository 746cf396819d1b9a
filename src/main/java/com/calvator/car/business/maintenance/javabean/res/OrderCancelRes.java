/*
 * Response whose data is the list of cancel options, each pairing a reason text with its code. The
 * header fields come from HttpResHeader, and data stays null when the payload has no list.
 */
package com.calvator.car.business.maintenance.javabean.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class OrderCancelRes extends HttpResHeader {
    private List<OrderCancelData> data;

    public List<OrderCancelData> getData() {
        return data;
    }

    public static class OrderCancelData implements Serializable {
        private String cancelReason;
        private String cancelCode;

        public String getCancelReason() {
            return cancelReason;
        }

        public String getCancelCode() {
            return cancelCode;
        }
    }
}
