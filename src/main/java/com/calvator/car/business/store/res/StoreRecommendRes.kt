/*
 * Holds one recommended store as a serializable record with its identity, photo, distance, hours,
 * coordinates, several price figures, category data and an optional voucher. Every value is a
 * nullable string except the voucher object.
 */
package com.calvator.car.business.store.res

import java.io.Serializable

/**
 * Every property is a nullable var, so any field may be absent or changed later. The generated
 * equality and copy use all of them.
 */
data class StoreRecommendRes (
    var id: String?,
    var shopCode: String?, //门店编码
    var shopName: String?, //门店名称
    var isStatus: String?,

    var doorPhotoUrl: String?, //门头照片
    var distance: String?, //距离
    var startTime: String?, //营业时间
    var endTime: String?,
    var openTimeStart: String?,
    var openTimeEnd: String?,
    var isOpen: String?,

    var longitude: String?,
    var latitude: String?,
    var serviceCode: String?,

    var price: String?,
    var cprice: String?,

    var totalAmount: String?, //总费用
    var displayPrice: String?, //展示用
    var categoryCode: String?, //类别编码
    var categoryName: String?, //类别名称
    var subcategoryCode: String?, //分类编码
    var subcategoryName: String?, //分类名称
    var firstOrderDiscount: String?, //首单折扣

    var voucherBean: RecommendVoucherBean? //代金券
) : Serializable
