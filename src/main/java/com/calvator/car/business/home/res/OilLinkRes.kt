/*
 * Serializable response with two read-only nullable strings: type and detail URL.
 */
package com.calvator.car.business.home.res

import java.io.Serializable

data class OilLinkRes (
    val dataType: String?,

    val detailUrl: String?
): Serializable
