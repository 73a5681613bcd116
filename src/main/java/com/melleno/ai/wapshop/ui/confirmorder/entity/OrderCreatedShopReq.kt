/*
 * Groups item requests under one shop with an optional remark; every field starts empty, null or
 * zero.
 */
package com.melleno.ai.wapshop.ui.confirmorder.entity

import java.util.ArrayList

data class OrderCreatedShopReq(
    var orderCreatedShopDetailReqs: ArrayList<OrderCreatedShopDetailReq> = arrayListOf(),
    var remark: String? = null,
    var shopId: Int = 0,
    var shopName: String? = null,
)
