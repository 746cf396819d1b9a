/*
 * Serializable oil tab entry with nullable type, name and number.
 */
package com.calvator.car.business.home.entity

import java.io.Serializable

data class HomeTabOil(
    val OilType: String?,
    val oilName: String?,
    val oilNo: String?,
) : Serializable
