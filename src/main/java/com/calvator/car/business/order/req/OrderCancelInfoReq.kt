/*
 * Request carrying a shop code on top of the HttpReqHeader fields.
 */
package com.calvator.car.business.order.req

import com.calvator.car.base.javabean.HttpReqHeader

data class OrderCancelInfoReq (
    var shopCode:String?
    ): HttpReqHeader()
