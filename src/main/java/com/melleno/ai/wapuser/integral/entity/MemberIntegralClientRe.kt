/*
 * One integral record: creation time, order number and action description.
 */
package com.melleno.ai.wapuser.integral.entity

data class MemberIntegralClientRe(
    val createdAt: String,
    val orderNo: String,
    val userIntegralAction: String
)
