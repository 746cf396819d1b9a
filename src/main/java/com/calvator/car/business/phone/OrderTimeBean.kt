package com.calvator.car.business.phone

import java.io.Serializable

/**
 *
 * 时间相关数据
 *
 */
data class OrderTimeBean(
    /**
     * 创建时间
     */
    var createDate: String?,

    /**
     * 支付时间
     */
    var payDate: String?,

    /**
     * 退款发起时间
     */
    var refundDate: String?,

    /**
     * 退款成功时间
     */
    var refundSuccessDate: String?,

    /**
     * 退款失败时间
     */
    var refundFailDate: String?,

    /**
     * 取消订单时间
     */
    var cancelDate: String?,

    /**
     * 完成时间
     */
    var finishDate: String?
) : Serializable
