/*
 * One page of maintenance stores plus a total count. Each store carries its location, distance,
 * work fee, price and its own service list, and each service may carry a voucher whose type comes
 * from the car-wash response. The store and service beans are also used by other responses such as
 * QueryIndexOilsRess, so a field change here affects those too.
 */
package com.calvator.car.business.maintenance.javabean.res;

import com.calvator.car.business.carwash.res.StoreEvaluateLabelDataRes;
import java.io.Serializable;
import java.util.List;

public class StoreListRes implements Serializable {
    private List<MaintainStoreListBeanBean> maintainStoreListBean;
    private int totalCount;

    public List<MaintainStoreListBeanBean> getMaintainStoreListBean() {
        return maintainStoreListBean;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public static class MaintainStoreListBeanBean implements Serializable {
        /**
         * A double with a setter, so a value set later in client code replaces the deserialized
         * one.
         */
        private double cprice;
        private String shopCode;
        private String chainLogo;
        private String shopName;
        /**
         * The only public field and the only one without an accessor, so code reads and writes it
         * directly; it is false when absent.
         */
        public boolean isRecent;
        /**
         * Both distance and drive stay as text; drive can also be replaced through its setter.
         */
        private String distance;
        private List<ServiceBeans> serviceBeans;
        private String workFee;
        private String latitude;
        private String longitude;
        private String drive;

        public double getCprice() {
            return cprice;
        }

        public void setCprice(double cprice) {
            this.cprice = cprice;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getChainLogo() {
            return chainLogo;
        }

        public String getShopName() {
            return shopName;
        }

        public String getDistance() {
            return distance;
        }

        public List<ServiceBeans> getServiceBeans() {
            return serviceBeans;
        }

        public String getWorkFee() {
            return workFee;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDrive() {
            return drive;
        }

        public void setDrive(String drive) {
            this.drive = drive;
        }
    }

    public static class ServiceBeans implements Serializable {
        /**
         * The voucher type sits deep inside the car-wash response classes, so moving or renaming
         * it there breaks this field.
         */
        private StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean.VoucherBeanBean voucherBean;
        private double cprice;
        private String serviceName;
        private String serviceImg;
        private String subtitle;
        private boolean QHC;
        private String serviceCode;

        public StoreEvaluateLabelDataRes.CarWashStoreListBean.ServiceListBean.VoucherBeanBean getVoucherBean() {
            return voucherBean;
        }

        public double getCprice() {
            return cprice;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServiceImg() {
            return serviceImg;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public boolean isQHC() {
            return QHC;
        }

        public String getServiceCode() {
            return serviceCode;
        }
    }
}
