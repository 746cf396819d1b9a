/*
 * Nullable, mutable strings for start and end times, a popup image, a creation date and two
 * background colors.
 */
package com.calvator.car.business.home.res

import java.io.Serializable

data class HeavenlyRedPacketInfoBean(
    var startTime: String?,

    var endTime: String?,

    var popupImage: String?,

    var createDate: String?,

    var backgroundHeadColor: String?,

    var backgroundBottomColor: String?
) : Serializable
