/*
 * Holds one order's details as a read-only value: amounts, consignee contact, time strings,
 * payment channel and status codes, shop identity, and the order's items as a list.
 */
package com.melleno.ai.wapshop.ui.order.orderdetails.entity

/**
 * Equality, hashCode and copy cover every property; only closeTime may be null, and brokerageSum
 * and cancelReason are typed Any.
 */
data class KtOrderDetailsEntity (
    val payAmount:Double,
    val brokerageSum:Any,
    val cancelReason:Any,
    val closeTime:String?,
    val consigneeAddress:String,
    val consigneeRealname:String,
    val consigneeTelphone:String,
    val createdAt:String,
    val payTime:String,
    val orderSettlementTime:String,
    val deliveryTime:String,
    val escrowTradeNo:String,
    val escrowTradeVoucher:String,
    val payChannel:Int,
    val consigneeProvCity:String,
    val isAppraise:Int,
    val logisticsFare:Double,
    val orderAmountTotal:Double,
    val orderClientDetailRes:ArrayList<OrderClientDetailRe>,
    val orderId:Int,
    val orderNo:String,
    val orderSn:String,
    val orderStatus:Int,
    val productAmountTotal:Double,
    val shopId:Int,
    val shopName:String
)
