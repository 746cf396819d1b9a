/*
 * Holds the detail of one order as plain serializable beans: goods and service info, order info,
 * refund reason and sub-orders, plus store, change-time and voucher-gift beans taken from other
 * response classes. All state lives in fields written by setters, and nothing is computed when an
 * object is built. A few getters derive a value instead of returning a field. The two
 * coupon-amount getters fall back from the real amount, the goods bean trims paint info and builds
 * service labels, and the order bean turns a string flag into a boolean. SubOrderInfosBean.convert
 * builds one sub-order entry from an order or maintenance-order bean, plus optional QR and
 * change-time beans.
 */
package com.calvator.car.business.ixdatia.res;

import android.text.TextUtils;

import com.calvator.car.business.maintenance.javabean.res.OrderDetailRes;
import com.calvator.car.business.order.res.OrderInfoResponseBean;
import com.calvator.car.business.order.res.PayCompletedRes;
import com.calvator.car.business.order.res.QrCodeInfoResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Every class declared in this file implements Serializable. Serializing an instance also needs
 * each non-null field to be serializable at runtime, including the OrderDetailRes and
 * PayCompletedRes types, or Java throws NotSerializableException.
 */
public class IxdaTiaOrderDetail implements Serializable {
    private String evaTip;
    private GoodsInfoResponseBeanBean goodsInfoResponseBean;
    /**
     * Same type that the convert methods accept; there, its refund time becomes a sub-order's
     * updateDate.
     */
    private OrderDetailRes.OrderChangeTimeBeanBean orderChangeTimeBean;
    private OrderInfoResponseBeanBean orderInfoResponseBean;
    private RefundReasonResponseBeanBean refundReasonResponseBean;
    private OrderDetailRes.StoreInfoResponseBeanBean storeInfoResponseBean;
    private List<SubOrderInfosBean> subOrderInfos;
    private PayCompletedRes.PayEndGift voucherGiftBean;

    public String getEvaTip() {
        return evaTip;
    }

    public GoodsInfoResponseBeanBean getGoodsInfoResponseBean() {
        return goodsInfoResponseBean;
    }

    public OrderDetailRes.OrderChangeTimeBeanBean getOrderChangeTimeBean() {
        return orderChangeTimeBean;
    }

    public OrderInfoResponseBeanBean getOrderInfoResponseBean() {
        return orderInfoResponseBean;
    }

    public RefundReasonResponseBeanBean getRefundReasonResponseBean() {
        return refundReasonResponseBean;
    }

