/*
 * Mutable data class holding one position string that can be reassigned after construction.
 */
package com.melleno.ai.wapcomment.event

data class KtJobPositionEvent(var position: String)
