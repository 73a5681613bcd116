/*
 * Value holder in which only maxBrokerage is a var, so only it can change after construction.
 */
package com.melleno.ai.wapshop.ui.proddetails.entity

data class KtProductAddressEntity(
    val addressId: Int,
    val brokerage: String,
    val freight: String?,
    val isCollect: Any?,
    val toAddress: String?,
    val minBrokerage: Double,
    var maxBrokerage: Double,
    val myInviteCode: String?,
    val starLevel: Int
)
