/*
 * Response pairing a non-null packet list with nullable info; not a data class.
 */
package com.calvator.car.business.home.res

import java.io.Serializable

class HeavenlyRedEnvelopeRes(
    val redPacketList: List<HeavenRedPacketBean>,
    val redPacketInfo: HeavenlyRedPacketInfoBean?
) :
    Serializable
