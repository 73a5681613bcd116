package com.melleno.ai.wapcomment.entity

/**
 * Desc： 服务端返回的OSS存储秘钥Token
 */


public data class KtOssTokenEntity(
    val accessKeyId: String,
    val accessKeySecret: String,
    val expiration: String,
    val dir: String,
    val host: String,
    val endpoint: String,
    val securityToken: String,
)
