/*
 * Holds one VIP coupon record in a data class that Java serialization can write and read.
 */
package com.calvator.car.business.maintenance.javabean.res

import java.io.Serializable

/**
 * All thirteen fields are nullable, so callers must null-check; amounts stay strings, only
 * discount is a Double.
 */
data class VipTicketListBean(
        //主键id
        var id: String ?,
        //优惠券id
        var ticketId: String ?,
        var serverCode: String ?,
        //优惠券类型
        var ticketMold: String ?,
        //使用规则满多少元
        var ruleFull: String ?,
        //使用规则减多少元
        var ruleReduce: String ?,
        //计划发行数量
        var ticketCount: String ?,
        //折扣
        var discount: Double ?,
        //优惠券领取到期间时间
        var delayDay: String ?,
        //是否永久有效
        var repeat: String ?,
        //面值
        var amount: String ?,
        //活动类型
        var vipType: String ?,
        var serviceCodes: List<String> ?


): Serializable
