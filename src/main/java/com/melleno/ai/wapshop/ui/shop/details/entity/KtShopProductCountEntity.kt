/*
 * Per-shop product counts: hot, new, suggested and total.
 */
package com.melleno.ai.wapshop.ui.shop.details.entity

data class KtShopProductCountEntity(val hotSize:Int,val newSize:Int,val suggestSize:Int,val totalSize:Int)
