/*
 * Holds one favorited content entry with its poster's avatar, city, nickname and collect count.
 */
package com.melleno.ai.wapcomment.entity

data class KtMyFavoriteContentEntity(
    val avatar: String,
    val city: String,
    val collect: Int,
    val id: Int,
    val nickName: String,
    val titel: String,
    val url: String,
    val contentFormat: Int,
)
