/*
 * Wraps CouponList entries read from the list key; GetValidCouponListResponse carries this as its
 * data, and the list stays null until set.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.CouponList;
import com.calvator.car.parser.ApiField;
import com.calvator.car.parser.ApiListField;
import java.util.List;

public class CouponListJson extends BaseModelObj {
    @ApiListField("list")
    private List<CouponList> list;

    public List<CouponList> getList() {
        return list;
    }

    public void setList(List<CouponList> list) {
        this.list = list;
    }
}
