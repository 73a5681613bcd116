package com.melleno.ai.wapshop.ui.logistics.entity

/**
 * 物流信息实体类
 */
data class KtViewLogisticsEntity(
    val expressNo: String,
    val companyCode: String,
    val companyName: String,
    val exInfo: List<ExInfo>
)
