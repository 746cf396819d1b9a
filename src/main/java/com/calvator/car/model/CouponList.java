/*
 * A named batch of Coupon objects; the list comes through @ApiListField, and nothing here turns a
 * missing list into an empty one, so callers must check for null.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class CouponList extends BaseModelObj {
    @ApiField("name")
    private String name;
    @ApiListField("list")
    private List<Coupon> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Coupon> getList() {
        return list;
    }

    public void setList(List<Coupon> list) {
        this.list = list;
    }
}
