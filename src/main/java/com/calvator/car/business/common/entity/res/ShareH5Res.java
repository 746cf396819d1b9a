/*
 * Response whose payload is a single raw string, carried beside the shared header fields.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class ShareH5Res extends HttpResHeader {
    private String data;

    public String getData() {
        return data;
    }
}
