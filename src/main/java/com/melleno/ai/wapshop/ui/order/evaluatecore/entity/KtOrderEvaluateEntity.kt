/*
 * Pairs a list of order evaluation entries with a separate total count.
 */
package com.melleno.ai.wapshop.ui.order.evaluatecore.entity

data class KtOrderEvaluateEntity(
        //评价列表
        val list: List<KtEvaluateListEntity>,
        //评价数量
        val total: Int
)
