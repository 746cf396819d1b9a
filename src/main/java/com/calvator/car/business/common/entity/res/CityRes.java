/*
 * City list response: the shared HTTP response header plus one CityInfo payload. CityInfo holds
 * the letter groups as CityLists and a flat list of hot cities as CityeList entries.
 */
package com.calvator.car.business.common.entity.res;

import com.calvator.car.base.javabean.HttpResHeader;

import java.io.Serializable;
import java.util.List;

public class CityRes extends HttpResHeader {
    private CityInfo data;

    public CityInfo getData() {
        return data;
    }

    public void setData(CityInfo data) {
        this.data = data;
    }

    /** The cities grouped by index letter, and the hot cities. */
    public static class CityInfo implements Serializable {
        private List<CityLists> citys;
        /**
         * A flat list that is not grouped by letter; it uses the same entry type as the groups.
         */
        private List<CityeList> hots;

        public List<CityLists> getCitys() {
            return citys;
        }

        public void setCitys(List<CityLists> citys) {
            this.citys = citys;
        }

        public List<CityeList> getHots() {
            return hots;
        }

        public void setHots(List<CityeList> hots) {
            this.hots = hots;
        }
    }
}
