/*
 * Holds one tracking entry's description text and time as strings.
 */
package com.melleno.ai.wapshop.ui.logistics.entity

data class ExInfo(
    val context: String,
    val time: String
)
