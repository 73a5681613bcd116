/*
 * Immutable user profile record; text fields are nullable, while level, sex and integral counts
 * are non-null Ints.
 */
package com.melleno.ai.wapshop.ui.proddetails.entity

data class UserInfoEntity(
    val avatar: String?,
    val id: String?,
    val level: Int,
    val nickName: String?,
    val sex: Int,
    val userName: String?,
    val signature: String?,
    val userIntegral: Int,
    val userAllIntegral: Int
)
