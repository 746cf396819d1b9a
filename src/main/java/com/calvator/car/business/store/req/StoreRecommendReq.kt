package com.calvator.car.business.store.req

import app.util.getCity
import app.util.PrefsUtil
import com.calvator.car.base.javabean.HttpReqHeader

/**
 * Only bigCar and the default* arguments survive construction; cityName and coordinates are
 * replaced in init, even on copy().
 */
data class StoreRecommendReq(
    var cityName: String? = null,
    var cusumerLongitude: String? = null,
    var cusumerLatitude: String? = null,
    var bigCar: String? = null,
    var defaultProductId: String? = null,
    var defaultPaiLiang: String? = null,
    var defaultYear: String? = null,
) : HttpReqHeader() {
    // City and location always come from the stored app state, overriding constructor values
    init {
        cityName = getCity()
        cusumerLatitude = PrefsUtil.getString("lat")
        cusumerLongitude = PrefsUtil.getString("log")
    }
}