    public OrderDetailRes.StoreInfoResponseBeanBean getStoreInfoResponseBean() {
        return storeInfoResponseBean;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this object; it is null when never set.
     */
    public List<SubOrderInfosBean> getSubOrderInfos() {
        return subOrderInfos;
    }

    public PayCompletedRes.PayEndGift getVoucherGiftBean() {
        return voucherGiftBean;
    }

    public void setEvaTip(String evaTip) {
        this.evaTip = evaTip;
    }

    public void setGoodsInfoResponseBean(GoodsInfoResponseBeanBean goodsInfoResponseBean) {
        this.goodsInfoResponseBean = goodsInfoResponseBean;
    }

    public void setOrderChangeTimeBean(OrderDetailRes.OrderChangeTimeBeanBean orderChangeTimeBean) {
        this.orderChangeTimeBean = orderChangeTimeBean;
    }

    public void setOrderInfoResponseBean(OrderInfoResponseBeanBean orderInfoResponseBean) {
        this.orderInfoResponseBean = orderInfoResponseBean;
    }

    public void setRefundReasonResponseBean(RefundReasonResponseBeanBean refundReasonResponseBean) {
        this.refundReasonResponseBean = refundReasonResponseBean;
    }

    public void setStoreInfoResponseBean(OrderDetailRes.StoreInfoResponseBeanBean storeInfoResponseBean) {
        this.storeInfoResponseBean = storeInfoResponseBean;
    }

    public void setSubOrderInfos(List<SubOrderInfosBean> subOrderInfos) {
        this.subOrderInfos = subOrderInfos;
    }

    public void setVoucherGiftBean(PayCompletedRes.PayEndGift voucherGiftBean) {
        this.voucherGiftBean = voucherGiftBean;
    }

    /**
     * Goods and service part of the order. The boxed amounts (realAmount, thirdDiscount,
     * waiverAmount, couponAmount) can be null to mean absent, while the primitive ones (amount,
     * coupon) read as 0.0 when unset.
     */
    public static class GoodsInfoResponseBeanBean implements Serializable {

        private double amount;
        private String carInfo;
        private double coupon;
        private String effTime;
        private String goodsAmount;
        private String paintInfo;
        private String paintNum;
        private String parentServiceName;
        /**
         * Boxed so that absence is null; whenever it is non-null, getCouponAmount returns it and
         * ignores couponAmount.
         */
        private Double realAmount;
        private String serviceCode;
        private String serviceName;
        private String ticketBagPrice;
        private Double thirdDiscount;
        private String vipTicketName;
        private String ticketName;
        private Double waiverAmount;
        /**
         * Read only through getCouponAmount, which returns it only when realAmount is null. For
         * example, realAmount 20.0 with couponAmount 5.0 yields 20.0, and realAmount null yields
         * 5.0.
         */
        private Double couponAmount;
        private String vipCoupon;

        public double getAmount() {
            return amount;
        }

        public String getCarInfo() {
            return carInfo;
        }

        public double getCoupon() {
            return coupon;
        }

        // Prefers the real amount when it is present
        public Double getCouponAmount() {
            // The chosen value is returned boxed, so null comes back when both amounts are absent.
            return realAmount != null ? realAmount : couponAmount;
        }

        public String getEffTime() {
            return effTime;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public String getPaintInfo() {
            // TextUtils.isEmpty is true for null and for a zero-length string, so both come back
            // unchanged. Anything else is trimmed, so "  " becomes "" and " gloss " becomes
            // "gloss".
            if (!TextUtils.isEmpty(paintInfo))
                return paintInfo.trim();
            return paintInfo;
        }

        public String getPaintNum() {
            return paintNum;
        }

        public String getParentServiceName() {
            return parentServiceName;
        }

        public Double getRealAmount() {
            return realAmount;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        /**
         * Builds an optional parent prefix with a dash, then the service name, then the paint
         * count in parentheses when paintNum is set and is not "1". For example, parent "A", name
         * "B" and paintNum "3" give "A-B(3个面)". A paintNum of "1" or an empty one gives "A-B", and
         * an empty parent gives just "B".
         */
        public String getServiceNameToString() {
            String service = "";
            if (!TextUtils.isEmpty(parentServiceName)) {
                service += (parentServiceName + "-");
            }

            if (!TextUtils.isEmpty(paintNum)) {
                // The isEmpty check above ensures paintNum is non-null before equals runs. Only
                // the exact text "1" drops the suffix, so "01" or " 1" still get one.
                service += serviceName + (paintNum.equals("1") ? "" : "(" + paintNum + "个面)");
            } else {
                // String concatenation appends a null serviceName as the text null.
                service += serviceName;
            }

            return service;
        }

        /**
         * Unlike getServiceNameToString, this always includes the dash and uses the raw paintInfo
         * field, not the trimmed getPaintInfo value, after a full-width colon. Parent "A", name
         * "B" and paintInfo "C" give "A-B：C", and null parts appear as the text null.
         */
        public String getIxdaTiaService() {
            return parentServiceName + "-" + serviceName + "：" + paintInfo;
        }

        public String getIxdaTiaServiceNoPaintInfo() {
            // Same as getIxdaTiaService without the paint info. A null or empty parent still
            // leaves a dash in front.
            return parentServiceName + "-" + serviceName;
        }

        public Double getThirdDiscount() {
            return thirdDiscount;
        }

        public String getTicketBagPrice() {
            return ticketBagPrice;
        }

        public String getTicketName() {
            return ticketName;
        }

        public String getVipCoupon() {
            return vipCoupon;
        }

        public String getVipTicketName() {
            return vipTicketName;
        }

        public Double getWaiverAmount() {
            return waiverAmount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setCarInfo(String carInfo) {
            this.carInfo = carInfo;
        }

        public void setCoupon(double coupon) {
            this.coupon = coupon;
        }

        /**
         * The int overload widens to double, so setCoupon(3) stores 3.0; both overloads write the
         * same field that getCoupon reads.
         */
        public void setCoupon(int coupon) {
            this.coupon = coupon;
        }

        public void setCouponAmount(Double couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setEffTime(String effTime) {
            this.effTime = effTime;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public void setPaintInfo(String paintInfo) {
            this.paintInfo = paintInfo;
        }

        public void setPaintNum(String paintNum) {
            this.paintNum = paintNum;
        }

        public void setParentServiceName(String parentServiceName) {
            this.parentServiceName = parentServiceName;
        }

        public void setRealAmount(Double realAmount) {
            this.realAmount = realAmount;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setThirdDiscount(Double thirdDiscount) {
            this.thirdDiscount = thirdDiscount;
        }

        public void setTicketBagPrice(String ticketBagPrice) {
            this.ticketBagPrice = ticketBagPrice;
        }

        public void setTicketName(String ticketName) {
            this.ticketName = ticketName;
        }

        public void setVipCoupon(String vipCoupon) {
            this.vipCoupon = vipCoupon;
        }

        public void setVipTicketName(String vipTicketName) {
            this.vipTicketName = vipTicketName;
        }

        public void setWaiverAmount(Double waiverAmount) {
            this.waiverAmount = waiverAmount;
        }
    }

    /**
     * Order-level part of the detail. Most state and flag values stay raw strings, and isDiscount
     * is the only getter here that interprets one.
     */
    public static class OrderInfoResponseBeanBean implements Serializable {

        /**
         * Primitive, so it is 0.0 when unset; getCouponAmount falls back to it when realAmount is
         * null.
         */
        private double couponAmount;
        private String createDate;
        private String delState;
        private String evaState;
        private String isDiscountOrder;
        private String orderNo;
        private String orderRealAmount;
        private String orderType;
        private String payChannel;
        private String payOrderNo;
        private String payState;
        private String phoneNo;
        private Double realAmount;
        private String serviceCode;
        private int settlementPrice;
        private String state;
        private String surplusNum;
        private String ticketId;
        private int time;
        private String updateDate;
        private String vipAmount;
        private String vipName;
        private String cardBagId;
        private String cardBagName;
        private String cardBagOrderNo;
        private String vipTicketId;
        private String voucherBagOrderNo;
        private String giftState;
        private String ordChannel;

        public String getCardBagId() {
            return cardBagId;
        }

        public String getCardBagName() {
            return cardBagName;
        }

        public String getCardBagOrderNo() {
            return cardBagOrderNo;
        }

        // Prefers the real amount when it is present
        public double getCouponAmount() {
            // Unboxes realAmount when it is non-null. Because couponAmount is a primitive, the
            // result is never null and is 0.0 when neither was set, unlike the goods-level getter,
            // which returns a boxed Double. Example: realAmount 18.0 with couponAmount 2.0 yields
            // 18.0, and realAmount null yields 2.0.
            return realAmount != null ? realAmount : couponAmount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDelState() {
            return delState;
        }

        public String getEvaState() {
            return evaState;
        }

        public String getGiftState() {
            return giftState;
        }

        public String getIsDiscountOrder() {
            return isDiscountOrder;
        }

        public String getOrdChannel() {
            return ordChannel;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderRealAmount() {
            return orderRealAmount;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getPayOrderNo() {
            return payOrderNo;
        }

        public String getPayState() {
            return payState;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public Double getRealAmount() {
            return realAmount;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public int getSettlementPrice() {
            return settlementPrice;
        }

        public String getState() {
            return state;
        }

        public String getSurplusNum() {
            return surplusNum;
        }

        public String getTicketId() {
            return ticketId;
        }

        public int getTime() {
            return time;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getVipAmount() {
            return vipAmount;
        }

        public String getVipName() {
            return vipName;
        }

        public String getVipTicketId() {
            return vipTicketId;
        }

        public String getVoucherBagOrderNo() {
            return voucherBagOrderNo;
        }

        /**
         * TextUtils.equals compares by content and accepts null, so only the exact string "1"
         * marks a discount order; null, "0", "true" and " 1" all give false.
         */
        public boolean isDiscount() {
            return TextUtils.equals("1", isDiscountOrder);
        }

        public void setCardBagId(String cardBagId) {
            this.cardBagId = cardBagId;
        }

        public void setCardBagName(String cardBagName) {
            this.cardBagName = cardBagName;
        }

        public void setCardBagOrderNo(String cardBagOrderNo) {
            this.cardBagOrderNo = cardBagOrderNo;
        }

        public void setCouponAmount(double couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDelState(String delState) {
            this.delState = delState;
        }

        public void setEvaState(String evaState) {
            this.evaState = evaState;
        }

        public void setGiftState(String giftState) {
            this.giftState = giftState;
        }

        public void setIsDiscountOrder(String isDiscountOrder) {
            this.isDiscountOrder = isDiscountOrder;
        }

        public void setOrdChannel(String ordChannel) {
            this.ordChannel = ordChannel;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderRealAmount(String orderRealAmount) {
            this.orderRealAmount = orderRealAmount;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }

        public void setPayOrderNo(String payOrderNo) {
            this.payOrderNo = payOrderNo;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public void setRealAmount(Double realAmount) {
            this.realAmount = realAmount;
        }

        public void setServiceCode(String serviceCode) {
            this.serviceCode = serviceCode;
        }

        public void setSettlementPrice(int settlementPrice) {
            this.settlementPrice = settlementPrice;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSurplusNum(String surplusNum) {
            this.surplusNum = surplusNum;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setVipAmount(String vipAmount) {
            this.vipAmount = vipAmount;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public void setVipTicketId(String vipTicketId) {
            this.vipTicketId = vipTicketId;
        }

        public void setVoucherBagOrderNo(String voucherBagOrderNo) {
            this.voucherBagOrderNo = voucherBagOrderNo;
        }
    }

    /**
     * Wraps a single refund reason string; the enclosing detail holds at most one of these beans.
     */
    public static class RefundReasonResponseBeanBean implements Serializable {

        private String refundReason;

        public String getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(String refundReason) {
            this.refundReason = refundReason;
        }
    }

    /**
     * One sub-order row. Every field is a String, amounts included, so the convert methods turn
     * non-string sources into text by appending an empty string before storing them.
     */
    public static class SubOrderInfosBean implements Serializable {
        private String couponAmount;
        private String effTime;
        private String orderNo;
        private String orderUsedTime;
        private String qrString;
        private String refundAmount;
        private String serOrderNo;
        private String settlementPrice;
        private String state;
        private String updateDate;

        /**
         * Returns null when the order bean is null. QR string, service order number and effective
         * time are copied only when a QR bean is given. updateDate takes the change-time bean's
         * refund time only when that bean is given, so missing inputs leave those fields null. The
         * order bean supplies the order number, coupon amount, state and usage time.
         */
        public static SubOrderInfosBean convert(OrderInfoResponseBean orderInfoResponseBean, QrCodeInfoResponseBean qrCodeInfoResponseBean,
                                                OrderDetailRes.OrderChangeTimeBeanBean orderChangeTimeBean) {
            if (orderInfoResponseBean == null)
                return null;

            SubOrderInfosBean subOrderInfosBean = new SubOrderInfosBean();
            if (qrCodeInfoResponseBean != null) {
                subOrderInfosBean.setQrString(qrCodeInfoResponseBean.getQrString());
                subOrderInfosBean.setSerOrderNo(qrCodeInfoResponseBean.getSerOrderNo());
                subOrderInfosBean.setEffTime(qrCodeInfoResponseBean.getEffTime());
            }

            if (orderChangeTimeBean != null)
                subOrderInfosBean.setUpdateDate(orderChangeTimeBean.getOrderRefundTime());

            subOrderInfosBean.setOrderNo(orderInfoResponseBean.getOrderNo());
            subOrderInfosBean.setCouponAmount(orderInfoResponseBean.getCouponAmount());
            // Settlement price and refund amount both take the same real amount as text, so the
            // two fields always hold equal strings after convert.
            subOrderInfosBean.setSettlementPrice(orderInfoResponseBean.getRealAmount() + "");
            subOrderInfosBean.setState(orderInfoResponseBean.getState());
            subOrderInfosBean.setRefundAmount(orderInfoResponseBean.getRealAmount() + "");
            // The order's last update date serves as the usage time, while updateDate above holds
            // the refund time.
            subOrderInfosBean.setOrderUsedTime(orderInfoResponseBean.getUpdateDate());

            return subOrderInfosBean;
        }

        /**
         * Same mapping as the other convert, but from a maintenance order, and it returns null
         * when that bean is null. Here the coupon amount is turned into text with + "" because
         * setCouponAmount takes a String.
         */
        public static SubOrderInfosBean convert(OrderDetailRes.MaintainOrderResponseBeanBean maintainOrderResponseBean, QrCodeInfoResponseBean qrCodeInfoResponseBean,
                                                OrderDetailRes.OrderChangeTimeBeanBean orderChangeTimeBean) {
            if (maintainOrderResponseBean == null)
                return null;

            SubOrderInfosBean subOrderInfosBean = new SubOrderInfosBean();
            if (qrCodeInfoResponseBean != null) {
                subOrderInfosBean.setQrString(qrCodeInfoResponseBean.getQrString());
                subOrderInfosBean.setSerOrderNo(qrCodeInfoResponseBean.getSerOrderNo());
                subOrderInfosBean.setEffTime(qrCodeInfoResponseBean.getEffTime());
            }

            if (orderChangeTimeBean != null)
                subOrderInfosBean.setUpdateDate(orderChangeTimeBean.getOrderRefundTime());

            subOrderInfosBean.setOrderNo(maintainOrderResponseBean.getOrderNo());
            subOrderInfosBean.setCouponAmount(maintainOrderResponseBean.getCouponAmount() + "");
            subOrderInfosBean.setSettlementPrice(maintainOrderResponseBean.getRealAmount() + "");
            subOrderInfosBean.setState(maintainOrderResponseBean.getState());
            subOrderInfosBean.setRefundAmount(maintainOrderResponseBean.getRealAmount() + "");
            subOrderInfosBean.setOrderUsedTime(maintainOrderResponseBean.getUpdateDate());

            return subOrderInfosBean;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getEffTime() {
            return effTime;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderUsedTime() {
            return orderUsedTime;
        }

        public String getQrString() {
            return qrString;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public String getSerOrderNo() {
            return serOrderNo;
        }

        public String getSettlementPrice() {
            return settlementPrice;
        }

        public String getState() {
            return state;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setEffTime(String effTime) {
            this.effTime = effTime;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderUsedTime(String orderUsedTime) {
            this.orderUsedTime = orderUsedTime;
        }

        public void setQrString(String qrString) {
            this.qrString = qrString;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public void setSerOrderNo(String serOrderNo) {
            this.serOrderNo = serOrderNo;
        }

        public void setSettlementPrice(String settlementPrice) {
            this.settlementPrice = settlementPrice;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }
}
