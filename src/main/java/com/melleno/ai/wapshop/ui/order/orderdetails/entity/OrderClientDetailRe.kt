package com.melleno.ai.wapshop.ui.order.orderdetails.entity

/**
 * Review fields are vars edited in place, and data-class equals and hashCode include them, so a
 * stored hash key can go stale. Each instance gets its own resultPaths list.
 */
data class OrderClientDetailRe(
        // 评论星数
        var productStar: Int = 0,

        // 是否匿名评论
        var isAnonymous: Int = 0,

        var afterStatus: Int,

        // 产品id
        val productId: Int,

        // 数量
        val number: Int,

        // sku id
        val skuId: Int,

        // 详情id
        val orderDetailId: Int,

        // 单价
        val price: Double,

        // 退货id
        val returnsId: Int,

        // 产品缩略图
        val productImg: String,

        // sku 属性
        val productModeDesc: String,

        // 产品名称
        val productName: String,

        // 实际付款价格
        val realpayPrice: Double,

        // 描述相符评论星数
        var descStar: Int,

        // 评论内容
        var commentsContent: String?,

        var evaluationInfo: String = "1",

        // 路径
        var resultPaths: ArrayList<String> = ArrayList()
       )
