/*
 * Holds one set of store search results together with a total count, reusing the store bean from
 * StoreListRes. A nested bean carries one service's price, code, name and first-order discount.
 * Every field is written and read only through plain accessors.
 */
package com.calvator.car.business.ixdatia.res;

import com.calvator.car.business.maintenance.javabean.res.StoreListRes;

import java.io.Serializable;
import java.util.List;

public class IxdaTiaStoreListRes implements Serializable {

    private List<StoreListRes.MaintainStoreListBeanBean> stores;
    /**
     * Stored separately from stores and not derived from the list's size, so the two can differ.
     */
    private int totalCount;

    public List<StoreListRes.MaintainStoreListBeanBean> getStores() {
        return stores;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setStores(List<StoreListRes.MaintainStoreListBeanBean> stores) {
        this.stores = stores;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public static class ServiceListBean implements Serializable {

        /**
         * Primitive double, so it reads 0.0 when unset, while firstOrderDiscount is kept as a raw
         * string.
         */
        private double cprice;
        private String firstOrderDiscount;
        private String serviceCode;
        private String serviceName;

        public double getCprice() {
            return cprice;
        }

        public String getFirstOrderDiscount() {
            return firstOrderDiscount;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setCprice(double cprice) {
            this.cprice = cprice;
        }

        public void setFirstOrderDiscount(String firstOrderDiscount) {
            this.firstOrderDiscount = firstOrderDiscount;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
    }
}
