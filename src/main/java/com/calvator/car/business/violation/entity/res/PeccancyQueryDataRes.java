/*
 * Response carrying a PeccancyQueryRes as data beneath the HttpResHeader fields.
 */
package com.calvator.car.business.violation.entity.res;

import java.io.Serializable;
import com.calvator.car.base.javabean.HttpResHeader;

public class PeccancyQueryDataRes extends HttpResHeader {
    private PeccancyQueryRes data;

    public PeccancyQueryRes getData() {
        return data;
    }
}
