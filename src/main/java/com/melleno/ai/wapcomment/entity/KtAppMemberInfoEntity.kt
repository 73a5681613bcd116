/*
 * Groups three integer counts: collected products, favorite content and focused shops.
 */
package com.melleno.ai.wapcomment.entity

data class KtAppMemberInfoEntity(
    val collectProduct: Int,
    val favoriteContent: Int,
    val focusShop: Int
)
