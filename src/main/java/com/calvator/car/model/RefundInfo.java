/*
 * Holds a refund record's creation time as text under "createDatetime" and an Integer type code
 * that this class does not interpret; both start null.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class RefundInfo extends BaseModelObj {
    @ApiField("createDatetime")
    private String createDatetime;
    @ApiField("type")
    private Integer type;

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
