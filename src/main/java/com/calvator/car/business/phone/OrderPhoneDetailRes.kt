/*
 * Holds the details of one phone top-up order, with its prices, amounts and states kept as
 * nullable strings, apart from the Double discount and the Long countdown. Its time stamps sit in
 * a nested OrderTimeBean, which is also Serializable, as Java serialization of this object
 * requires.
 */
package com.calvator.car.business.phone

import java.io.Serializable

/**
 * Every property is a nullable var with no default, so each constructor argument must be given,
 * though null is allowed.
 */
data class OrderPhoneDetailRes(
    /**
     * 订单号
     */
    var orderNo: String?,

    /**
     * 用户编号
     */
    var userCode: String?,

    /**
     * 客户 手机号
     */
    var userPhone: String?,

    /**
     *  充值 手机号
     */
    var chargePhone: String?,

    /**
     * 商品编号
     */
    var goodsId: String?,

    /**
     * 商品名称
     */
    var goodsName: String?,

    /**
     * 充值类型
     */
    var chargeType: String?,

    /**
     * 状态
     */
    var state: String?,

    /**
     * 删除状态
     */
    var delState: String?,

    /**
     * 原价
     */
    var originalPrice: String?,

    /**
     * 售价
     */
    var sellPrice: String?,

    /**
     * 应付总额
     */
    var totalAmount: String?,

    /**
     * 支付方式
     */
    var payChannel: String?,

    /**
     * 支付交易号
     */
    var payOrderNo: String?,

    /**
     * 优惠金额
     */
    var discountAmount: Double?,

    /**
     * 实付金额
     */
    var realAmount: String?,

    /**
     * 待付款倒计时
     */
    var countdown: Long?,


    /**
     * 时间相关数据
     */
    var timeBean: OrderTimeBean?

) : Serializable
