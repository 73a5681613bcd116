/*
 * Carries search text as a mutable field that stays null until it is set.
 */
package com.melleno.ai.wapshop.event

data class KtSearchContentEvent(
        var searchContent: String? = null
)
