/*
 * Wraps one non-null price string; data-class equality compares that string.
 */
package com.melleno.ai.wapcomment.event

data class KtUsedCarPriceEvent (var usedCarPrice:String )
