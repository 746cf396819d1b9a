/*
 * Request with an order identifier string and a page number, both kept as strings and null until
 * their setters run.
 */
package com.calvator.car.business.order.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class OrderListReq extends HttpReqHeader {
    private String orderIdent;
    /**
     * The page number is stored as text, so an integer page must be converted to a string before
     * setPageNum.
     */
    private String pageNum;

    public String getOrderIdent() {
        return orderIdent;
    }

    public void setOrderIdent(String orderIdent) {
        this.orderIdent = orderIdent;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
