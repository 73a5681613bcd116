/*
 * Holds one product's detail fields in read-only properties, with two image lists (album pictures
 * and detail pictures) and an optional white figure; only the numbers and lists are non-nullable.
 */
package com.melleno.ai.wapshop.ui.proddetails.entity

/**
 * The generated equals and hashCode compare all seventeen properties, including both image lists.
 */
data class KtProductInfoEntity(
    val fromAddress: String?,
    val id: Int,
    val tags:String?,//标签
    val keywords:String?,
    val name: String?,
    val price: Double,
    val shopId: Int,
    val marketPrice: Double,
    val pictureUrl: String?,
    val productAlbumList: List<ProductAlbum>,//商品详情大图展示
    val productInfoList: List<ProductInfo>,//商品详情图展示
    val productSkuName: Any?,
    val productWhiteFigure: ProductWhiteFigure?,
    val saleVolume: String?,//销量
    val securityMould: List<Any?>,//安全保障
    val securityMouldName: String?,//保障模板名称
    val postMoudleId: String?//邮费模板id
)
