/*
 * Response wrapper extending HttpResHeader whose data holds a list of OrderList and an int
 * totalCount. The class has no setters, so the list stays null and the count stays 0 until the
 * object is filled from outside this class.
 */
package com.calvator.car.business.order.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;
import java.util.List;

public class OrderListRes extends HttpResHeader {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<OrderList> orderList;
        private int totalCount;

        public List<OrderList> getOrderList() {
            return orderList;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
