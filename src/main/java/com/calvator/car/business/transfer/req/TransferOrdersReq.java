/*
 * Paging request for transfer orders: page number as a String, page size and order type as ints.
 */
package com.calvator.car.business.transfer.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class TransferOrdersReq extends HttpReqHeader {
    private String pageNum;
    private int pageSize;
    private int orderType;

    /**
     * The argument order puts orderType before pageSize, the reverse of the field order.
     */
    public TransferOrdersReq(String pageNum, int orderType, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.orderType = orderType;
    }

    public String getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getOrderType() {
        return orderType;
    }
}
