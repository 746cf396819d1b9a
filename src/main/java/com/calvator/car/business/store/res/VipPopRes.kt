/*
 * Pairs a list of VipPopBean options with a selectType string.
 */
package com.calvator.car.business.store.res

import java.io.Serializable

data class VipPopRes(
    var typeInfos: ArrayList<VipPopBean>?,
    var selectType: String?,
) : Serializable
