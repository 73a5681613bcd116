/*
 * Holds one commission record: amount earned, settlement status, order, and related paid amount.
 */
package com.melleno.ai.wapuser.brokerage.entity

/**
 * Only createdAt may be null; the other String fields need non-null values.
 */
data class KtMyBrokerageListEntity(
    val brokeragePrice: Double,//获得佣金
    val brokerageStatus: Int,//佣金状态 0:待结算 1:已结算 3:已退款
    val createdAt: String?,
    val id: Int,
    val number: Int,
    val orderNo: String,
    val brokerageSettlementTime: String,
    val realpayPrice: Double //关联消费金额
)
