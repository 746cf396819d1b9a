/*
 * Serializable wash tab entry holding nullable subcategory name, icon and category codes.
 */
package com.calvator.car.business.home.entity

import java.io.Serializable

data class HomeTabWash(
    val subcategoryName: String?,
    val categoryIcon: String?,
    val categoryCode: String?,
    val subcategoryCode: String?
) : Serializable
