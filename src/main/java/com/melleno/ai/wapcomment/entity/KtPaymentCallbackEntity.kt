/*
 * Holds a payment result: an optional Call carrying id and uuid, plus type, path, code and a
 * requestPayment string.
 */
package com.melleno.ai.wapcomment.entity

/**
 * Desc： 支付业务返回类
 */

data class KtPaymentCallbackEntity(
    val data: Call?,
    val type: Int,
    val path: String,
    val code: Int,
    val requestPayment: String
) {
    /**
     * 自定义toString输出
     */
    override fun toString(): String {
        // The code field is left out of this output.
        return "KtPaymentCallbackEntity(data='${'$'}', type=$type, path='$path', requestPayment='$requestPayment')"
    }
    class Call {
        /**
         * Both start null until assigned.
         */
        var id: String? = null
        var uuid: String? = null
    }
}
