/*
 * Holds one entry keyed by skuId, with its ids list, stock count and nullable name, image and
 * market price.
 */
package com.melleno.ai.wapcomment.widget.specs

data class StockSubVoLists (
  val ids: List<Int>,
  val img: String?,
  val marketPrice: String?,
  val skuId: Int,
  val skuName: String?,
  val stock: Int
)
