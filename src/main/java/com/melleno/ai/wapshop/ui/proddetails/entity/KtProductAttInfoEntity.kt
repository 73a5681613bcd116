/*
 * Holds a MutableList whose reference is fixed, though its contents can change.
 */
package com.melleno.ai.wapshop.ui.proddetails.entity

data class KtProductAttInfoEntity(
    val list: MutableList<KtAttInfoEntity>
)
