package com.melleno.ai.wapcomment.entity

/**
 * Counts per order state; every field is required, with no defaults.
 */
data class KtAppUserOrderNumEntity(
    val allNum: Int,
    val appraiseNum: Int,      //未评价
    val deliverNum: Int,      //待发货
    val deliveredNum: Int,    //待收货
    val paidNum: Int,     // 已付款订单
    val refundNum: Int,    //退款/售后
    val tradeFailNum: Int,     // 交易失败
    val tradeSuccessNum: Int,    //交易完成
)
