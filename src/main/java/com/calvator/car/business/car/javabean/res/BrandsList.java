/*
 * One index-letter group of brands: the letter and the BrandList entries under it. Nothing here
 * checks that each brand really falls under that letter.
 */
package com.calvator.car.business.car.javabean.res;

import java.io.Serializable;
import java.util.List;

public class BrandsList implements Serializable {
    private String letter;
    private List<BrandList> brand;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<BrandList> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandList> brand) {
        this.brand = brand;
    }
}
