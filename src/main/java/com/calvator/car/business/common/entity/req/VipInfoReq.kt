package com.calvator.car.business.common.entity.req

import com.calvator.car.base.javabean.HttpReqHeader

/**
 * @Description:         Vip信息请求
 */
data class VipInfoReq(
    var  vipType : String?
) : HttpReqHeader()
