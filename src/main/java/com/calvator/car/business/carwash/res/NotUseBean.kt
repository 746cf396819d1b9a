/*
 * Serializable data holder with a single mutable notUse string.
 */
package com.calvator.car.business.carwash.res

import java.io.Serializable

data class NotUseBean(
    var notUse: String
) : Serializable
