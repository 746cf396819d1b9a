package com.calvator.car.business.phone

import com.calvator.car.base.javabean.HttpReqHeader

/**
 *
 * 在线充值 收费记录
 *
 */
data class OrderPhoneBillReq(
    /**
     * 订单号
     */
    var orderNo: String?,

    /**
     * 操作类型
     */
    var operateType: String?
) : HttpReqHeader()
