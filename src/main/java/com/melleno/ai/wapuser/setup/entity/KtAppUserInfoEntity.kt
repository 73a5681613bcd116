/*
 * Holds one member profile, which KtUpdateUserInfoModel parses from the profile fetch and
 * publishes.
 */
package com.melleno.ai.wapuser.setup.entity

data class KtAppUserInfoEntity(val avatar: String?, val id: String?, val level: Int, val nickName: String?, val sex: Int, val userName: String?, val signature: String?, val userIntegral: Int, val userAllIntegral: Int)
