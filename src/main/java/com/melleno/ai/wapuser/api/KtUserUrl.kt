package com.melleno.ai.wapuser.api

import com.melleno.ai.wapcomment.SPConstants

object KtUserUrl {

    /**
     * Picked on each read, so later isDebug or constantsLocal changes switch it.
     */
    val V1_FORMAL: String get() = if(SPConstants.isDebug)SPConstants.constantsLocal else SPConstants.constantsFormal

}
