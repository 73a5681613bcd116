package com.melleno.ai.wapuser.binding.entity

/**
 * @Description: 绑定信息返回参数
 */
data class KtCardDetailsEntity(
        val cardCode: String,
        val cardName: String,
        val cardNumber: String?,
        val cityName: String,
        val id: Int,
        val idCard: String,
        val cityCode: String,
        val provCode: String,
        val memberName: String,
        val phone: String,
        val provName: String
)
