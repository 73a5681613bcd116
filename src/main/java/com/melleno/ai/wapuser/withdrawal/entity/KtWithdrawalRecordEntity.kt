/*
 * Holds one withdrawal record for the withdrawal list, with its state code and total amount.
 */
package com.melleno.ai.wapuser.withdrawal.entity

data class KtWithdrawalRecordEntity(
    val createdAt: String,
    val gainerId: Int,
    val id: Int,
    val withdrawCard: Any,
    val withdrawName: Any,
    val withdrawNo: String,
    val withdrawState: Int,// -1 提现失败 1 发起提现 2 提现中 3 提现完成
    val withdrawTotalPrice: Double
)
