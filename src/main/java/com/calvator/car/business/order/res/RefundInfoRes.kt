/*
 * Serializable plain class, not a data class, so it has no generated equals or copy; list entries
 * may be null.
 */
package com.calvator.car.business.order.res

import java.io.Serializable

class RefundInfoRes(
    val list: List<StoreBean?>?,
    var delayDayCount: String?,
    var effTime: String?
):Serializable
