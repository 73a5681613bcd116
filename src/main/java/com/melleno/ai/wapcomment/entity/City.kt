/*
 * Title and value pair; both are mutable, nullable and default to null.
 */
package com.melleno.ai.wapcomment.entity

data class City(
    var title: String? = null,
    var value: String? = null,
)
