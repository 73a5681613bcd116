/*
 * Holds the list of system attributes that make up one shop screen.
 */
package com.melleno.ai.wapshop.ui.shop.search.entity

data class KtShopScreenEntity(
    val systemAttributeVoList: List<SystemAttributeVo>
)
