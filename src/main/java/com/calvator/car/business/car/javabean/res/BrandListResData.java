/*
 * Payload of the brand-list response as two lists: brands, grouped under index letters as
 * BrandsList entries, and hot, a flat list of BrandList entries.
 */
package com.calvator.car.business.car.javabean.res;

import java.io.Serializable;
import java.util.List;

public class BrandListResData implements Serializable {
    private List<BrandsList> brands;
    private List<BrandList> hot;

    public List<BrandsList> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandsList> brands) {
        this.brands = brands;
    }

    public List<BrandList> getHot() {
        return hot;
    }

    public void setHot(List<BrandList> hot) {
        this.hot = hot;
    }
}
