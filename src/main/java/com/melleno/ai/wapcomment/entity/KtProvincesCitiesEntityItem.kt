package com.melleno.ai.wapcomment.entity

/**
 * Des：获取省市区
 */


data class KtProvincesCitiesEntityItem(
    var cities : List<City>,
    var title : String,
    var value : String
)
