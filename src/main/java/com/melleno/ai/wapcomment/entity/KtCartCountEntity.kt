/*
 * Immutable wrapper around a single required cart count value.
 */
package com.melleno.ai.wapcomment.entity

data class KtCartCountEntity(
    val cartCount: Int
)
