/*
 * Delivers a selected gender name, which may be null, to the caller.
 */
package com.melleno.ai.wapcomment.utils.dialogUtils

/**
 * description:性别名称回调
 */
interface KtGenderCallbackListener {
    fun onGenderCallbackNameListener(name: String?)
}
