/*
 * Mutable item entry; all properties default, allowing construction with no arguments.
 */
package com.melleno.ai.wapcomment.entity

data class KtBrowFootprintsEntity(
    var id: Int = 0,
    var cover: String? = null,
    var name: String? = null,
    var minPrice: Double = 0.0,
    var creaTime: String? = null,
    var isCollection: Boolean = false,
    var isCollectionSelect: Boolean = false
) {
    /**
     * Omits both collection flags; equality still compares them.
     */
    override fun toString(): String {
        return "KtBrowFootprintsEntity(id=$id, cover=$cover, name=$name, minPrice=$minPrice, creaTime=$creaTime)"
    }
}
