/*
 * Request carrying refund and order identifiers plus the consumer's location and city.
 */
package com.calvator.car.business.order.req

import com.calvator.car.base.javabean.HttpReqHeader
import app.util.PrefsUtil

data class RefundInfoReq (
    var cusumerLongitude:String?= PrefsUtil.getString("log"),
    var cusumerLatitude:String?= PrefsUtil.getString("lat"),
    var refundCode:String?=null, //退款单号
    var cityName:String?= PrefsUtil.getString("city"),
    var refundType:String?=null, //退款类型
    var orderNo:String?=null //订单号
) : HttpReqHeader()
