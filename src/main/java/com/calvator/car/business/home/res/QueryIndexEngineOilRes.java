/*
 * Carries an engine oil recommendation: a list of oil entries, plus a subtitle and a tag image
 * string for the whole block. Each EngineOilsBean is mostly a plain holder, but three of its
 * methods derive values from its fields. getType joins viscosity and capacity, isShowMarketPrice
 * decides from marketPrice whether a market price should be shown, and showTitle picks displayName
 * or engineOilName according to maintainType. These methods read only the current field values and
 * keep no state, so their results change as soon as a setter runs.
 */
package com.calvator.car.business.home.res;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 首页推荐机油 List<EngineOilsBean> String subtitle;副标题 String tagImageUrl;浮标图片
 */

public class QueryIndexEngineOilRes implements Serializable {
    /**
     * Nothing here guards this list, so it can be null or empty, and callers that iterate it must
     * check first.
     */
    private List<EngineOilsBean> engineOils;
    private String subtitle;
    private String tagImageUrl;

    public List<EngineOilsBean> getEngineOils() {
        return engineOils;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTagImageUrl() {
        return tagImageUrl;
    }

    public void setEngineOils(List<EngineOilsBean> engineOils) {
        this.engineOils = engineOils;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTagImageUrl(String tagImageUrl) {
        this.tagImageUrl = tagImageUrl;
    }

    public static class EngineOilsBean implements Serializable {

        private String brand;
        private String brandImage;
        private String brandName;
        private String capacity;
        private String capacityColor;
        private String cityCode;
        private String cprice;
        /**
         * The price and image fields typed Object hold whatever value type is supplied, so readers
         * must check the runtime type before using them. They must also hold serializable values,
         * or Java serialization of this bean fails.
         */
        private Object discountPrice;
        private String displayName;
        private Object engineNum;
        private String engineOilCode;
        private String engineOilName;
        private String engineOilTypeCode;
        private String engineOilTypeColor;
        private String engineOilTypeTag;
        private Object image;
        private String imgUrl;
        private String introduce;
        private String maintainType;
        private Object marketPrice;
        /**
         * num and sort are primitives, so they read 0 when never set, while the string fields read
         * null.
         */
        private int num;
        private String oilLevel;
        private String oilLevelColor;
        private String price;
        private String series;
        private String seriesNo;
        private int sort;
        private Object vipPrice;
        private String viscosity;
        private String viscosityColor;

        public String getBrand() {
            return brand;
        }

        public String getBrandImage() {
            return brandImage;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getCapacityColor() {
            return capacityColor;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCprice() {
            return cprice;
        }

        public Object getDiscountPrice() {
            return discountPrice;
        }

        public String getDisplayName() {
            return displayName;
        }

        public Object getEngineNum() {
            return engineNum;
        }

        public String getEngineOilCode() {
            return engineOilCode;
        }

        public String getEngineOilName() {
            return engineOilName;
        }

        public String getEngineOilTypeCode() {
            return engineOilTypeCode;
        }

        public String getEngineOilTypeColor() {
            return engineOilTypeColor;
        }

        public String getEngineOilTypeTag() {
            return engineOilTypeTag;
        }

        public Object getImage() {
            return image;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getMaintainType() {
            return maintainType;
        }

        public Object getMarketPrice() {
            return marketPrice;
        }

        public int getNum() {
            return num;
        }

        public String getOilLevel() {
            return oilLevel;
        }

        public String getOilLevelColor() {
            return oilLevelColor;
        }

        public String getPrice() {
            return price;
        }

        public String getSeries() {
            return series;
        }

        public String getSeriesNo() {
            return seriesNo;
        }

        public int getSort() {
            return sort;
        }

        /**
         * Built by concatenation on each call, and a null part prints as the text null; for
         * example, viscosity "A" with no capacity set gives "A null".
         */
        public String getType() {
            return viscosity + " " + capacity;
        }

        public Object getVipPrice() {
            return vipPrice;
        }

        public String getViscosity() {
            return viscosity;
        }

        public String getViscosityColor() {
            return viscosityColor;
        }

        /**
         * True only when marketPrice, turned into text, is all digits and parses to a number above
         * zero. For example, 128 becomes "128", passes the digit test and gives 128.0, so the
         * result is true; "0" parses to 0.0 and gives false; 12.5 contains a dot and fails the
         * digit test; null becomes the text "null" and also gives false.
         */
        public boolean isShowMarketPrice() {
            // Concatenating with an empty string turns any value, including null, into text, so
            // this check never throws.
            boolean is = TextUtils.isDigitsOnly("" + marketPrice);
            if (is) {
                // Starts at zero so that a failed parse below falls through to false.
                double marketPriceAmount = 0.0f;
                try {
                    // Reached only after the digit test, but parseDouble can still reject a string
                    // that the test accepted. The catch keeps the zero, so the method returns
                    // false instead of throwing.
                    marketPriceAmount = Double.parseDouble("" + marketPrice);
                } catch (NumberFormatException e) {
                    // 不是数字
                }
                if (marketPriceAmount > 0.0) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setBrandImage(String brandImage) {
            this.brandImage = brandImage;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public void setCapacityColor(String capacityColor) {
            this.capacityColor = capacityColor;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCprice(String cprice) {
            this.cprice = cprice;
        }

        public void setDiscountPrice(Object discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setEngineNum(Object engineNum) {
            this.engineNum = engineNum;
        }

        public void setEngineOilCode(String engineOilCode) {
            this.engineOilCode = engineOilCode;
        }

        public void setEngineOilName(String engineOilName) {
            this.engineOilName = engineOilName;
        }

        public void setEngineOilTypeCode(String engineOilTypeCode) {
            this.engineOilTypeCode = engineOilTypeCode;
        }

        public void setEngineOilTypeColor(String engineOilTypeColor) {
            this.engineOilTypeColor = engineOilTypeColor;
        }

        public void setEngineOilTypeTag(String engineOilTypeTag) {
            this.engineOilTypeTag = engineOilTypeTag;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setMaintainType(String maintainType) {
            this.maintainType = maintainType;
        }

        public void setMarketPrice(Object marketPrice) {
            this.marketPrice = marketPrice;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOilLevel(String oilLevel) {
            this.oilLevel = oilLevel;
        }

        public void setOilLevelColor(String oilLevelColor) {
            this.oilLevelColor = oilLevelColor;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public void setSeriesNo(String seriesNo) {
            this.seriesNo = seriesNo;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setVipPrice(Object vipPrice) {
            this.vipPrice = vipPrice;
        }

        public void setViscosity(String viscosity) {
            this.viscosity = viscosity;
        }

        public void setViscosityColor(String viscosityColor) {
            this.viscosityColor = viscosityColor;
        }

        /**
         * TextUtils.equals accepts null, so a null maintainType falls through to engineOilName.
         * Only the exact text "2" selects displayName; "02" or " 2" do not.
         */
        public String showTitle() {
            if (TextUtils.equals(maintainType, "2")) {
                return displayName;
            } else {
                return engineOilName;
            }
        }
    }
}
