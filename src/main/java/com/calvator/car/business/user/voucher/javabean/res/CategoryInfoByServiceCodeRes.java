/*
 * Response item with a category code and a subcategory name and code, all plain strings with
 * getters and setters. It implements Serializable so it can be put into a Bundle or Intent extra
 * as a whole.
 */
package com.calvator.car.business.user.voucher.javabean.res;

import java.io.Serializable;

public class CategoryInfoByServiceCodeRes implements Serializable {
    private String categoryCode;
    private String subcategoryName;
    private String subcategoryCode;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getSubcategoryName() {
        return subcategoryName;
    }

    public void setSubcategoryName(String subcategoryName) {
        this.subcategoryName = subcategoryName;
    }

    public String getSubcategoryCode() {
        return subcategoryCode;
    }

    public void setSubcategoryCode(String subcategoryCode) {
        this.subcategoryCode = subcategoryCode;
    }
}
