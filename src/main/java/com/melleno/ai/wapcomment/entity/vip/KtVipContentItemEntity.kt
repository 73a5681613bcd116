/*
 * Read-only record for one VIP content item; every property is declared non-null, and equality,
 * hashing and copy come from the data class.
 */
package com.melleno.ai.wapcomment.entity.vip

data class KtVipContentItemEntity(
    val avatar: String,
    val city: String,
    val cityName: String,
    val content: String,
    val id: Int,
    val keyWord: String,
    val nickName: String,
    val provName: String,
    val titel: String,
    val url: String,
    val birthday:String,
    val price:Double,
    val userAllIntegral:Int,
    val userAllLevel:Int,
    val percentNew:Int
)
