/*
 * Describes an app download release: url, version, state and update text; only compelUpdate has a
 * default, 0.
 */
package com.melleno.ai.wapcomment.entity

data class KtAppDownUrlEntity(
    val createTime: Any,
    val createdAt: String,
    val id: Int,
    val state: Int,
    val type: Int,
    val updateInfo: String,
    val updateTime: Any,
    val url: String,
    val version: String,
    val compelUpdate: Int = 0  // 强制更新标识符 :  0 不强制更新  1 强制更新
)
