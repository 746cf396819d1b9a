/*
 * Request body naming one message category by its string id, on top of the HttpReqHeader fields.
 */
package com.calvator.car.business.msg.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class MsgListReq extends HttpReqHeader {
    private String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
