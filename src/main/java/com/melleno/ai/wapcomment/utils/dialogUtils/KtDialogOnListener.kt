/*
 * Callback for the left and right buttons; the handler receives the dialog to dismiss.
 */
package com.melleno.ai.wapcomment.utils.dialogUtils

import android.app.Dialog

/**
 * description:dialog接口回调
 */
interface KtDialogOnListener {
    fun onLeftDialogListener(dialog: Dialog)
    fun onRightDialogListener(dialog: Dialog)
}
