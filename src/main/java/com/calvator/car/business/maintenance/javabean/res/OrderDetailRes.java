/*
 * Gathers everything one maintenance order's detail needs into a single object. That covers the
 * order itself with its amounts and pay state, a QR code block, the time of each state change, the
 * car and appointment, the store, the goods lines, the user and a voucher gift. Each part is a
 * separate nested bean reached through a getter, and any of them is null when the payload leaves
 * it out. Amounts arrive in mixed forms, some double and some String, so they need converting to
 * one type before arithmetic.
 */
package com.calvator.car.business.maintenance.javabean.res;

import com.calvator.car.business.order.res.PayCompletedRes.PayEndGift;
import com.calvator.car.business.order.res.QrCodeInfoResponseBean;
import java.io.Serializable;
import java.util.List;

public class OrderDetailRes implements Serializable {
    /**
     * The order's core record: amounts, state codes and VIP fields exactly as the server sends
     * them.
     */
    private MaintainOrderResponseBeanBean maintainOrderResponseBean;
    /**
     * The QR code data uses the order package's type, so it is shared with those responses.
     */
    private QrCodeInfoResponseBean qrCodeInfoResponseBean;
    private OrderChangeTimeBeanBean orderChangeTimeBean;
    private MaintainOrderInfoResponseBeanBean maintainOrderInfoResponseBean;
    private StoreInfoResponseBeanBean storeInfoResponseBean;
    private String evaTip;
    /**
     * Goods lines in the order the server sorted them; nothing here sorts them, so the display
     * order is whatever the list holds.
     */
    private List<OrderDetailRes.MaintainOrderDetailResponseListBean> maintainOrderDetailResponseListBySort;
    private MaintainOrderUserResponseBeanBean maintainOrderUserResponseBean;
    /**
     * The type comes from the order package's PayCompletedRes, so changes there change what this
     * field can hold.
     */
    private PayEndGift voucherGiftBean;

    public MaintainOrderResponseBeanBean getMaintainOrderResponseBean() {
        return maintainOrderResponseBean;
    }

    public QrCodeInfoResponseBean getQrCodeInfoResponseBean() {
        return qrCodeInfoResponseBean;
    }

    public OrderChangeTimeBeanBean getOrderChangeTimeBean() {
        return orderChangeTimeBean;
    }

    public MaintainOrderInfoResponseBeanBean getMaintainOrderInfoResponseBean() {
        return maintainOrderInfoResponseBean;
    }

    public StoreInfoResponseBeanBean getStoreInfoResponseBean() {
        return storeInfoResponseBean;
    }

    public String getEvaTip() {
        return evaTip;
    }

    public List<OrderDetailRes.MaintainOrderDetailResponseListBean> getMaintainOrderDetailResponseListBySort() {
        return maintainOrderDetailResponseListBySort;
    }

    public MaintainOrderUserResponseBeanBean getMaintainOrderUserResponseBean() {
        return maintainOrderUserResponseBean;
    }

    public PayEndGift getVoucherGiftBean() {
        return voucherGiftBean;
    }

    /**
     * One goods line. goodsNum and goodsSumAmount are strings, so values like "2" and "59.9" need
     * parsing before any sum.
     */
    public static class MaintainOrderDetailResponseListBean implements Serializable {
        private String goodsDetailType;
        private String goodsSumAmount;
        private String goodsImg;
        private String goodName;
        private String goodsNum;

        public String getGoodsDetailType() {
            return goodsDetailType;
        }

        public String getGoodsSumAmount() {
            return goodsSumAmount;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getGoodsNum() {
            return goodsNum;
        }
    }

    /**
     * Car and appointment; the date and the time arrive as two separate strings and are never
     * combined here.
     */
    public static class MaintainOrderInfoResponseBeanBean implements Serializable {
        private String carInfo;
        private String appointmentDate;
        private String appointmentTime;

        public String getCarInfo() {
            return carInfo;
        }

        public String getAppointmentDate() {
            return appointmentDate;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }
    }

    /**
     * time is a long and discount and couponAmount are doubles, while realAmount, amount and
     * vipAmount are strings; convert them to one type before comparing.
     */
    public static class MaintainOrderResponseBeanBean implements Serializable {
        private long time;
        private double discount;
        private String maintainType;
        private String serviceCode;
        private String orderNo;
        /**
         * A double here, while OrderRes.couponAmount is a String, so the same kind of amount is
         * read differently in each response.
         */
        private double couponAmount;
        private String realAmount;
        /**
         * state, delState and evaState are kept as raw strings; nothing here maps them to
         * meanings.
         */
        private String state;
        private String updateDate;
        private String delState;
        private String payChannel;
        private String payOrderNo;
        private String evaState;
        private String vipCoupon;
        private String vipType;
        private String vipName;
        private String vipAmount;
        private String amount;
        private String phoneNo;

