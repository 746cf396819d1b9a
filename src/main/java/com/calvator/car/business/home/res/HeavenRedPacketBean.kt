/*
 * Serializable record of one red packet entry; every field is nullable and mutable, with no
 * defaults, so callers must pass all eleven.
 */
package com.calvator.car.business.home.res

import java.io.Serializable

data class HeavenRedPacketBean (

    var type: String?,

    var ticketMold: String?,

    var ruleFull: String?,

    var ruleReduce: String?,

    var ticketId: String?,

    var ticketName: String?,

    var channel: String?,

    var linkAddress: String?,

    var discount: String?,

    var applicationName: String?,

    var applicationType: String?

): Serializable
