/*
 * Data class holding a member's profile fields alongside shop and star counts as integers.
 */
package com.melleno.ai.wapuser.level.entity

data class KtMemberShopSellCountEntity (
    val avatar: Any,
    val id: Any,
    val level: Any,
    val nickName: Any,
    val sex: Any,
    val shopCount: Int,
    val signature: Any,
    val starCount: Int,
    val userAllIntegral: Any,
    val userIntegral: Any,
    val userName: Any
)
