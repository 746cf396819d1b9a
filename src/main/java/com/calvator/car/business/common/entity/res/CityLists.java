/*
 * One index-letter group of cities: the letter and the CityeList entries under it, both mutable.
 * The setter stores the list by reference and does not copy it.
 */
package com.calvator.car.business.common.entity.res;

import java.io.Serializable;
import java.util.List;

public class CityLists implements Serializable {
    private String letter;
    private List<CityeList> cityList;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<CityeList> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityeList> cityList) {
        this.cityList = cityList;
    }
}
