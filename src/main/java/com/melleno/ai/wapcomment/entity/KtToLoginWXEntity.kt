package com.melleno.ai.wapcomment.entity

/**
 * Desc：微信登录 access_token 接口返回（sns/oauth2/access_token）
 * startType is not part of the answer: it tells the subscriber which screen started the login.
 */
data class KtToLoginWXEntity(
    var access_token: String? = null,
    var expires_in: Int = 0,
    var refresh_token: String? = null,
    var openid: String? = null,
    var scope: String? = null,
    var unionid: String? = null,
    var startType: String? = null
)
