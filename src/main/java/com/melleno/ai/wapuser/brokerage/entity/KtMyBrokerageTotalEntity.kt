package com.melleno.ai.wapuser.brokerage.entity

/**
 * 我的推广-佣金实体
 */
data class KtMyBrokerageTotalEntity(
    /**已结算佣金**/
    val gainerSurplus:Double,
    /**待结算佣金**/
    val gainerAbleSurplus:Double
)
