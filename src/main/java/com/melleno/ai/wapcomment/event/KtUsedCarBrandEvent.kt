/*
 * Wraps one non-null brand string; data-class equality compares that string.
 */
package com.melleno.ai.wapcomment.event

data class KtUsedCarBrandEvent (var usedCarBrand:String )
