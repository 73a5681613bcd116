/*
 * Maps a condition code to a display label: 1 through 9 each pick their own label, and any other
 * value returns the starting default label.
 */
package com.melleno.ai.wapcomment.utils.vipUtils

object KtUsedCarLevelUtils {

    fun usedCarLevelTitle(percentNew: Int): String {
        var score = "全新"
        when (percentNew) {
            1 -> score = "九成新"
            2 -> score = "八成新"
            3 -> score = "七成新"
            4 -> score = "六成新"
            5 -> score = "五成新"
            6 -> score = "四成新"
            7 -> score = "三成新"
            8 -> score = "二成新"
            9 -> score = "一成新"
        }
        return score
    }

}
