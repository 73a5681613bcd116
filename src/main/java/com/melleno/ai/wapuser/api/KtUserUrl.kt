package com.melleno.ai.wapuser.api

import com.melleno.ai.wapcomment.SPConstants

object KtUserUrl {

    /**
     * Picked once, on first use of this object; later isDebug changes don't switch it.
     */
    var V1_FORMAL: String = if(SPConstants.isDebug)SPConstants.constantsLocal else SPConstants.constantsFormal

}
