/*
 * Oil link request payload built on top of HttpReqHeader.
 */
package com.calvator.car.business.home.req

import app.util.PrefsUtil
import com.calvator.car.base.javabean.HttpReqHeader

data class OilLinkReq(
    var gasId: String? = null,
    var cusumerLongitude: String? = PrefsUtil.getString("log"),
    var cusumerLatitude: String? = PrefsUtil.getString("lat"),
    var oilNo: String? = "92",
    var dataType: String? = null
) : HttpReqHeader()
