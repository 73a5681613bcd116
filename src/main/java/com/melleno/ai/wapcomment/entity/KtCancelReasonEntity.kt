/*
 * Mutable cancel title plus boolean flag; both default, allowing no-argument construction.
 */
package com.melleno.ai.wapcomment.entity

data class KtCancelReasonEntity(
    var cancelTitle: String? = null,
    var cancelType: Boolean = false
)
