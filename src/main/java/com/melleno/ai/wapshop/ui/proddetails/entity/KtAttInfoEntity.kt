/*
 * Immutable id, name and content triple, compared by value.
 */
package com.melleno.ai.wapshop.ui.proddetails.entity

data class KtAttInfoEntity(
    val id: Int,
    val name: String,
    val content: String
)
