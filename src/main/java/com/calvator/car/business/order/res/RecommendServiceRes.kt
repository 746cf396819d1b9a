/*
 * Serializable data holder for one service entry with its codes, name, two prices, phone, image,
 * content and category, every field nullable.
 */
package com.calvator.car.business.order.res

import java.io.Serializable

data class RecommendServiceRes(
    var shopCode: String?,
    var serviceCode: String?,
    var serviceName: String?,
    var price: Double?,
    var cprice: Double?,
    var phoneNo: String?,
    var brandImage: String?,
    var content: String?,
    var categoryCode: String?
):Serializable
