/*
 * Request adding one page number to HttpReqHeader's fields, held as text and null until setPageNum
 * runs.
 */
package com.calvator.car.business.fenvomex.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class MyRoadHelpsReq extends HttpReqHeader {
    private String pageNum;

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
