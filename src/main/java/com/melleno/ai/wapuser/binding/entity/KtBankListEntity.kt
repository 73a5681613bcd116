/*
 * Holds a bank's name and value, both nullable and defaulting to null.
 */
package com.melleno.ai.wapuser.binding.entity

data class KtBankListEntity(
        var name: String? = null,
        var value: String? = null
)
