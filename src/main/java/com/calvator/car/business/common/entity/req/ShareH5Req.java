/*
 * Request carrying one share bean string, stored as given, on top of the shared HTTP request
 * header.
 */
package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class ShareH5Req extends HttpReqHeader {
    private String shareBean;

    public String getShareBean() {
        return shareBean;
    }

    public void setShareBean(String shareBean) {
        this.shareBean = shareBean;
    }
}
