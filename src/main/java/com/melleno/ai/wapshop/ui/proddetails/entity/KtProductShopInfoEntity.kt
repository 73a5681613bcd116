package com.melleno.ai.wapshop.ui.proddetails.entity

/**
 * 类说明: 店铺信息
 *
 */
data class KtProductShopInfoEntity(
    val allProduct: Int,
    val categoryId: Int,
    val applauseRate: Double,
    val forcePerson: Int,//关注人数
    val shopId: Int,
    val shopLogo: String,//头像
    val shopName: String,//名称
    val shopSynopsis: String,//简介
    val memberIsForce: Boolean//是否关注
)
