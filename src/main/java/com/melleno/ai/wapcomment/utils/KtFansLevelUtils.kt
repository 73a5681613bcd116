/*
 * Maps a user level from 1 to 4 to a drawable resource id, with one table for fan badges and one
 * for VIP index icons. Any other level gives 0, which Android never uses as a valid resource id.
 */
package com.melleno.ai.wapcomment.utils

import com.melleno.ai.wapcomment.R

object KtFansLevelUtils {
    fun setFansLevelImg(userAllLevel: Int): Int {
        return when (userAllLevel) {
            1 -> R.drawable.team_fans_vip1
            2 -> R.drawable.team_fans_vip2
            3 -> R.drawable.team_fans_vip3
            4 -> R.drawable.team_fans_vip4
            else -> 0
        }
    }

    fun setLevelImg(userAllLevel: Int): Int {
        return when (userAllLevel) {
            1 -> R.drawable.vipindex_icon_vip1
            2 -> R.drawable.vipindex_icon_vip2
            3 -> R.drawable.vipindex_icon_vip3
            4 -> R.drawable.vipindex_icon_vip4
            else -> 0
        }
    }
}
