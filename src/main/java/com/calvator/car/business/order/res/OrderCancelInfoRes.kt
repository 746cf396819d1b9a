/*
 * Serializable holder of a phone number, brand image and an optional list of evaluation labels.
 */
package com.calvator.car.business.order.res

import java.io.Serializable

data class OrderCancelInfoRes(
    var phoneNo: String?,
    var carBrandImg: String?,
    var storeEvaluteLabelList: List<ShopEvaluteBean>?
):Serializable
