/*
 * Holds the same four order parts as OrderReq (order, detail list, order info, user info), but
 * each as a single String rather than a typed object. The caller must build that text before
 * setting it.
 */
package com.calvator.car.business.maintenance.javabean.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class OrderDataReq extends HttpReqHeader {
    /**
     * All four fields start null and are filled only through the setters; there is no constructor
     * that takes arguments.
     */
    private String orderBean;
    private String orderDetailList;
    private String orderInfoBean;
    private String userInfoBean;

    public String getOrderBean() {
        return orderBean;
    }

    public void setOrderBean(String orderBean) {
        this.orderBean = orderBean;
    }

    public String getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(String orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public String getOrderInfoBean() {
        return orderInfoBean;
    }

    public void setOrderInfoBean(String orderInfoBean) {
        this.orderInfoBean = orderInfoBean;
    }

    public String getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(String userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
