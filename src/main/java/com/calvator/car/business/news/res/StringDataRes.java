/*
 * Response whose payload is one plain string, alongside the HttpResHeader fields.
 */
package com.calvator.car.business.news.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class StringDataRes extends HttpResHeader {
    private String data;

    public String getData() {
        return data;
    }
}
