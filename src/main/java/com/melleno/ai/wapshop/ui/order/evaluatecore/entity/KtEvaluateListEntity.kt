package com.melleno.ai.wapshop.ui.order.evaluatecore.entity

/**
 * 订单评价实体
 */

data class KtEvaluateListEntity(
        //1 已发表评价
        var isAppraise: Int,
        //订单id
        val orderId: Int,
        //订单信息
        val orderInfoDetail: List<OrderInfoDetail>,
        //店铺id
        val shopId: Int,
        //店铺logo
        val shopLogo: String,
        //店铺名
        val shopName: String
)
