package com.melleno.ai.wapshop.ui.order.evaluatecore.entity

/**
 * 订单信息实体
 */

data class OrderInfoDetail(
        //售后状态
        val afterStatus: Int,
        //数量
        val number: Int,
        //订单详情id
        val orderDetailId: Int,
        //产品id
        val productId: Int,
        //产品图片
        val productImg: String,
        //规格描述
        val productModeDesc: String,
        //商品名字
        val productName: String,
        //售价
        val realpayPrice: Double
)
