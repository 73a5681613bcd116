package com.melleno.ai.wapshop.ui.order

import com.google.gson.annotations.SerializedName

//订单实体
data class KtOrderListEntity(
    val payAmount: Double,
    val brokerageSum: Any,
    val cancelReason: Any,
    val closeTime: Any,
    val consigneeAddress: Any,
    val consigneeRealname: Any,
    val consigneeTelphone: Any,
    val createdAt: String,
    @SerializedName("isAppraise") var appraise: Int,
    var payChannel: Int,
    var paymentId: String?,
    val logisticsFare: Double,
    val orderAmountTotal: Double,
    val orderClientDetailRes: List<OrderClientDetailRe>,
    val skuId: Int,
    val orderId: Int,
    val orderNo: Any,
    val orderSn: Any,
    var orderStatus: Int,
    val productAmountTotal: Double,
    val shopId: Int,
    val escrowTradeVoucher: String,
    val shopName: String
)
