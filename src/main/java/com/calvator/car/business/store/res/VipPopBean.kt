/*
 * Holds one membership option as mutable, nullable fields: prices, bar titles, usage notes, and
 * savings amounts for the opened and not-opened states.
 */
package com.calvator.car.business.store.res

import java.io.Serializable

/**
 * With no defaults, callers must pass all eighteen fields, and rightsList nests VipPopOptionBean
 * entries, which are also Serializable.
 */
data class VipPopBean(
    var id: String?,
    var vipType: String?,
    var vipName: String?,
    var vipPayTitle: String?,//会员未开bar
    var vipRenewalTitle: String?,//会员续费bar
    var vipPrice: Double?,
    var state: String?,
    var vipDuration: String?,
    var voucherNameList: Any?,
    var rights: Any?,
    var durationImage: Any?,
    var content: Any?,//使用说明
    var contentSupplement: Any?,//使用说明
    var noOpenSaveMoney: Double?,//没开：节省xx元
    var openSaveMoney: Double?,//开了：节省xx元
    var titleTxt: String?,//标题
    var titleRedTxt: String?,//标题红色字
    var rightsList: MutableList<VipPopOptionBean>?
) : Serializable
