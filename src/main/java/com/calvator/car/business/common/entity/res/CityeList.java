/*
 * One city entry with a code, a display name, its province name and a search string, all plain
 * mutable strings. The same type appears both inside the letter groups and in the hot city list.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;

public class CityeList implements Serializable {
    private String code;
    private String name;
    private String proviceName;
    private String search;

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

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
