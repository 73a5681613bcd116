package com.melleno.ai.wapcomment.comapi

import com.melleno.ai.wapcomment.SPConstants

object KtCommentUrl {

    /**
     * Each getCommentApiService call reads this value, so a change of SPConstants.isDebug or
     * SPConstants.constantsLocal (the environment switch) applies to services built afterwards.
     */
    val V1_FORMAL: String get() = if (SPConstants.isDebug) {
        SPConstants.constantsLocal
    } else {
        SPConstants.constantsFormal
    }

}
