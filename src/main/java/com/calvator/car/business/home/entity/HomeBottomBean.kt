package com.calvator.car.business.home.entity

import java.io.Serializable

/**
 * UseTo:主页底部填充
 */
data class HomeBottomBean(
    var height: Int = 0
) : Serializable
