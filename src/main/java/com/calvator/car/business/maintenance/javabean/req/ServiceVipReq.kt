/*
 * Request body carrying a service code on top of HttpReqHeader's fields.
 */
package com.calvator.car.business.maintenance.javabean.req

import com.calvator.car.base.javabean.HttpReqHeader

data class ServiceVipReq(
    var serviceCode: String? = null
): HttpReqHeader()
