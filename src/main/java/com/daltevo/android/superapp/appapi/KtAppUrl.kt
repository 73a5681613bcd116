package com.daltevo.android.superapp.appapi

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.utils.DataKeeper

object KtAppUrl {

    /**
     * Evaluated once, on first access; later changes to constantsLocal or debug_flag are not seen.
     */
    var V1_FORMAL: String = if (SPConstants.isDebug() && DataKeeper.get("debug_flag", true)) {
        SPConstants.constantsLocal
    } else {
        SPConstants.constantsFormal
    }


}
