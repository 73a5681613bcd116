/*
 * Groups one shop's order data, its detail rows, freight, amount totals and item count, with an
 * editable remark.
 */
package com.melleno.ai.wapshop.ui.confirmorder.entity

/**
 * Only orderRemark is a nullable var, so it can be set or cleared after construction; every other
 * field stays fixed.
 */
data class DetailInfoEntity(
        val logisticsFare: Double,
        val orderAmountTotal: Double,
        val orderConfirmDetailRes: List<OrderConfirmDetailRe>,
        val productAmountTotal: Double,
        val productCount: Int,
        val shopId: Int,
        val shopLogo: String ,
        val shopName: String,
        var orderRemark: String? // 留言
)
