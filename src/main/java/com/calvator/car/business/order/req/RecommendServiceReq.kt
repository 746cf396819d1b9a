/*
 * Request carrying one order number, which callers must always pass, even as null.
 */
package com.calvator.car.business.order.req

import com.calvator.car.base.javabean.HttpReqHeader

data class RecommendServiceReq (
    var orderNo:String?, // 订单号
): HttpReqHeader()
