/*
 * One brand as the brand-list response gives it: a code, a name, brand_url and a search string.
 * BrandListResData uses this same type for its hot list and, through BrandsList, for every letter
 * group, so a field added here shows up in both.
 */
package com.calvator.car.business.car.javabean.res;

import java.io.Serializable;

public class BrandList implements Serializable {
    private String brand_code;
    private String brand_name;
    private String brand_url;
    private String search;

    public String getBrand_code() {
        return brand_code;
    }

    public void setBrand_code(String brand_code) {
        this.brand_code = brand_code;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_url() {
        return brand_url;
    }

    public void setBrand_url(String brand_url) {
        this.brand_url = brand_url;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
