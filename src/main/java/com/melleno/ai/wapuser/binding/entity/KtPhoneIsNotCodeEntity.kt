package com.melleno.ai.wapuser.binding.entity

/**
 * @description 手机号码返回邀请码
 */
data class KtPhoneIsNotCodeEntity(
        val myInviteCode: String?
)
