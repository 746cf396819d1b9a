/*
 * Describes one membership right, with separate text for unbought and bought states.
 */
package com.calvator.car.business.store.res

import java.io.Serializable

data class VipPopOptionBean(
    var id: String?,
    var vipType: String?,//会员类型
    var noBuyTxt: String?,//未开会员描述
    var buyTxt: String?,//开会员描述
    var saveMoney: String?,//省钱描述
) : Serializable
