/*
 * Holds the ID of a bound card, defaulting to zero.
 */
package com.melleno.ai.wapuser.binding.event

data class KtBangDingCardEvent(

    /**
     * 绑定的卡的ID
     */
    var bangDingCardId: Int = 0

)
