package com.calvator.car.business.home.entity

import java.io.Serializable

/**
 * UseTo:主页数据
 */
data class HomeDataBean(
    // 数据类型
    var type: Int,
    // 数据
    var data: Any?,
    // 推荐位置，默认为-1
    var superPosition: Int = -1,
    // 第一个数据
    var isTypeTop: Boolean = false,
    // 最后一个数据
    var isTypeBottom: Boolean = false,
    // 其他数据
    var elseData: Any? = null
) : Serializable
