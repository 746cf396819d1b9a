/*
 * Pairs a service name with a Boolean strong; because strong is a wrapper type, it can be null as
 * well as true or false. ProviderDetail holds a list of these.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class StrongService extends BaseModelObj {
    @ApiField("name")
    private String name;
    @ApiField("strong")
    private Boolean strong;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getStrong() {
        return strong;
    }

    public void setStrong(Boolean strong) {
        this.strong = strong;
    }
}
