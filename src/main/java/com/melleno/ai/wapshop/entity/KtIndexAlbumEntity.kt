/*
 * Wraps a mutable list of IndexAlbum items in one data object.
 */
package com.melleno.ai.wapshop.entity

data class KtIndexAlbumEntity(
        val indexAlbum: MutableList<IndexAlbum>)
