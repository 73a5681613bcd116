/*
 * Carries the confirm-order data: address parts, contact, total price, cart ids, order flag and
 * detail entries.
 */
package com.melleno.ai.wapshop.ui.confirmorder.entity

/**
 * No field is nullable or has a default, so all must be supplied; only addressId can be reassigned
 * after construction.
 */
data class KtConfirmOrderInfoEntity(
    /**
     * 地址详情
     */
    val address: String,

    /**
     * 地址id
     */
    var addressId: Int,

    /**
     * 商品总价
     */
    val allOrderPrice: Double,

    /**
     * 地址区域名
     */
    val areaName: String,

    val cartIds: List<Int>,

    /**
     * 市名称
     */
    val cityName: String,

    /*
    拓展类
     */
    val detailInfos: List<DetailInfoEntity>,

    /*
    联系人姓名
     */
    val nickName: String,

    val orderFlag: String,

    /*
    省名称
     */
    val provName: String,


    val tel: String,
    val zipCode: String
)
