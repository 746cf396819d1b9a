package com.calvator.car.business.home.entity

import java.io.Serializable

/**
 * UseTo:主页空数据
 */
data class HomeEmptyBean(
    var msg: String?,
    var type: Int = 0,
) : Serializable
