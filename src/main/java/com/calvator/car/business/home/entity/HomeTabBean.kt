package com.calvator.car.business.home.entity

import java.io.Serializable
import java.util.ArrayList

/**
 * UseTo:洗车油列表
 */
data class HomeTabBean(
    val tabWashList: MutableList<HomeTabWash> = ArrayList(),
    val tabOilList: MutableList<HomeTabOil> = ArrayList()
) : Serializable
