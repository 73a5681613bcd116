/*
 * Pairs a productId with a read-only list of StockSubVoLists entries.
 */
package com.melleno.ai.wapcomment.widget.specs

data class SkuStockEntity (

  val productId: Int,
  val stockSubVoLists: List<StockSubVoLists>
)
