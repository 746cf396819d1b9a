/*
 * Request to delay an order; every field defaults to null, so callers set only the ones that
 * apply.
 */
package com.calvator.car.business.order.req

import com.calvator.car.base.javabean.HttpReqHeader

data class OrderDelayReq (
    var orderNo:String?=null, // 订单号
    var type:String?=null, // 类型
    var delayDay:String?=null, // 延期天数
    var shopCode:String?=null, // 店代码
    var beforeShopCode:String?=null
): HttpReqHeader()
