/*
 * Holds one store's record as a data class whose 25 constructor properties all take part in the
 * generated equals, hashCode, toString and copy, and which can be written with Java serialization.
 */
package com.calvator.car.business.order.res

import java.io.Serializable

/**
 * Every property is a nullable var, so readers must handle null. Numbers and coordinates such as
 * price, distance, longitude and latitude are strings that need parsing. couponPrice is Any?, so
 * its runtime type must be checked before use, and serializing fails with NotSerializableException
 * if it holds a non-serializable object.
 */
data class StoreBean(var id: String?,
                     var shopCode: String?,
                     var shopName: String?,
                     var address: String?,
                     var proNumber: String?,
                     var rating: String?,
                     var doorPhotoUrl: String?,
                     var orderNum: String?,
                     var price: String?,
                     var distance: String?,
                     var couponPrice: Any?,
                     var isStatus: String?,
                     var startTime: String?,
                     var endTime: String?,
                     var openTimeStart: String?,
                     var openTimeEnd: String?,
                     var isOpen: String?,
                     var longitude: String?,
                     var latitude: String?,
                     var brandImage: String?,
                     var showEvaluateText: String?,
                     var isBuy: String?,
                     var cprice: Double?,
                     var newShop: String?,
                     var chain: String?): Serializable
