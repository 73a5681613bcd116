/*
 * Holds one invited member's record; myInviteCode can be left out and is then null.
 */
package com.melleno.ai.wapuser.team.entity

data class KtMemberInviteEntity(
    val createdAt: String,
    val id: Int,
    val avatar: String,
    val orderCount: Int,
    val nickName: String,
    val userAllLevel:Int,
    val userName: String,
    val myInviteCode: String?=null,
)
