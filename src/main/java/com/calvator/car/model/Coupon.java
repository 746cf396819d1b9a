/*
 * One coupon with an id, a name, an integer amount and an end time kept as an unparsed string,
 * each field bound by @ApiField to the key it is read under.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class Coupon extends BaseModelObj {
    @ApiField("id")
    private Long id;
    @ApiField("name")
    private String name;
    /**
     * amount is a boxed Integer and may be null when unset.
     */
    @ApiField("amount")
    private Integer amount;
    @ApiField("endTime")
    private String endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
