/*
 * Mutable order request built up field by field: cart ids, address id, flags, payment channel,
 * source and shop requests.
 */
package com.melleno.ai.wapshop.ui.confirmorder.entity

/**
 * Every property has a default, so it can be built with no arguments: lists start empty, numbers
 * at zero and strings null.
 */
data class KtClientOrderEntity(
    var cartIds: List<Int> = ArrayList(),

    /**
     * 是否积分兑换
     */
    var isIntegral: Int = 0,

    /**
     * 订单地址id
     */
    var memberAddressId: Int = 0,

    /**
     * 订单请求商家列表
     */
    var orderCreatedShopReqs: ArrayList<OrderCreatedShopReq> = ArrayList(),

    /**
     *  订单标识
     */
    var orderFlag: String? = null,

    /**
     * 支付场景
     */
    var payChannel: Int = 0,

    /**
     * 商品来源
     */
    var source: String? = null
)
