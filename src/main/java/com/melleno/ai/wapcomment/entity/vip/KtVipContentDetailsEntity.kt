/*
 * Describes one detailed content item as a read-only data class with location codes and names, a
 * salary range, poster display fields, a price and a list of URLs.
 */
package com.melleno.ai.wapcomment.entity.vip

/**
 * No property has a default, so every field must be passed at construction. Because all are val, a
 * changed instance can only come from copy().
 */
data class KtVipContentDetailsEntity(
    val city: Int,
    val cityName: String,
    val content: String,
    val contentFormat: Int,
    val createdAt: String,
    val createdBy: String,
    val id: Int,
    val isDiscuss: Int,
    val isRemove: Int,
    val keyWord: String,
    val maxSalary: Int,
    val memberId: Int,
    val minSalary: Int,
    val position: String,
    val prov: Int,
    val provName: String,
    val showInfo: Int,
    val targetId: Int,
    val titel: String,
    val type: Int,
    val collect: Int,
    val updatedAt: String,
    val updatedBy: String,
    val url: String,
    val birthday: String,
    val price: Double,
    val brand: String,
    val percentNew: Int,
    val nickName: String,
    val avatar: String,
    val userAllLevel: Int,
    val urlList: List<String>
)
