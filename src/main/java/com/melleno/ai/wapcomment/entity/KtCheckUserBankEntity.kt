/*
 * Mutable holder for one required, non-null star-level integer.
 */
package com.melleno.ai.wapcomment.entity

data class KtCheckUserBankEntity(
    var starLevel: Int
)