        public long getTime() {
            return time;
        }

        public double getDiscount() {
            return discount;
        }

        /** Whether the order got a discount (discount above 0). */
        public boolean isDiscount() {
            // Worked cases: 0.0 gives false, 0.01 gives true, and any negative value gives false.
            return discount > 0;
        }

        public String getMaintainType() {
            return maintainType;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public double getCouponAmount() {
            return couponAmount;
        }

        public String getRealAmount() {
            return realAmount;
        }

        public String getState() {
            return state;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getDelState() {
            return delState;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getPayOrderNo() {
            return payOrderNo;
        }

        public String getEvaState() {
            return evaState;
        }

        public String getVipCoupon() {
            return vipCoupon;
        }

        public String getVipType() {
            return vipType;
        }

        public String getVipName() {
            return vipName;
        }

        public String getVipAmount() {
            return vipAmount;
        }

        public String getAmount() {
            return amount;
        }

        public String getPhoneNo() {
            return phoneNo;
        }
    }

    /**
     * Holds only the user name of the order.
     */
    public static class MaintainOrderUserResponseBeanBean implements Serializable {
        private String userName;

        public String getUserName() {
            return userName;
        }
    }

    /**
     * The time of each order state change, all strings in whatever format the server sends. Unlike
     * the other nested beans, most of these fields have setters, so client code can overwrite
     * them. orderPaySuccessTime has only a getter, so only deserialization fills it.
     */
    public static class OrderChangeTimeBeanBean implements Serializable {
        private String orderCreateTime;
        private String orderRefundTime;
        private String orderRefundSuccessTime;
        private String orderUsedTime;
        private String orderCancelTime;
        private String orderPaySuccessTime;
        private String orderPayFailTime;
        private String orderRefundFailTime;

        public String getOrderCreateTime() {
            return orderCreateTime;
        }

        public void setOrderCreateTime(String orderCreateTime) {
            this.orderCreateTime = orderCreateTime;
        }

        public String getOrderRefundTime() {
            return orderRefundTime;
        }

        public void setOrderRefundTime(String orderRefundTime) {
            this.orderRefundTime = orderRefundTime;
        }

        public String getOrderRefundSuccessTime() {
            return orderRefundSuccessTime;
        }

        public void setOrderRefundSuccessTime(String orderRefundSuccessTime) {
            this.orderRefundSuccessTime = orderRefundSuccessTime;
        }

        public String getOrderUsedTime() {
            return orderUsedTime;
        }

        public void setOrderUsedTime(String orderUsedTime) {
            this.orderUsedTime = orderUsedTime;
        }

        public String getOrderCancelTime() {
            return orderCancelTime;
        }

        public void setOrderCancelTime(String orderCancelTime) {
            this.orderCancelTime = orderCancelTime;
        }

        public String getOrderPaySuccessTime() {
            return orderPaySuccessTime;
        }

        public String getOrderPayFailTime() {
            return orderPayFailTime;
        }

        public void setOrderPayFailTime(String orderPayFailTime) {
            this.orderPayFailTime = orderPayFailTime;
        }

        public String getOrderRefundFailTime() {
            return orderRefundFailTime;
        }

        public void setOrderRefundFailTime(String orderRefundFailTime) {
            this.orderRefundFailTime = orderRefundFailTime;
        }
    }

    /**
     * Store data for the order. latitude and longitude are strings that must be parsed before any
     * numeric use, and the opening hours are two separate strings.
     */
    public static class StoreInfoResponseBeanBean implements Serializable {
        /**
         * The isStatus string and the open boolean are separate fields, and nothing here keeps
         * them consistent.
         */
        private String isStatus;
        private String endTime;
        private boolean open;
        private String openTimeStart;
        private String openTimeEnd;
        private String doorPhotoUrl;
        private String shopName;
        private String address;
        private String telephone;
        private String shopCode;
        private String latitude;
        private String longitude;

        public String getIsStatus() {
            return isStatus;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isOpen() {
            return open;
        }

        public String getOpenTimeStart() {
            return openTimeStart;
        }

        public String getOpenTimeEnd() {
            return openTimeEnd;
        }

        public String getDoorPhotoUrl() {
            return doorPhotoUrl;
        }

        public String getShopName() {
            return shopName;
        }

        public String getAddress() {
            return address;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
