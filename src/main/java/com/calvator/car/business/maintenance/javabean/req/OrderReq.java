/*
 * Request for an order, built from four parts: the order itself with its shop, car, VIP and coupon
 * values; order info with plate, appointment and mileage; user info with contact details; and the
 * list of goods lines. ProductInfo.parseOrderDetailListBeans builds that list either from a
 * default package (oils, then services) or from a single store service. Each part starts null and
 * is attached through its setter, and every value except a line's count is a String.
 */
package com.calvator.car.business.maintenance.javabean.req;

import java.io.Serializable;
import java.util.List;
import com.calvator.car.base.javabean.HttpReqHeader;

public class OrderReq extends HttpReqHeader {
    /**
     * Null until setOrderDetailList is called. The lists from ProductInfo are new ArrayLists that
     * come back empty when the package or service is null, so an empty list here means no goods
     * rather than a skipped call.
     */
    private List<OrderDetailListBean> orderDetailList;
    private OrderBeanBean orderBean;
    private OrderInfoBeanBean orderInfoBean;
    private UserInfoBeanBean userInfoBean;

    public List<OrderDetailListBean> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderDetailListBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public OrderBeanBean getOrderBean() {
        return orderBean;
    }

    public void setOrderBean(OrderBeanBean orderBean) {
        this.orderBean = orderBean;
    }

    public OrderInfoBeanBean getOrderInfoBean() {
        return orderInfoBean;
    }

    public void setOrderInfoBean(OrderInfoBeanBean orderInfoBean) {
        this.orderInfoBean = orderInfoBean;
    }

    public UserInfoBeanBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBeanBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    /**
     * Order-level values. All amounts (amount, vipAmount, couponAmount) are text, so the caller
     * formats them; ProductInfo, for example, uses stripTrailingZeros, which turns 58.50 into
     * "58.5".
     */
    public static class OrderBeanBean implements Serializable {
        /**
         * userCode is held here and again in UserInfoBeanBean. The two setters are independent, so
         * setting one does not fill the other.
         */
        private String userCode;
        private String deviceNo;
        private String shopCode;
        private String carId;
        private String orderChannel;
        private String maintainType;
        private String serviceCode;
        private String vipType;
        private String vipAmount;
        private String vipState;
        private String amount;
        private String couponAmount;
        private String userCouponId;

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public String getShopCode() {
            return shopCode;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getOrderChannel() {
            return orderChannel;
        }

        public void setOrderChannel(String orderChannel) {
            this.orderChannel = orderChannel;
        }

        public String getMaintainType() {
            return maintainType;
        }

        public void setMaintainType(String maintainType) {
            this.maintainType = maintainType;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public String getVipType() {
            return vipType;
        }

        public void setVipType(String vipType) {
            this.vipType = vipType;
        }

        public String getVipAmount() {
            return vipAmount;
        }

        public void setVipAmount(String vipAmount) {
            this.vipAmount = vipAmount;
        }

        public String getVipState() {
            return vipState;
        }

        public void setVipState(String vipState) {
            this.vipState = vipState;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public String getUserCouponId() {
            return userCouponId;
        }

        public void setUserCouponId(String userCouponId) {
            this.userCouponId = userCouponId;
        }
    }

    /**
     * Details of the visit: plate number, car text, appointment id, date and time, and mileage.
     * Every one is a String, so dates and mileage must be formatted by the caller.
     */
    public static class OrderInfoBeanBean implements Serializable {
        private String plateNumber;
        /**
         * carInfo also exists in UserInfoBeanBean; setting one does not fill the other.
         */
        private String carInfo;
        private String appointmentId;
        private String appointmentDate;
        private String appointmentTime;
        private String carMileage;

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }

        public String getCarInfo() {
            return carInfo;
        }

        public void setCarInfo(String carInfo) {
            this.carInfo = carInfo;
        }

        public String getAppointmentId() {
            return appointmentId;
        }

        public void setAppointmentId(String appointmentId) {
            this.appointmentId = appointmentId;
        }

        public String getAppointmentDate() {
            return appointmentDate;
        }

        public void setAppointmentDate(String appointmentDate) {
            this.appointmentDate = appointmentDate;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public String getCarMileage() {
            return carMileage;
        }

        public void setCarMileage(String carMileage) {
            this.carMileage = carMileage;
        }
    }

    /**
     * The customer's contact details for the order, together with the userCode and carInfo values
     * that the other two parts also carry.
     */
    public static class UserInfoBeanBean implements Serializable {
        private String userCode;
        private String carInfo;
        private String phoneNo;
        private String userName;

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getCarInfo() {
            return carInfo;
        }

        public void setCarInfo(String carInfo) {
            this.carInfo = carInfo;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /** One line of the order: goodsType "1" engine oil or "2" service, its code, name, count and price. */
    public static class OrderDetailListBean implements Serializable {
        private String goodsType;
        private String goodsCode;
        private String goodsName;
        /**
         * num is the only int in the order. ProductInfo passes the oil's num when it is above 0
         * and 1 otherwise, and always 1 for services, so a server num of 0 or -1 becomes 1.
         */
        private int num;
        /**
         * Kept as text. Package lines pass the server's cprice or servicePrice unchanged, while a
         * store service's double price is converted, so 35.0 becomes "35".
         */
        private String price;

        /**
         * Values are stored as given, with no check and no setters afterwards. A line cannot be
         * changed once built, so changing a count or price means building a new line.
         */
        public OrderDetailListBean(String goodsType, String goodsCode, String goodsName, int num, String price) {
            this.goodsType = goodsType;
            this.goodsCode = goodsCode;
            this.goodsName = goodsName;
            this.num = num;
            this.price = price;
        }
    }
}
