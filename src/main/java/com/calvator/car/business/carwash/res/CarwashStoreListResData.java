/*
 * Holds one page of a car-wash store list response: a total count, an optional voucher gift and
 * the store entries, all reached through plain accessors.
 */
package com.calvator.car.business.carwash.res;

import com.calvator.car.business.order.res.PayCompletedRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarwashStoreListResData implements Serializable {

    private int totalCount;
    private PayCompletedRes.PayEndGift voucherBean;
    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null;
     * setCarWashStoreList can still replace it with null.
     */
    private List<StoreEvaluateLabelDataRes.CarWashStoreListBean> carWashStoreList = new ArrayList<>();

    public List<StoreEvaluateLabelDataRes.CarWashStoreListBean> getCarWashStoreList() {
        return carWashStoreList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public PayCompletedRes.PayEndGift getVoucherBean() {
        return voucherBean;
    }

    public void setCarWashStoreList(List<StoreEvaluateLabelDataRes.CarWashStoreListBean> carWashStoreList) {
        this.carWashStoreList = carWashStoreList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVoucherBean(PayCompletedRes.PayEndGift voucherBean) {
        this.voucherBean = voucherBean;
    }
}
