/*
 * Mutable pair of an integer code and a message that may be null.
 */
package com.melleno.ai.wapcomment.event

data class KtBaseErrorsMsgEntity(
    var code: Int,
    var msg: String?
)
