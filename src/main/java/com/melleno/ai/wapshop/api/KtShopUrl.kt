package com.melleno.ai.wapshop.api

import com.melleno.ai.wapcomment.SPConstants

/**
 * 所有接口管理
 */
object KtShopUrl {

    /** 接口地址：调试时为本地地址，否则为正式地址 */
    val V1_FORMAL: String get() = if (SPConstants.isDebug()) SPConstants.constantsLocal else SPConstants.constantsFormal
}
