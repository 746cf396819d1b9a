/*
 * Request that adds a single scene string to the shared HTTP request header, set and read
 * directly.
 */
package com.calvator.car.business.common.entity.req;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpReqHeader;

public class ShareReq extends HttpReqHeader {
    private String scene;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
