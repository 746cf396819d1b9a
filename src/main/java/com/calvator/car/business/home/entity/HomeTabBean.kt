package com.calvator.car.business.home.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * UseTo:洗车油列表
 */
data class HomeTabBean(
    val tabWashList: List<HomeTabWash> = ArrayList(),
    val tabOilList: List<HomeTabOil> = ArrayList()
) : Serializable
