/*
 * Carries a collection item's position, checked state and collection id, which default to 0 and
 * false.
 */
package com.melleno.ai.wapshop.event

data class KtCollectionItemEvent(
        var position: Int = 0,
        var isCheck: Boolean = false,
        var collectionId: Int = 0
)
