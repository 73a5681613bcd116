/*
 * Immutable user profile record; every String field may be null, while every Int field is
 * required.
 */
package com.melleno.ai.wapcomment.entity

data class KtAppUserInfoComEntity(
    val avatar: String?,
    val id: String?,
    val level: Int, //等级
    val nickName: String?, //昵称
    val sex: Int, //性别
    val userName: String?, //用户名
    val signature: String?,
    val userIntegral: Int,
    val userAllIntegral: Int,
    val myInviteCode: String?,
    val starLevel: Int,
)
