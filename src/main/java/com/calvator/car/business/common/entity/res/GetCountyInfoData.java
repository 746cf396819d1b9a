/*
 * County entry created with a code, a name and its parent's code. The code and name can be changed
 * later through setters, but the parent code has only a getter and keeps its constructed value.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;

public class GetCountyInfoData implements Serializable {
    private String code;
    private String name;
    private String parentCode;

    public GetCountyInfoData(String code, String name, String parentCode) {
        this.code = code;
        this.name = name;
        this.parentCode = parentCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }
}
