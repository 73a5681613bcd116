package com.melleno.ai.wapshop.ui.evaluate.entity

/**
 * Review detail for one order line. Only productStar, isAnonymous and commentsContent are var and
 * can change after creation, and isAnonymous defaults to 1 when not passed.
 */
data class KtEvaluateDetailsEntity(
    val afterStatus: Int,//购物返现（0-无，1-申请中，2-成功）
    val appraiseDetailInfoResList: List<ReviewDetailInfoEntity>,
    val appraiseId: Int,//评论id
    val createdAt: String,//评论时间
    val imgString: List<String>,
    val imgUrls: Any?,
    val info: String,//评论内容
    val memberAvatar: String,//用户头像
    val memberName: String,//用户昵称
    val number: Int,//商品数
    val isAdd: Int,//是否可追评论
    val orderDetailId: Int,//订单详情id
    val productId: Int,//商品
    val productImg: String,//商品图片
    val productModeDesc: String?,// 套餐规格
    val productName: String,//商品名
    var productStar: Int,
    val realpayPrice: Double,//净成交价
    var isAnonymous: Int = 1, //是否匿名：2-非匿名,1-匿名
    var commentsContent: String?
)
