/*
 * Holds one team member row: identity, join time, avatar and level.
 */
package com.melleno.ai.wapuser.team.entity

data class KtMemberTeamItemEntity(
    val createdAt: String,
    val id: Int,
    val avatar: String,
    val nickName: String,
    val userAllLevel:Int,
    val userName: String
)
