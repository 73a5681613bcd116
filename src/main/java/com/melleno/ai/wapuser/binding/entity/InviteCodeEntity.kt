/*
 * Holds an inviter's id, nickname and an avatar that may be null.
 */
package com.melleno.ai.wapuser.binding.entity

data class InviteCodeEntity(
        val avatar: String?,
        val id: Int,
        val nickName: String
)
