/*
 * Serializable value holder for one recommended voucher, with all fields nullable.
 */
package com.calvator.car.business.store.res

import java.io.Serializable

/**
 * No field has a default, so callers must pass all six, even if null.
 */
data class RecommendVoucherBean(
        var userCouponId: String?,
        var ticketId: String?,
        var ticketMold: String?,
        var ruleFull: String?,
        var ruleReduce: String?,
        var voucherDesc: String?,
) : Serializable
