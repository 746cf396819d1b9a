/*
 * Message sent back to a web page: a pageType plus a CallbackData of place details (name, city,
 * county, address and coordinates), all as strings. data is created with the object and has no
 * setter, so getData() on a fresh object never returns null and callers fill its fields in place.
 */
package com.calvator.car.business.common.entity.h5;

import java.io.Serializable;

public class EXCallbackToH5 implements Serializable {
    private String pageType;
    /**
     * Created eagerly because, with no setter, writing through getData() is the only way this
     * class offers to fill it.
     */
    private CallbackData data = new CallbackData();

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public CallbackData getData() {
        return data;
    }

    /**
     * Static nested, so it can be built and serialized without an outer instance; all six fields
     * are plain strings with a getter and setter each.
     */
    public static class CallbackData implements Serializable {
        private String name;
        private String cityName;
        private String countyName;
        private String address;
        /**
         * Coordinates stay as text, unparsed and unchecked, in exactly the form they were set.
         */
        private String latitude;
        private String longitude;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
