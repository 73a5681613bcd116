package com.daltevo.android.superapp.appapi

import com.melleno.ai.wapcomment.SPConstants
import com.melleno.ai.wapcomment.utils.DataKeeper

object KtAppUrl {

    /**
     * Evaluated on each access, so later changes to constantsLocal or debug_flag are seen.
     */
    val V1_FORMAL: String get() = if (SPConstants.isDebug() && DataKeeper.get("debug_flag", true)) {
        SPConstants.constantsLocal
    } else {
        SPConstants.constantsFormal
    }


}
