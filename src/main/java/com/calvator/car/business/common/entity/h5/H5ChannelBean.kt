package com.calvator.car.business.common.entity.h5

import java.io.Serializable

/**
 * h5渠道参数
 */
data class H5ChannelBean(val channelCode: String?) : Serializable
