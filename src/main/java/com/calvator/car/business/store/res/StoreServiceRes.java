/*
 * One service of a store together with its store. serviceBean carries the service's name, codes,
 * prices, media and vouchers, and carWashStoreDetailBean carries the store. The vouchers reuse
 * StoreDedtailData's ServiceVoucherBean, and the images are ServiceImagesBean entries with a width
 * and a height. Nothing in this class sets a field; everything is read through getters.
 */
package com.calvator.car.business.store.res;

import java.io.Serializable;
import java.util.List;

public class StoreServiceRes implements Serializable {
    private ServiceBeanBean serviceBean;
    private CarWashStoreDetailBean carWashStoreDetailBean;

    public ServiceBeanBean getServiceBean() {
        return serviceBean;
    }

    public CarWashStoreDetailBean getCarWashStoreDetailBean() {
        return carWashStoreDetailBean;
    }

    public static class ServiceBeanBean implements Serializable {
        private String serviceName;
        private List<StoreDedtailData.SubcategoryinfoBeanList.ServiceVoucherBean> serviceVoucher;
        /**
         * cprice is a primitive double and reads 0 when unset, while displayPrice and
         * firstOrderDiscount are boxed Doubles that stay null. Callers must null-check those two
         * before unboxing them.
         */
        private double cprice;
        private String serviceCode;
        private String shopCode;
        private Double displayPrice;
        private Double firstOrderDiscount;
        private boolean video;
        private String headFileUrl;
        private String videoCover;
        /**
         * orderNum is an int and reads 0 until it is set.
         */
        private int orderNum;
        /**
         * price and payPrice are strings, unlike cprice, so the service's prices come in two
         * different forms and need parsing before any arithmetic.
         */
        private String price;
        private String payPrice;
        private List<ServiceImagesBean> serviceImages;
        private String subDescribe;

        public String getServiceName() {
            return serviceName;
        }

        public List<StoreDedtailData.SubcategoryinfoBeanList.ServiceVoucherBean> getServiceVoucher() {
            return serviceVoucher;
        }

        public double getCprice() {
            return cprice;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getShopCode() {
            return shopCode;
        }

        public Double getDisplayPrice() {
            return displayPrice;
        }

        public Double getFirstOrderDiscount() {
            return firstOrderDiscount;
        }

        public boolean isVideo() {
            return video;
        }

        public String getHeadFileUrl() {
            return headFileUrl;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public String getPrice() {
            return price;
        }

        public String getPayPrice() {
            return payPrice;
        }

        public List<ServiceImagesBean> getServiceImages() {
            return serviceImages;
        }

        public String getSubDescribe() {
            return subDescribe;
        }
    }

    public static class ServiceImagesBean implements Serializable {
        private String imageUrl;
        /**
         * width and height are ints that read 0 when they are not filled, so code that sizes an
         * image from their ratio must guard against a zero height.
         */
        private int width;
        private int height;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
