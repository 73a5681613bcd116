/*
 * Groups alipaysIntent, which takes a QR code URL string.
 */
package com.melleno.ai.wapcomment.utils

object KtAlipayUtils {

    fun alipaysIntent(qrcodeUrl: String) {
    }

}
