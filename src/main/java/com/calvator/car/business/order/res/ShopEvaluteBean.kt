/*
 * Serializable pair of a label name and its count, kept as a String.
 */
package com.calvator.car.business.order.res

import java.io.Serializable

data class ShopEvaluteBean(
    var labelName: String?,
    var evaluteCount: String?
):Serializable
