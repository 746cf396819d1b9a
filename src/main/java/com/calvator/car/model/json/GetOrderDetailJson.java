/*
 * Payload of GetOrderDetailResponse for one order, fetched by GetOrderDetailRequest with an
 * orderId: three independent objects, OrderDetail, OrderPayment and RefundInfo, each read from its
 * own key.
 */
package com.calvator.car.model.json;

import com.calvator.car.model.BaseModelObj;
import com.calvator.car.model.OrderDetail;
import com.calvator.car.model.OrderPayment;
import com.calvator.car.model.RefundInfo;
import com.calvator.car.parser.ApiField;

public class GetOrderDetailJson extends BaseModelObj {
    @ApiField("orderDetail")
    private OrderDetail orderDetail;
    @ApiField("payment")
    private OrderPayment payment;
    /**
     * Null until set; check it before use, since nothing here requires a refund object to be
     * present.
     */
    @ApiField("refund")
    private RefundInfo refund;

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public OrderPayment getPayment() {
        return payment;
    }

    public void setPayment(OrderPayment payment) {
        this.payment = payment;
    }

    public RefundInfo getRefund() {
        return refund;
    }

    public void setRefund(RefundInfo refund) {
        this.refund = refund;
    }
}
