/*
 * Serializable response describing a service VIP offer: amount, name, rights, duration, type,
 * ticket list, content, voucher names and discount, all nullable.
 */
package com.calvator.car.business.maintenance.javabean.res

import java.io.Serializable

data class ServiceVipRes(
    var amount: String?,
    var contentSupplement: String?,
    var vipName: String?,
    var rights: String?,
    var vipDuration: String?,
    var vipType: String?,
    var vipTicketList: List<VipTicketListBean>?,
    var content: String?,
    var voucherNameList: String?,
    var mainDiscount: Double?
) : Serializable
