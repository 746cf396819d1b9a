/*
 * Models a store-channel list response: a total count plus store entries that extend the shared
 * car-wash store bean with a display price, recommended services, tags and user vouchers. Two
 * getters shape data on read instead of returning it raw: getCprice trims trailing zeros from the
 * stored price string, and getUserVoucher caps the voucher list at three entries. UserVoucherBean
 * and StoreListServiceBean only carry strings and a nested voucher object through plain accessors.
 */
package com.calvator.car.business.carwash.res;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class StoreChannelDataRes implements Serializable {

    /**
     * totalCount is set separately from the list and is not derived from its size, so the two can
     * differ, for example a list of 10 entries with a totalCount of 57.
     */
    private int totalCount;
    private List<StoreChannelListBean> carWashStoreList;

    public List<StoreChannelListBean> getCarWashStoreList() {
        return carWashStoreList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCarWashStoreList(List<StoreChannelListBean> carWashStoreList) {
        this.carWashStoreList = carWashStoreList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class StoreChannelListBean extends StoreEvaluateLabelDataRes.CarWashStoreListBean {

        private String cprice;
        private List<StoreListServiceBean> recommendServices;
        private List<String> storeTags;
        private List<UserVoucherBean> userVoucher;

        public String getCprice() {
            // setCprice stores the raw text, and the trim by AppUtils.trimTrailingZeros is applied
            // on each call to this getter rather than once when the value is set.
            return AppUtils.trimTrailingZeros(cprice);
        }

        public List<StoreListServiceBean> getRecommendServices() {
            return recommendServices;
        }

        public List<String> getStoreTags() {
            return storeTags;
        }

        // at most the first three vouchers are shown
        public List<UserVoucherBean> getUserVoucher() {
            // With more than three entries a new list holding elements 0, 1 and 2 is returned
            // (five vouchers yield the first three), and edits to that list do not reach the
            // stored one. With three or fewer entries, or null, the stored reference itself is
            // returned, so edits to it do.
            if (userVoucher != null && userVoucher.size() > 3) {
                List<UserVoucherBean> list = new ArrayList<>();
                list.add(userVoucher.get(0));
                list.add(userVoucher.get(1));
                list.add(userVoucher.get(2));
                return list;
            }
            return userVoucher;
        }

        public void setCprice(String cprice) {
            this.cprice = cprice;
        }

        public void setRecommendServices(List<StoreListServiceBean> recommendServices) {
            this.recommendServices = recommendServices;
        }

        public void setStoreTags(List<String> storeTags) {
            this.storeTags = storeTags;
        }

        public void setUserVoucher(List<UserVoucherBean> userVoucher) {
            this.userVoucher = userVoucher;
        }
    }

    /**
     * Pairs a voucher price and its description, both kept as strings with no formatting applied.
     */
    public static class UserVoucherBean implements Serializable {

        private String voucherPrice;
        private String voucherStr;

        public String getVoucherPrice() {
            return voucherPrice;
        }

        public String getVoucherStr() {
            return voucherStr;
        }

        public void setVoucherPrice(String voucherPrice) {
            this.voucherPrice = voucherPrice;
        }

        public void setVoucherStr(String voucherStr) {
            this.voucherStr = voucherStr;
        }
    }

    /**
     * Describes one recommended service of a store with price, first-order discount, category and
     * subcategory data, all as strings, plus a nested voucher object.
     */
    public static class StoreListServiceBean implements Serializable {

        private String cprice;
        /**
         * firstOrderDiscount is carried as text alongside cprice, price, displayPrice and
         * totalAmount; this bean computes none of them from the others.
         */
        private String firstOrderDiscount;
        private String orderNum;
        private String price;
        private String serviceCode;
        private String serviceName;
        private String totalAmount;
        private String displayPrice;
        private String categoryName;
        private String categoryCode;
        private String serviceThumbnail;
        private String subcategoryCode;
        private String subcategoryName;
        private StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean.VoucherBeanBean voucherBean;

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        /**
         * Returns cprice exactly as stored, without the trailing-zero trim that
         * StoreChannelListBean.getCprice applies, so the same value can display differently in the
         * two beans.
         */
        public String getCprice() {
            return cprice;
        }

        public String getDisplayPrice() {
            return displayPrice;
        }

        public String getFirstOrderDiscount() {
            return firstOrderDiscount;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getPrice() {
            return price;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceThumbnail() {
            return serviceThumbnail;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getSubcategoryCode() {
            return subcategoryCode;
        }

        public String getSubcategoryName() {
            return subcategoryName;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean.VoucherBeanBean getVoucherBean() {
            return voucherBean;
        }

        /**
         * Declared after the getters, but field order does not matter in Java; getShopCode and
         * setShopCode use it like any other field.
         */
        private String shopCode;

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCprice(String cprice) {
            this.cprice = cprice;
        }

        public void setDisplayPrice(String displayPrice) {
            this.displayPrice = displayPrice;
        }

        public void setFirstOrderDiscount(String firstOrderDiscount) {
            this.firstOrderDiscount = firstOrderDiscount;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setServiceThumbnail(String serviceThumbnail) {
            this.serviceThumbnail = serviceThumbnail;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public void setSubcategoryCode(String subcategoryCode) {
            this.subcategoryCode = subcategoryCode;
        }

        public void setSubcategoryName(String subcategoryName) {
            this.subcategoryName = subcategoryName;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setVoucherBean(StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean.VoucherBeanBean voucherBean) {
            this.voucherBean = voucherBean;
        }
    }
}
