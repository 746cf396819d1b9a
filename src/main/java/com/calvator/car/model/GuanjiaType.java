/*
 * Carries a Long id and a String name, each tagged by @ApiField with the key of the same name;
 * both fields start null until set.
 */
package com.calvator.car.model;

import com.calvator.car.parser.ApiField;

public class GuanjiaType extends BaseModelObj {
    @ApiField("id")
    private Long id;
    @ApiField("name")
    private String name;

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
}
