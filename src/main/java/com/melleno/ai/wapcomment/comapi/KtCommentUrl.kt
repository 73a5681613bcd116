package com.melleno.ai.wapcomment.comapi

import com.melleno.ai.wapcomment.SPConstants

object KtCommentUrl {

    /**
     * Each getCommentApiService call reads this value, so reassigning it switches the base URL for
     * services built afterwards.
     */
    var V1_FORMAL = if (SPConstants.isDebug) {
        SPConstants.constantsLocal
    } else {
        SPConstants.constantsFormal
    }

}
