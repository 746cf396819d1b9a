/*
 * Request body for one page of a message category: the category id and the page number, both
 * strings with setters, on top of the HttpReqHeader fields.
 */
package com.calvator.car.business.msg.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class CategoriesReq extends HttpReqHeader {
    private String categoryId;
    private String pageNum;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
