/*
 * Holds current and total integral plus the list of integral records.
 */
package com.melleno.ai.wapuser.integral.entity

data class KtMyIntegralEntity(
    val memberIntegralClientRes: List<MemberIntegralClientRe>,
    val userIntegral: Int,
    val userAllIntegral: Int
)
