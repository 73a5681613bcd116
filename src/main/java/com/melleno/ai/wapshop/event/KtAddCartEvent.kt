/*
 * Holds a sku id and a number as mutable fields starting at 0, with no data-class equality.
 */
package com.melleno.ai.wapshop.event

class KtAddCartEvent {

    var number: Int = 0
    var skuId: Int = 0
}
