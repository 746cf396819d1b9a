/*
 * Order summary response grouping three kinds of orders: a list of wash and beauty orders, one
 * maintenance order and one airport order. Each of them is null when it was never set. Every
 * nested bean is Serializable, so a whole OrderInfo can go through Java serialization together
 * with its contents. The wash bean keeps its flags as strings and its money as BigDecimal, and its
 * boolean helpers compare those strings to fixed values without throwing on null.
 */
package com.calvator.car.business.mine.res;

import android.text.TextUtils;

import com.calvator.car.config.orderstate.OrderStates;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class OrderInfo implements Serializable {
    /**
     * Holds the list reference as given, and getWashBeautyOrderBean returns the same reference, so
     * a caller that modifies the list changes this object; an unset list is null, not empty.
     */
    private List<WashBeautyOrderBean> washBeautyOrderBean;
    /**
     * A single maintenance order, not a list as with the wash orders.
     */
    private MaintainOrderBean maintainOrder;
    private AirportOrderBean airportOrder;

    public AirportOrderBean getAirportOrder() {
        return airportOrder;
    }

    public void setAirportOrder(AirportOrderBean airportOrder) {
        this.airportOrder = airportOrder;
    }

    public MaintainOrderBean getMaintainOrder() {
        return maintainOrder;
    }

    public List<WashBeautyOrderBean> getWashBeautyOrderBean() {
        return washBeautyOrderBean;
    }

    public void setMaintainOrder(MaintainOrderBean maintainOrder) {
        this.maintainOrder = maintainOrder;
    }

    public void setWashBeautyOrderBean(List<WashBeautyOrderBean> washBeautyOrderBean) {
        this.washBeautyOrderBean = washBeautyOrderBean;
    }


    /**
     * Airport order whose time values are plain strings with no parsing. startAdress keeps its
     * spelling, because renaming any field changes its serialized form.
     */
    public static class AirportOrderBean implements Serializable {

        private String appointmentTimeHandle;
        private String arriveTimeHandle;
        private String destination;
        private String flightNum;
        private String orderNo;
        private String serviceType;
        private String startAdress;

        public String getAppointmentTimeHandle() {
            return appointmentTimeHandle;
        }

        public void setAppointmentTimeHandle(String appointmentTimeHandle) {
            this.appointmentTimeHandle = appointmentTimeHandle;
        }

        public String getArriveTimeHandle() {
            return arriveTimeHandle;
        }

        public void setArriveTimeHandle(String arriveTimeHandle) {
            this.arriveTimeHandle = arriveTimeHandle;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getFlightNum() {
            return flightNum;
        }

        public void setFlightNum(String flightNum) {
            this.flightNum = flightNum;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getStartAdress() {
            return startAdress;
        }

        public void setStartAdress(String startAdress) {
            this.startAdress = startAdress;
        }
    }

    /**
     * Maintenance order holding its appointment date, car info and shop address as display
     * strings; no field is checked or formatted here.
     */
    public static class MaintainOrderBean implements Serializable {

        private String appointmentDate;
        private String carInfo;
        private String orderNo;
        private String shopAddress;

        public String getAppointmentDate() {
            return appointmentDate;
        }

        public void setAppointmentDate(String appointmentDate) {
            this.appointmentDate = appointmentDate;
        }

        public String getCarInfo() {
            return carInfo;
        }

        public void setCarInfo(String carInfo) {
            this.carInfo = carInfo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }
    }

    /**
     * Wash and beauty order. Money is kept in BigDecimal, so sums and comparisons avoid binary
     * floating-point rounding. The string flags isOpen and isDiscountOrder are read through the
     * helpers isOpen and isDiscount at the end.
     */
    public static class WashBeautyOrderBean implements Serializable {

        /**
         * The capitalised field name is kept as is; anything that binds by field name must use
         * Time exactly.
         */
        private String Time;
        /**
         * The four BigDecimal amounts are set independently, none is derived from another here,
         * and any of them is null until set.
         */
        private BigDecimal amount;
        private BigDecimal couponAmount;
        /**
         * createDate and createDateStr are separate values, with no conversion between them.
         */
        private String createDate;
        private String createDateStr;
        private String effTime;
        private String endTime;
        private String evaState;
        private String isDiscountOrder; // 1是打折单
        /**
         * isOpen and isStatus are raw strings, and only isOpen has a boolean helper below.
         */
        private String isOpen;
        private String isStatus;
        /**
         * The opening window bounds are strings whose order and format are not checked here.
         */
        private String openTimeEnd;
        private String openTimeStart;
        private String orderName;
        /**
         * orderNo and serOrderNo are separate strings, and nothing here links one to the other.
         */
        private String orderNo;
        private String orderType;
        private String qrString;
        private BigDecimal realAmount;
        private String remindInfo;
        private String serOrderNo;
        private String serviceCode;
        private String shopCode;
        /**
         * Raw order state string; isCarWashRefundFail compares it with the REFUNDFAIL value from
         * OrderStates.
         */
        private String state;
        private String storeArea;
        private String storeImg;
        private String storeName;
        private BigDecimal storePrice;
        private String userCode;


        public String getTime() {
            return Time;
        }

        public void setTime(String Time) {
            this.Time = Time;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }

        public BigDecimal getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(BigDecimal couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateDateStr() {
            return createDateStr;
        }

        public void setCreateDateStr(String createDateStr) {
            this.createDateStr = createDateStr;
        }

        public String getEffTime() {
            return effTime;
        }

        public void setEffTime(String effTime) {
            this.effTime = effTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getEvaState() {
            return evaState;
        }

        public void setEvaState(String evaState) {
            this.evaState = evaState;
        }

        public String getIsDiscountOrder() {
            return isDiscountOrder;
        }

        public void setIsDiscountOrder(String isDiscountOrder) {
            this.isDiscountOrder = isDiscountOrder;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public String getIsStatus() {
            return isStatus;
        }

        public void setIsStatus(String isStatus) {
            this.isStatus = isStatus;
        }

        public String getOpenTimeEnd() {
            return openTimeEnd;
        }

        public void setOpenTimeEnd(String openTimeEnd) {
            this.openTimeEnd = openTimeEnd;
        }

        public String getOpenTimeStart() {
            return openTimeStart;
        }

        public void setOpenTimeStart(String openTimeStart) {
            this.openTimeStart = openTimeStart;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getQrString() {
            return qrString;
        }

        public void setQrString(String qrString) {
            this.qrString = qrString;
        }

        public BigDecimal getRealAmount() {
            return realAmount;
        }

        public void setRealAmount(BigDecimal realAmount) {
            this.realAmount = realAmount;
        }

        public String getRemindInfo() {
            return remindInfo;
        }

        public void setRemindInfo(String remindInfo) {
            this.remindInfo = remindInfo;
        }

        public String getSerOrderNo() {
            return serOrderNo;
        }

        public void setSerOrderNo(String serOrderNo) {
            this.serOrderNo = serOrderNo;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public String getShopCode() {
            return shopCode;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStoreArea() {
            return storeArea;
        }

        public void setStoreArea(String storeArea) {
            this.storeArea = storeArea;
        }

        public String getStoreImg() {
            return storeImg;
        }

        public void setStoreImg(String storeImg) {
            this.storeImg = storeImg;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public BigDecimal getStorePrice() {
            return storePrice;
        }

        public void setStorePrice(BigDecimal storePrice) {
            this.storePrice = storePrice;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        /**
         * Only the exact string 1 counts, so a null or missing isDiscountOrder gives false.
         */
        public boolean isDiscount(){
            return TextUtils.equals("1", isDiscountOrder);
        }

        /**
         * Calling equals on the literal avoids a NullPointerException when isOpen is null, so a
         * missing flag and values such as 01 or true all give false.
         */
        public boolean isOpen(){
            return "1".equals(isOpen);
        }

        /**
         * TextUtils.equals is true only for equal strings or when both sides are null, so a null
         * state against a non-null REFUNDFAIL value gives false.
         */
        public boolean isCarWashRefundFail() {
            return TextUtils.equals(state, OrderStates.OrderState.REFUNDFAIL.getValues()); //退款失败
        }


    }
}
