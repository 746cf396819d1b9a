package com.calvator.car.business.common.entity.res

import java.io.Serializable

/**
 * @Description:         Vip信息
 */
data class VipInfoRes(
    var vipType: String?,
    var content: String?,
    var price: String?,
    var detail: String?
) : Serializable
