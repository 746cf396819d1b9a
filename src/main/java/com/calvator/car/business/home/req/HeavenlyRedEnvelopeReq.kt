/*
 * Request payload holding a nullable city name on top of HttpReqHeader.
 */
package com.calvator.car.business.home.req

import com.calvator.car.base.javabean.HttpReqHeader

data class HeavenlyRedEnvelopeReq(var cityName: String?) : HttpReqHeader()
