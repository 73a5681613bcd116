package com.melleno.ai.wapuser.brokerage.entity

/**
 * 我的推广-佣金明细实体
 */
data class KtMyBrokerageEntity(val list: List<KtMyBrokerageListEntity>, val total: Int)
